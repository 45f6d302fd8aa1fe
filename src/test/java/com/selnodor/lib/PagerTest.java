package com.selnodor.lib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.selnodor.lib.lib.SidhelpApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 3: the main pager's pages and titles come from the school's own tab array. */
@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    static List<String> tabTitles(Activity pager) {
        TabLayout tabs = pager.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    @Test
    public void aSchoolWithoutStaffAndPhotosGetsNeitherPageAndItsTitlesMatch() {
        Activity pager = AppHost.openSchool("Lakeview Academy");
        assertEquals(Arrays.asList("News", "Scores", "Teams", "Media", "Links", "Videos", "Sound", "History",
                "Tickets", "Store", "Facilities", "Schools"), tabTitles(pager));
        ActionBar bar = ((AppCompatActivity) pager).getSupportActionBar();
        assertEquals("Latest News", bar.getTitle());
        assertEquals("Lakeview Academy", bar.getSubtitle());

        AppHost.showTab(pager, "Scores");
        assertEquals("Scoreboard", bar.getTitle());
        assertEquals("Scoreboard", SidhelpApplication.getTracker().get("&cd"));
        AppHost.showTab(pager, "Schools");
        assertEquals("Change School", bar.getTitle());
        assertEquals("Lakeview Academy", bar.getSubtitle());
    }
}
