/*
 * Shows a splash layout, then either stops on a no-network dialog or waits a configured number of
 * seconds before checking the calendar and storage permissions and opening the next screen.
 * onCreate must create sharedPreference before posting the delayed runnable, because
 * navigateToMainScreen reads it. Every permission path ends in navigateToMainScreen, so the next
 * screen opens whether permissions are granted, denied or explained. In the high-school app mode,
 * a stored university name decides between the school picker and the main pager.
 */
package com.selnodor.lib.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.selnodor.lib.R;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;

public class SplashScreenActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSIONS = 20;
    private SharedPreference sharedPreference;
    private Handler delayHandler = new Handler();
    /**
     * Posted from onCreate after the launch delay, so the permission check happens only once the
     * splash has been shown; onDestroy removes it, so a splash left with Back opens nothing.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String[] permissions = {android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            checkMarshmallowPerMissions(permissions);
        }
    };

    /**
     * Sums the checkSelfPermission results, where PERMISSION_GRANTED is 0 and PERMISSION_DENIED is
     * -1, so a total of 0 means every permission is held; one denial out of two gives -1. If the
     * platform wants a rationale for any permission, the request is skipped and the app moves on.
     */
    private void checkMarshmallowPerMissions(String[] permissions) {
        int resultSum = 0;
        boolean showRationale = false;

        for (String perm : permissions) {
            resultSum += ContextCompat.checkSelfPermission(this, perm);
            if (showRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                showRationale = true;
            }
        }

        if (resultSum != PackageManager.PERMISSION_GRANTED) {
            if (showRationale) {
                navigateToMainScreen();
            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
            }
        } else {
            navigateToMainScreen();
        }
    }

    /**
     * Called after the system permission dialog; the app always continues to the next screen,
     * whatever was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        int resultSum = 0;

        for (int result : grantResults) {
            resultSum += result;
        }
        navigateToMainScreen();
    }

    /**
     * Finishes the splash after starting the next activity, so Back does not return here.
     */
    private void navigateToMainScreen() {
        Intent intent;
        if (!((SidhelpApplication) getApplicationContext()).isHsApp()) {
            intent = new Intent(SplashScreenActivity.this, PagerMainActivity.class);
            startActivity(intent);
            finish();
        } else {
            String schoolName = sharedPreference.getValue(SplashScreenActivity.this, "UniversityName");
            if (TextUtils.isEmpty(schoolName)) {
                intent = new Intent(SplashScreenActivity.this, MainSchool.class);
            } else {
                intent = new Intent(SplashScreenActivity.this, PagerMainActivity.class);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        if (!((SidhelpApplication) getApplicationContext()).isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        sharedPreference = new SharedPreference();


        if (!Utills.getInstance().isNetworkAvailable(SplashScreenActivity.this)) {
            showDialog();
        } else {

            // The resource is in seconds, so a value of 3 posts the runnable after 3000 ms.
            int time = getResources().getInteger(R.integer.spalshScreenlaunchDelayInSec);
            delayHandler.postDelayed(runnable, (time * 1000));

        }

    }

    @Override
    protected void onDestroy() {
        delayHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Not cancelable, so OK, which closes the activity, is the only way out.
     */
    public void showDialog() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SplashScreenActivity.this);
        dlgAlert.setMessage(getResources().getString(R.string.error_no_connection));
        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        dlgAlert.setCancelable(false);
        dlgAlert.create().show();
    }
}
