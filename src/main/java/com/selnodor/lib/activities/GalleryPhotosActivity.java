/*
 * Shows a gallery's photos full size, one page each, opened at the tapped photo. The thumbnail
 * adapters send the whole photo list as "gallery_data", the tapped index as "position" and the
 * gallery's link name as "linkName", which becomes the toolbar title. Phones are locked to
 * portrait, and the up arrow and back key close the screen with the reverse slide.
 */
package com.selnodor.lib.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.selnodor.lib.R;
import com.selnodor.lib.adapters.PhotoPagerAdapter;
import com.selnodor.lib.beans.Thumbnail;
import com.selnodor.lib.lib.SidhelpApplication;

import java.util.ArrayList;

public class GalleryPhotosActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private ArrayList<Thumbnail> thumbnailList;
    private String linkName;
    private int mPos;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_photos);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The adapters put the list with putExtra(String, Serializable), so it is read back the
        // same way.
        thumbnailList = (ArrayList<Thumbnail>) getIntent().getSerializableExtra("gallery_data");
        mPos = getIntent().getIntExtra("position", 0);
        linkName = getIntent().getStringExtra("linkName");
        getSupportActionBar().setTitle(linkName);

        // Tablets keep whatever orientation the device allows.
        if (!((SidhelpApplication) getApplicationContext()).isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // View.setElevation only exists from Lollipop on; the value is in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(4);
        }

        viewPager = (ViewPager) findViewById(R.id.gallery_pager);
        viewPager.setAdapter(new PhotoPagerAdapter(this, thumbnailList, mPos));
        viewPager.setCurrentItem(mPos);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen with the reverse of the slide that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
