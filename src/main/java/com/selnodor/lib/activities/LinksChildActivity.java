/*
 * Shows one content fragment in the links_child_layout container, chosen by the integer "type"
 * intent extra, which is read as an ordinal of linksDataType. onCreate copies the intent extras
 * into fields, locks phones to portrait, then either builds the fragment through initScreen on
 * first creation or, on recreation, takes back the fragment the fragment manager restored.
 * initScreen packs the shared fields into one argument Bundle and adds per-type keys only where a
 * fragment needs them.
 */
package com.selnodor.lib.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.selnodor.lib.R;
import com.selnodor.lib.beans.Facilities;
import com.selnodor.lib.fragments.BrowserFragment;
import com.selnodor.lib.fragments.CustomFragment;
import com.selnodor.lib.fragments.FacilitiesFragment;
import com.selnodor.lib.fragments.FacilityArticleFragment;
import com.selnodor.lib.fragments.PhotosFragment;
import com.selnodor.lib.fragments.SoundFragment;
import com.selnodor.lib.fragments.StaffFragment;
import com.selnodor.lib.fragments.ThumbnailFragment;
import com.selnodor.lib.fragments.YoutubeFragment;
import com.selnodor.lib.lib.SidhelpApplication;

public class LinksChildActivity extends AppCompatActivity{

    private StaffFragment staffFragment;
    private YoutubeFragment youtubeFragment;
    private BrowserFragment browserFragment;
    private CustomFragment customFragment;
    private SoundFragment soundFragment;
    private ThumbnailFragment thumbnailFragment;
    private PhotosFragment photosFragment;
    private FacilityArticleFragment facilityArticleFragment;
    private FacilitiesFragment facilitiesFragment;

    private Toolbar toolbar;
    private String linkName;
    private String url;
    private String data;
    private int mPos;
    private boolean mTeams;
    private Facilities facilities;
    /**
     * Constant order is part of the contract: the "type" extra indexes values(), so 5 selects
     * Browser, and reordering or inserting constants changes which fragment an existing caller
     * opens.
     */
    public enum linksDataType {Staff, Youtube, Gallery, Custom, Sound, Browser, Thumbnail, FacilityArticle, Facility}

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_links_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Missing extras fall back to position 0 and teams false; missing string extras stay null
        // and are forwarded to the fragment as null.
        mPos = getIntent().getIntExtra("position", 0);
        mTeams = getIntent().getBooleanExtra("teams", false);
        linkName = getIntent().getStringExtra("linkName");
        url = getIntent().getStringExtra("url");
        data = getIntent().getStringExtra("data");
        // Read under the key "faclity_data" as a Parcelable; initScreen forwards it only to
        // FacilityArticle.
        facilities = getIntent().getParcelableExtra("faclity_data");

        // The cast requires the application object to be a SidhelpApplication, or it throws
        // ClassCastException; tablets keep whatever orientation the device allows.
        if (!((SidhelpApplication) getApplicationContext()).isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // View.setElevation only exists from Lollipop on, so older devices skip it; the value is
        // in pixels, not dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(4);
        }

        // An absent extra gives index 0, which is Staff; any value outside 0 to 8 throws
        // ArrayIndexOutOfBoundsException here.
        linksDataType type = linksDataType.values()[getIntent().getIntExtra("type", 0)];

        // On recreation the fragment manager re-adds the previous fragment itself, so a new one is
        // built only on first start; replacing it again would discard its saved state.
        if (savedInstanceState == null) {
            initScreen(type);
        } else {
            // Pick up the fragment the fragment manager restored
            switch (type) {
                case Staff:
                    // Assumes the first restored fragment is the one shown in the container and
                    // matches the type; a different fragment there throws ClassCastException.
                    staffFragment = (StaffFragment) getSupportFragmentManager().getFragments().get(0);
                    break;
                case Browser:
                    browserFragment = (BrowserFragment) getSupportFragmentManager().getFragments().get(0);
                    break;
                case Sound:
                    soundFragment = (SoundFragment) getSupportFragmentManager().getFragments().get(0);
                    break;
                case Custom:
                    customFragment = (CustomFragment) getSupportFragmentManager().getFragments().get(0);
                    break;
                case Thumbnail:
                    thumbnailFragment = (ThumbnailFragment) getSupportFragmentManager().getFragments().get(0);
                    break;
                case Gallery:
                    photosFragment = (PhotosFragment) getSupportFragmentManager().getFragments().get(0);
                    break;
                case FacilityArticle:
                    facilityArticleFragment = (FacilityArticleFragment) getSupportFragmentManager().getFragments().get(0);
                    break;
                case Facility:
                    facilitiesFragment = (FacilitiesFragment) getSupportFragmentManager().getFragments().get(0);
                    break;
            }
        }

    }
    /**
     * Every fragment gets position, teams, linkName and isFromActivity set to true; the switch
     * cases below add their own extra keys before setArguments.
     */
    private void initScreen(linksDataType type) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", mPos);
        bundle.putBoolean("teams", mTeams);
        bundle.putString("linkName", linkName);
        bundle.putBoolean("isFromActivity", true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (type) {
            case Staff:
                staffFragment = new StaffFragment();
                staffFragment.setArguments(bundle);
                // replace removes whatever the container already holds, and commit only schedules
                // the transaction, so the fragment attaches after onCreate returns.
                fragmentManager.beginTransaction().replace(R.id.links_child_layout, staffFragment).commit();
                break;
            case Youtube:
                youtubeFragment = new YoutubeFragment();
                youtubeFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.links_child_layout, youtubeFragment).commit();
                break;
            case Browser:
                browserFragment = new BrowserFragment();
                browserFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.links_child_layout, browserFragment).commit();
                break;
            case Sound:
                soundFragment = new SoundFragment();
                soundFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.links_child_layout, soundFragment).commit();
                break;
            case Custom:
                customFragment = new CustomFragment();
                // Only the Custom fragment receives the url extra; other types never see it.
                bundle.putString("url", url);
                customFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.links_child_layout, customFragment).commit();
                break;
            case Thumbnail:
                thumbnailFragment = new ThumbnailFragment();
                // Only the Thumbnail fragment receives the data string.
                bundle.putString("data", data);
                thumbnailFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.links_child_layout, thumbnailFragment).commit();

                break;
            case Gallery:
                photosFragment = new PhotosFragment();
                photosFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.links_child_layout, photosFragment).commit();
                break;
            case FacilityArticle:
                // The Facilities object is added to the shared bundle before setArguments, so
                // FacilityArticleFragment is the only fragment that gets it.
                bundle.putParcelable("faclity_data", facilities);
                facilityArticleFragment = new FacilityArticleFragment();
                facilityArticleFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.links_child_layout, facilityArticleFragment).commit();
                break;
            case Facility:
                facilitiesFragment = new FacilitiesFragment();
                facilitiesFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.links_child_layout, facilitiesFragment).commit();
                break;
        }
    }

}
