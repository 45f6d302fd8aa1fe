/*
 * Hosts PagerFragment as the full-screen content once a school has been chosen. On first creation
 * it adds a new fragment; after recreation it takes back the fragment the fragment manager
 * restored, instead of adding a second one.
 */
package com.selnodor.lib.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.selnodor.lib.fragments.PagerFragment;
import com.selnodor.lib.lib.SidhelpApplication;

public class PagerMainActivity extends AppCompatActivity {

    private PagerFragment mPagerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait, as in the school picker.
        if (!((SidhelpApplication) getApplicationContext()).isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (savedInstanceState == null) {
            initScreen();
        } else {
            // Assumes the restored pager fragment is the first fragment the manager lists.
            mPagerFragment = (PagerFragment) getSupportFragmentManager().getFragments().get(0);
        }
    }


    /**
     * @discription Initialising objects and adding the pager fragment
     */
    private void initScreen() {
        //Adding pager fragment
        mPagerFragment = new PagerFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replacing the whole content area means no layout file is needed for this activity.
        fragmentManager.beginTransaction().replace(android.R.id.content, mPagerFragment).commit();
    }
}
