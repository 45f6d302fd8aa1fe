/*
 * Hosts a single TeamPagerFragment full-screen and passes it the sport id and name taken from the
 * launching intent. On a fresh start the fragment is created and added. After recreation, the
 * fragment restored by the fragment manager is reused.
 */
package com.selnodor.lib.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.selnodor.lib.fragments.TeamPagerFragment;
import com.selnodor.lib.lib.SidhelpApplication;

public class TeamPagerActivity extends AppCompatActivity {

    private TeamPagerFragment mPagerFragment;
    private String sportID = "";
    private String sportName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null when an extra is absent, so these values replace the
        // empty-string defaults even then.
        sportID = getIntent().getStringExtra("sportId");
        sportName = getIntent().getStringExtra("sportName");
        if (!((SidhelpApplication) getApplicationContext()).isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (savedInstanceState == null) {
            initScreen();
        } else
            mPagerFragment = (TeamPagerFragment) getSupportFragmentManager().getFragments().get(0);
    }

    private void initScreen() {
        mPagerFragment = new TeamPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sportId", sportID);
        bundle.putString("sportName", sportName);
        mPagerFragment.setArguments(bundle);

        final FragmentManager manager = getSupportFragmentManager();
        // Replacing the content root means any earlier fragment there is removed, so only one
        // pager is ever shown.
        manager.beginTransaction().replace(android.R.id.content, mPagerFragment).commit();
    }
}
