/*
 * Hosts PagerFragment as the full-screen content in the same way as PagerMainActivity. A new
 * fragment is added only on first creation; after recreation the fragment the manager restored is
 * taken back from its fragment list instead of adding another.
 */
package com.selnodor.lib.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.selnodor.lib.fragments.PagerFragment;
import com.selnodor.lib.lib.SidhelpApplication;

public class ReLoadSchoolActivity  extends AppCompatActivity {

    private PagerFragment mPagerFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-tablet devices are locked to portrait.
        if (!((SidhelpApplication) getApplicationContext()).isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (savedInstanceState == null) {
            initScreen();
        } else {
            // Takes the first fragment the manager lists as the restored pager fragment.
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
        // The fragment fills the activity's root content view, so the activity sets no layout of
        // its own.
        fragmentManager.beginTransaction().replace(android.R.id.content, mPagerFragment).commit();
    }
}
