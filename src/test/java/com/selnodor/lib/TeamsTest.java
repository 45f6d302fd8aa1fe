/*
 * Robolectric tests of the Teams tab and the team pager it opens. teams shows the tab, waits for
 * rows and returns them, headings included, so the expected lists check both the grouping and the
 * order. Central groups by gender, Northside by season, and removing the SortBy setting makes
 * Central group by season. The other tests cover a Teams page removed before its answer, opening a
 * team only while online, the team pager's tabs, search, refresh and Up, and a failing request.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selnodor.lib.activities.TeamPagerActivity;
import com.selnodor.lib.extras.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The Teams tab, in sections by gender or by season, and the team pager it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1600dp")
public class TeamsTest {

    /**
     * The returned rows mix section headings such as "Boy's Sports" with the team names under
     * them.
     */
    private static List<String> teams(Activity pager) {
        RecyclerView list = AppHost.showTab(pager, "Teams").getView().findViewById(R.id.linksList);
        AppHost.waitUntil("the teams", () -> list.getChildCount() > 0);
        return AppHost.rows(list);
    }

    @Test
    public void centralGroupsItsTeamsByGender() {
        assertEquals(Arrays.asList("Boy's Sports", "Baseball", "Boys Track & Field", "Football",
                "Girl's Sports", "Softball", "Girls Soccer", "Volleyball",
                "Coed Sports", "Swimming & Diving", "Summer Golf League"), teams(AppHost.openSchool("Central High School")));
    }

    @Test
    public void northsideGroupsItsTeamsBySeasonEachUnderItsOwnHeading() {
        // Each season heading appears once, followed by its teams.
        assertEquals(Arrays.asList("Fall Sports", "Cross Country", "Winter Sports", "Boys Basketball", "Girls Basketball",
                "Spring Sports", "Baseball", "Summer Sports", "Summer Swim League"), teams(AppHost.openSchool("Northside High School")));
    }

    @Test
    public void withoutASortSettingTheTeamsComeBySeason() {
        Activity pager = AppHost.openSchool("Central High School");
        // Removed before the Teams tab is first shown, so the list is built with no sort setting.
        new SharedPreference().removeValue(pager, "SortBy");
        assertEquals(Arrays.asList("Fall Sports", "Football", "Volleyball", "Winter Sports", "Girls Soccer", "Swimming & Diving",
                "Spring Sports", "Baseball", "Softball", "Boys Track & Field", "Summer Sports", "Summer Golf League"), teams(pager));
    }

    @Test
    public void aTeamsPageLeftBeforeItsAnswerIsQuiet() {
        ViewPager viewPager = AppHost.openSchool("Central High School").findViewById(R.id.viewpager);
        viewPager.setCurrentItem(1, false); // makes the Teams page beside it, which sends its request
        Fragment teams = ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(2);
        teams.getFragmentManager().beginTransaction().remove(teams).commitNow(); // and leaves before the answer
        // The test has no assertion; it passes if nothing fails while the answer arrives for the
        // removed page during two seconds of wall-clock time.
        long end = System.currentTimeMillis() + 2000;
        AppHost.waitUntil("the answer", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void aTeamOpensItsPagerOnlineOnlyAndUpClosesIt() {
        Activity pager = AppHost.openSchool("Central High School");
        View teams = AppHost.showTab(pager, "Teams").getView();
        AppHost.waitUntil("the teams", () -> AppHost.rows(teams.findViewById(R.id.linksList)).contains("Baseball"));
        ConnectivityManager connectivity = pager.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored after the offline tap.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Drains earlier intents so the assertion below sees only what the tap started.
        while (AppHost.nextStarted() != null) {
        }
        AppHost.tapText(teams, "Baseball");
        // Offline, a tap on a team starts no screen.
        assertNull(AppHost.nextStarted());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        AppCompatActivity team = (AppCompatActivity) AppHost.openTeam(pager, "Baseball");
        assertEquals(TeamPagerActivity.class, team.getClass());
        assertEquals("Baseball", team.getSupportActionBar().getTitle());
        assertEquals("Central High School", team.getSupportActionBar().getSubtitle());
        TabLayout tabs = team.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        // Tab titles are joined with a trailing space after each, the last included.
        assertEquals("News Schedule Roster Coaches Links ", titles.toString());
        // The team's news search and refresh still reach the News page through the menu.
        RecyclerView news = AppHost.showTab(team, "News").getView().findViewById(R.id.headlines_list);
        Toolbar toolbar = team.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("state championship", true);
        // The query narrows the team's news list to two stories.
        AppHost.waitUntil("two stories", () -> news.getAdapter().getItemCount() == 2);
        toolbar.getMenu().performIdentifierAction(R.id.action_refresh, 0);
        assertFalse("the refresh closes the search", toolbar.getMenu().findItem(R.id.action_search).isActionViewExpanded());
        // Up closes the team from a tab first shown offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The Roster tab gets the team's sportId as an argument even when first shown offline.
        assertEquals("11", AppHost.showTab(team, "Roster").getArguments().getString("sportId"));
        // The home menu item is Up, and it finishes the team pager.
        shadowOf(team).clickMenuItem(android.R.id.home);
        assertTrue(team.isFinishing());
    }

    @Test
    public void aFailingRequestShowsNoTeamsAlsoWithoutADividerColour() {
        Activity pager = AppHost.openUnreachableSchool();
        Fragment teams = AppHost.showTab(pager, "Teams");
        AppHost.waitUntil("the no-results text", () -> teams.getView().findViewById(R.id.linksNoResTxt).isShown());
        // The page made again (alone: the pages beside it stay) while no divider colour is stored.
        new SharedPreference().removeValue(pager, "TableCellSelection");
        // Detaching and attaching makes only this fragment's view again, with the divider colour
        // now missing.
        teams.getFragmentManager().beginTransaction().detach(teams).commitNow();
        teams.getFragmentManager().beginTransaction().attach(teams).commitNow();
        AppHost.waitUntil("the no-results text", () -> teams.getView().findViewById(R.id.linksNoResTxt).isShown());
    }
}
