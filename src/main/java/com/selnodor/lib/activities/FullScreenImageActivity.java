/*
 * Shows a facility's pictures full screen, one swipeable page each, opened at the picture tapped
 * in the facility rotator. FacilityRotatorFragment sends the facility as the Parcelable
 * "faclity_data" and the picture's index as "position". Phones are locked to portrait, and the
 * back key closes the screen with the reverse slide.
 */
package com.selnodor.lib.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.selnodor.lib.R;
import com.selnodor.lib.adapters.PhotoPagerAdapter;
import com.selnodor.lib.beans.Facilities;
import com.selnodor.lib.beans.Thumbnail;
import com.selnodor.lib.lib.SidhelpApplication;

import java.util.ArrayList;

public class FullScreenImageActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private Facilities facilities;
    private int mPos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        facilities = getIntent().getParcelableExtra("faclity_data");
        mPos = getIntent().getIntExtra("position", 0);

        // Tablets keep whatever orientation the device allows.
        if (!((SidhelpApplication) getApplicationContext()).isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // PhotoPagerAdapter already shows zoomable full-screen pictures from Thumbnail beans, so
        // each image address becomes one, captioned with the facility's name.
        ArrayList<Thumbnail> thumbnailList = new ArrayList<>();
        for (String image : facilities.getImages()) {
            Thumbnail thumbnail = new Thumbnail();
            thumbnail.setImage(image);
            thumbnail.setCaption(facilities.getFacilityName());
            thumbnailList.add(thumbnail);
        }

        viewPager = (ViewPager) findViewById(R.id.full_screen_pager);
        viewPager.setAdapter(new PhotoPagerAdapter(this, thumbnailList, mPos));
        viewPager.setCurrentItem(mPos);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
