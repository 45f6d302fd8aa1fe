/*
 * Checks the school pager's tabs and action bar. tabTitles reads the tab texts in order. The first
 * test opens a school without staff or photos, checks its tab list, and checks that the action bar
 * title, subtitle and tracked screen name follow the shown tab. The second removes the stored
 * colour preferences and checks that lists on several tabs, a facility's rotator and a team's tabs
 * still fill. waitForRows returns a list once it has laid out at least one row.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.selnodor.lib.extras.SharedPreference;

import com.selnodor.lib.lib.SidhelpApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main pager's pages and titles come from the school's own tab array. */
@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    static List<String> tabTitles(Activity pager) {
        TabLayout tabs = pager.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        // Titles are gathered in tab order, since the assertion compares them as an ordered list.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    @Test
    public void aSchoolWithoutStaffAndPhotosGetsNeitherPageAndItsTitlesMatch() {
        Activity pager = AppHost.openSchool("Lakeview Academy");
        // There are twelve tabs, and neither Staff nor Photos is among them.
        assertEquals(Arrays.asList("News", "Scores", "Teams", "Media", "Links", "Videos", "Sound", "History",
                "Tickets", "Store", "Facilities", "Schools"), tabTitles(pager));
        ActionBar bar = ((AppCompatActivity) pager).getSupportActionBar();
        // The first page, News, sets the title, and the subtitle is the school's name.
        assertEquals("Latest News", bar.getTitle());
        assertEquals("Lakeview Academy", bar.getSubtitle());

        AppHost.showTab(pager, "Scores");
        assertEquals("Scoreboard", bar.getTitle());
        // The tracker's "&cd" field is expected to hold the same name as the shown page's title.
        assertEquals("Scoreboard", SidhelpApplication.getTracker().get("&cd"));
        AppHost.showTab(pager, "Schools");
        assertEquals("Change School", bar.getTitle());
        // The subtitle stays the school's name on every page.
        assertEquals("Lakeview Academy", bar.getSubtitle());
    }

    @Test
    public void aSchoolWhoseAnswerHasNoColoursStillShowsItsLists() {
        Activity pager = AppHost.openSchool("Central High School");
        // These five keys are removed after the school has opened, as if its colours answer had
        // held none. Each list below must still show rows.
        for (String key : new String[] {"TableCellSelection", "Border", "Background", "Default", "HyperlinksColor"}) {
            new SharedPreference().removeValue(pager, key);
        }
        waitForRows(AppHost.showTab(pager, "Links").getView(), R.id.linksList);
        waitForRows(AppHost.showTab(pager, "Videos").getView(), R.id.youtubeList);
        RecyclerView facilities = waitForRows(AppHost.showTab(pager, "Facilities").getView(), R.id.linksList);
        AppHost.tapText(facilities, "Bulldog Stadium");
        ViewPager rotator = AppHost.follow().findViewById(R.id.rotator);
        // A facility's picture rotator must also get its adapter without these colours.
        AppHost.waitUntil("the pictures", () -> rotator.getAdapter() != null);

        // A team's Roster and Coaches tabs must fill as well.
        Activity team = AppHost.openTeam(pager, "Baseball");
        waitForRows(AppHost.showTab(team, "Roster").getView(), R.id.linksList);
        waitForRows(AppHost.showTab(team, "Coaches").getView(), R.id.linksList);
    }

    private static RecyclerView waitForRows(android.view.View page, int listId) {
        RecyclerView list = page.findViewById(listId);
        // A child count above zero means rows were laid out, not only items loaded.
        AppHost.waitUntil("the rows", () -> list.getChildCount() > 0);
        return list;
    }
}
