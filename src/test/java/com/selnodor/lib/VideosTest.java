/*
 * Robolectric tests of the Videos tab and of YoutubeAdapter's rows. videos waits until the adapter
 * holds the expected count and then lets the rows lay out. A tap on a row or a rotator page starts
 * an ACTION_VIEW intent for WATCH plus the video's id. On a phone all eight videos are in the
 * list, while on a tablet the first five move into a rotator and the list holds the remaining
 * three. The last test builds rows straight from the adapter to check how the crop and uploader
 * flags shape them.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnodor.lib.activities.LinksChildActivity;
import com.selnodor.lib.adapters.YoutubeAdapter;
import com.selnodor.lib.extras.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The playlist's videos, with a rotator on tablets; a tap opens the video. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * The prefix of every video intent's data.
     */
    private static final String WATCH = "http://www.youtube.com/watch?v=";

    private static RecyclerView videos(Fragment page, int count) {
        RecyclerView list = page.getView().findViewById(R.id.youtubeList);
        AppHost.waitUntil("the videos", () -> list.getAdapter().getItemCount() == count);
        // 100 ms lets the rows lay out before they are read or tapped.
        AppHost.runFor(100);
        return list;
    }

    @Test
    public void theVideosTabListsThePlaylistAndATapOpensTheVideo() {
        // eight videos, the seventh private (without thumbnails)
        Activity pager = AppHost.openSchool("Central High School");
        RecyclerView list = videos(AppHost.showTab(pager, "Videos"), 8);
        assertEquals("Baseball: walk-off double beats Ridgeway", AppHost.rows(list).get(0));
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.imgYoutubeThumbnail);
        // The thumbnail starts as the noimage placeholder and changes once the image has loaded.
        AppHost.waitUntil("the thumbnail", () -> shadowOf(thumbnail.getDrawable()).getCreatedFromResId() != R.drawable.noimage);
        // Row 1 is the second video, whose id ends in 00002.
        AppHost.tapRow(list, 1);
        Intent video = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(WATCH + "cHSsbl00002", video.getDataString());

        // Back from a far tab the pager rebuilds the page's view, which loads each video once.
        AppHost.showTab(pager, "News");
        Fragment page = AppHost.showTab(pager, "Videos");
        // Once the progress bar is gone the load has finished, and the count is still 8, not 16.
        AppHost.waitUntil("the videos again", () -> page.getView().findViewById(R.id.progBar).getVisibility() == View.GONE);
        assertEquals(8, ((RecyclerView) page.getView().findViewById(R.id.youtubeList)).getAdapter().getItemCount());
    }

    @Test
    public void aVideosLinkLeftBeforeItsAnswerIgnoresIt() {
        AppHost.openSchool("Central High School");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), LinksChildActivity.class)
                .putExtra("type", LinksChildActivity.linksDataType.Youtube.ordinal());
        // left before the main looper has run, so before the answer
        Robolectric.buildActivity(LinksChildActivity.class, link).create().start().resume().pause().stop().destroy();
        // The test has no assertion; it passes if nothing fails while the answer arrives for the
        // destroyed activity during two seconds.
        long answered = System.currentTimeMillis() + 2000;
        AppHost.waitUntil("the playlist's answer", () -> System.currentTimeMillis() > answered);
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void onATabletTheFirstFiveAreInTheRotator() {
        Fragment page = AppHost.showTab(AppHost.openSchool("Central High School"), "Videos");
        // On the tablet, three of the eight videos are in the list.
        RecyclerView list = videos(page, 3);
        ViewPager rotator = page.getView().findViewById(R.id.youtube_rotator);
        // The first five videos are in the rotator, which is visible.
        assertEquals(5, rotator.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.youtube_pager_layout).getVisibility());
        AppHost.tap(rotator.getChildAt(0));
        assertEquals(WATCH + "cHSbsb00001", AppHost.nextStarted().getDataString());
        AppHost.tapRow(list, 0);
        // The list's first row is the sixth video, since the first five are in the rotator.
        assertEquals(WATCH + "cHSvbl00006", AppHost.nextStarted().getDataString());
    }

    @Test
    public void withoutNetworkTheTabShowsTheNoResultsText() {
        Activity pager = AppHost.openSchool("Central High School");
        shadowOf(pager.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Fragment page = AppHost.showTab(pager, "Videos");
        // No wait is needed: without a network the no-results text is visible as soon as the tab
        // is shown.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.noResTxt).getVisibility());
    }

    @Test
    public void theCropAndUploaderFlagsShapeTheRow() {
        Context app = RuntimeEnvironment.getApplication();
        // A divider colour is stored so that creating a row finds this setting.
        new SharedPreference().save(app, "TableCellSelection", "#D6E0F0");
        for (boolean crop : new boolean[] {true, false}) {
            // The crop flag and its negation go in as the third and fourth arguments, so each pass
            // tests one flag on and the other off.
            View row = ((RecyclerView.ViewHolder) new YoutubeAdapter(app, new ArrayList<>(), crop, !crop).onCreateViewHolder(new FrameLayout(app), 0)).itemView;
            ImageView thumbnail = row.findViewById(R.id.imgYoutubeThumbnail);
            assertEquals(crop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER, thumbnail.getScaleType());
            // The height follows from the width, 270/480 with crop and 360/480 without; for a
            // width of 480 that gives 270 or 360.
            assertEquals(thumbnail.getLayoutParams().width * (crop ? 270 : 360) / 480, thumbnail.getLayoutParams().height);
            // Cropped rows hide the description, and uncropped rows show it.
            assertEquals(crop ? View.GONE : View.VISIBLE, row.findViewById(R.id.txtYoutubeDescription).getVisibility());
        }
    }
}
