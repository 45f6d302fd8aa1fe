/*
 * Robolectric tests of the app's start, from the launcher intent through the splash screen to the
 * first real screen. A fresh launch initialises the image loader and the analytics tracker and
 * ends on the MainSchool list of five schools. Either launch answer reaches that list, but once a
 * school has been opened a launch goes straight to PagerMainActivity. A back press during the
 * splash keeps it from requesting permission or starting anything, and with no network the splash
 * shows a dialog whose OK finishes it.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnodor.lib.activities.MainSchool;
import com.selnodor.lib.activities.PagerMainActivity;
import com.selnodor.lib.activities.SplashScreenActivity;
import com.selnodor.lib.lib.SidhelpApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The start: the launcher intent, the splash, its permission answer and where it goes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The application context supplies the system services, resources and package manager these
     * tests use.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFreshInstallStartsOnTheSchoolList() {
        Activity screen = AppHost.launch(true);
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("UA-00000000-1", SidhelpApplication.getTracker().get("&tid"));
        assertEquals(MainSchool.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.main_school_recyclerView);
        // Waits for exactly five children, the count the list is then compared against.
        AppHost.waitUntil("the schools", () -> list.getChildCount() == 5);
        assertEquals(Arrays.asList("Central High School", "Lakeview Academy", "Northside High School",
                "Riverside High School", "Westfield High School"), AppHost.rows(list));
    }

    @Test
    public void theSplashGoesOnWhateverTheAnswerAndOpensASavedSchool() {
        // With false the splash still goes on to the school list.
        assertEquals(MainSchool.class, AppHost.launch(false).getClass());
        // Opening a school saves it, so the next launch skips the list and opens the school's
        // pager.
        AppHost.openSchool("Central High School");
        assertEquals(PagerMainActivity.class, AppHost.launch(true).getClass());
    }

    @Test
    public void backDuringTheSplashOpensNothingAfterIt() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Back is pressed before the splash delay runs out, and the activity is then torn down.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // The delay is stored in seconds, hence the multiplication by 1000; after the whole delay
        // no permission was requested and no screen was started.
        AppHost.runFor(context.getResources().getInteger(R.integer.spalshScreenlaunchDelayInSec) * 1000L);
        assertNull(shadowOf(splash.get()).getLastRequestedPermission());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void withNoNetworkTheDialogsOkClosesTheApp() {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Started through the package's own launcher intent, as a user's launch would be.
        Activity splash = AppHost.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // After 5000 ms no screen has started, because the network check stops the splash at a
        // dialog.
        AppHost.runFor(5000);
        assertNull(AppHost.nextStarted());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.error_no_connection),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        AppHost.tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        // The dialog's positive button finishes the splash, which closes the app.
        assertTrue(splash.isFinishing());
    }
}
