/*
 * Robolectric tests that go from picking a school to a team's Roster and Coaches tabs on a tall
 * phone screen. They check the rows each list shows, the sort spinner and class filter on a tablet
 * screen, and that a tapped row opens a ChildActivity titled with the person's name. open fills
 * the team, page and list fields, which names, select, startTap and tapPlayer then read, so each
 * test calls open or sets those fields itself first. Other tests cover taps with no network, a
 * state restore, and pages removed before their answers arrive.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnodor.lib.activities.ChildActivity;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.fragments.RosterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A team's roster (sort keys, tablet class filter, player's bio) and its coaches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1600dp")
public class RosterTest {

    /**
     * Baseball players in the order the phone list shows them before any sort key is picked;
     * several tests compare names() against it.
     */
    private static final List<String> BASEBALL = Arrays.asList("Diego Ramirez", "Noah Kim", "Jalen Ortiz", "Liam Okafor",
            "Ethan Morales", "Owen Fischer", "Caleb Turner");

    /**
     * The team screen opened by open or by a test; select reads its toolbar menu.
     */
    private Activity team;
    /**
     * The Roster or Coaches page's view, replaced whenever a test makes the page again.
     */
    private View page;
    /**
     * The page's linksList; it must be read again from page after the page is remade, because the
     * old view is not updated.
     */
    private RecyclerView list;

    /**
     * Opens Central High School, the sport and the tab, then waits for the progress bar to hide.
     * Waiting on the bar rather than on rows lets sports with no players pass too.
     */
    private void open(String sport, String tab) {
        team = AppHost.openTeam(AppHost.openSchool("Central High School"), sport);
        page = AppHost.showTab(team, tab).getView();
        list = page.findViewById(R.id.linksList);
        AppHost.waitUntil("the list", () -> !page.findViewById(R.id.progBar).isShown());
        // Drains every intent queued while getting here, so a later
        // assertNull(AppHost.nextStarted()) sees only what the test's own taps started.
        while (AppHost.nextStarted() != null) {
        }
    }

    /** The players' names as the rows show them. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (String row : AppHost.rows(list)) {
            // Rows join their fields with " | ", and field 1 is the name: "4 | Ava Brooks | SS |
            // JR | 5-6" gives "Ava Brooks". The pipe is escaped because split takes a regex, where
            // a bare | means alternation.
            names.add(row.split(" \\| ")[1]);
        }
        return names;
    }

    /**
     * menuItem is the id of a toolbar item whose action view is a Spinner, and position is the
     * spinner index; the 500 ms run lets the selection reach the list.
     */
    private void select(int menuItem, int position) {
        ((Spinner) ((Toolbar) team.findViewById(R.id.toolbar)).getMenu().findItem(menuItem).getActionView()).setSelection(position);
        AppHost.runFor(500);
    }

    /**
     * Taps a row as AppHost.tapRow does, but runs the looper task by task until the delayed tap
     * handler has sent the detail request, to see the progress bar spin.
     */
    private void startTap(int position) {
        // The row must already be laid out, or findViewHolderForAdapterPosition gives null and
        // this line throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View progress = page.findViewById(R.id.progBar);
        // Down and up share one time so the pair reads as a tap, not a long press; the point lies
        // 1 px inside the row, in the list's coordinates.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, row.getX() + 1, row.getY() + 1, 0));
        }
        ShadowLooper looper = shadowOf(getMainLooper());
        // Runs one task at a time, so the test can see the bar shown before the answer's task
        // hides it. The loop stops once the bar shows, after 500 ms of looper clock, or when no
        // task is queued (a zero next time).
        while (!progress.isShown() && SystemClock.uptimeMillis() < now + 500 && !looper.getNextScheduledTaskTime().isZero()) {
            looper.runOneTask();
        }
        assertTrue(progress.isShown());
    }

    /** Taps a player as startTap does; returns the bio's title. */
    private String tapPlayer(int position) {
        // Read before the tap so the same bar can be checked once the bio has started.
        View progress = page.findViewById(R.id.progBar);
        startTap(position);
        // peekNextStartedActivity leaves the intent queued, so AppHost.follow can still take it.
        AppHost.waitUntil("the bio", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AppCompatActivity bio = (AppCompatActivity) AppHost.follow();
        assertEquals(ChildActivity.class, bio.getClass());
        assertFalse(progress.isShown());
        return bio.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void playersComeByNumberAndATapOpensTheBioOnlineOnly() {
        open("Baseball", "Roster");
        assertEquals(BASEBALL, names());
        // The page made again (left two tabs behind and shown again) lists each player once.
        AppHost.showTab(team, "News");
        // The remade page has new views, so page and list are read again before waiting on them.
        page = AppHost.showTab(team, "Roster").getView();
        list = page.findViewById(R.id.linksList);
        AppHost.waitUntil("the list", () -> !page.findViewById(R.id.progBar).isShown());
        assertEquals(BASEBALL, names());
        assertEquals("Noah Kim", tapPlayer(1));

        // A null active network makes the device look offline; the tap must then neither show the
        // bar nor start a screen.
        shadowOf(team.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppHost.tapRow(list, 0);
        assertFalse(page.findViewById(R.id.progBar).isShown());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void aRosterFirstShownOfflineIsFetchedAfterARestore() {
        team = AppHost.openTeam(AppHost.openSchool("Central High School"), "Baseball");
        ConnectivityManager connectivity = team.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is missing only while the Roster tab is first shown; the saved NetworkInfo
        // is put back so the restored screen is online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHost.showTab(team, "Roster");
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Bundle state = new Bundle();
        // Saves state through Instrumentation, then builds a new screen of the same class and
        // intent from that bundle.
        new Instrumentation().callActivityOnSaveInstanceState(team, state);
        Activity restored = Robolectric.buildActivity(team.getClass(), team.getIntent()).setup(state).get();
        // The restored screen's first fragment holds the tabs as its children; the RosterFragment
        // among them gives the page to read.
        for (Fragment tab : ((FragmentActivity) restored).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (tab instanceof RosterFragment) {
                page = tab.getView();
            }
        }
        list = page.findViewById(R.id.linksList);
        AppHost.waitUntil("the list", () -> list.getChildCount() > 0);
        assertEquals(BASEBALL, names());
    }

    @Test
    public void aRosterOrABioAnsweredAfterItsPageLeftOpensNothing() {
        Activity pager = AppHost.openSchool("Central High School");
        ViewPager viewPager = AppHost.openTeam(pager, "Baseball").findViewById(R.id.viewpager);
        viewPager.setCurrentItem(1, false); // makes the Roster page beside it, which sends its request
        // getItem(2) is the Roster page; it is removed at once, before its list request can be
        // answered.
        Fragment roster = ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(2);
        roster.getFragmentManager().beginTransaction().remove(roster).commitNow(); // and leaves before the answer

        // A player's bio likewise, the page leaving once the tap has sent its request.
        team = AppHost.openTeam(pager, "Baseball");
        roster = AppHost.showTab(team, "Roster");
        page = roster.getView();
        list = page.findViewById(R.id.linksList);
        AppHost.waitUntil("the list", () -> !page.findViewById(R.id.progBar).isShown());
        startTap(1);
        roster.getFragmentManager().beginTransaction().remove(roster).commitNow();
        // Waits two seconds of wall time so any late answer arrives; a screen started by it would
        // fail the assertion that follows.
        long end = System.currentTimeMillis() + 2000;
        AppHost.waitUntil("the answers", () -> System.currentTimeMillis() > end);
        assertNull(AppHost.nextStarted());
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void onATabletTheSortKeysAndTheClassFilterHoldAndATapOpensThePlayerShown() {
        open("Baseball", "Roster");
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // Key 1 orders by first name, Caleb through Owen; keys 2 and 3 give the orders asserted
        // below.
        select(R.id.spinner, 1);
        assertEquals(Arrays.asList("Caleb Turner", "Diego Ramirez", "Ethan Morales", "Jalen Ortiz", "Liam Okafor",
                "Noah Kim", "Owen Fischer"), names());
        select(R.id.spinner, 2);
        assertEquals(Arrays.asList("Owen Fischer", "Noah Kim", "Ethan Morales", "Liam Okafor", "Jalen Ortiz",
                "Diego Ramirez", "Caleb Turner"), names());
        select(R.id.spinner, 3);
        assertEquals(Arrays.asList("Caleb Turner", "Ethan Morales", "Liam Okafor", "Diego Ramirez", "Jalen Ortiz",
                "Owen Fischer", "Noah Kim"), names());
        // Filter 2 on the key-3 order leaves Liam Okafor and Noah Kim. Tapping position 1 then
        // opens Noah Kim, whereas the unfiltered key-3 list has Ethan Morales there, so the tap
        // follows the rows shown.
        select(R.id.action_filter, 2);
        assertEquals(Arrays.asList("Liam Okafor", "Noah Kim"), names());
        assertEquals("Noah Kim", tapPlayer(1));
    }

    @Test
    public void onAPhoneTheMenuHasNoClassFilterAndAnEmptyWeightLeavesNoSeparator() {
        open("Softball", "Roster");
        assertNull(((Toolbar) team.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_filter));
        // Ava Brooks has no weight, so the row ends at her height with no trailing " | ".
        assertTrue(AppHost.rows(list).contains("4 | Ava Brooks | SS | JR | 5-6"));
    }

    @Test
    public void aSportWithNoPlayersSaysItsRosterIsNotReleasedAlsoWithoutADividerColour() {
        open("Boys Track & Field", "Roster");
        assertTrue(page.findViewById(R.id.linksNoResTxt).isShown());
        assertEquals("The roster has not been released yet.", ((TextView) page.findViewById(R.id.linksNoResTxt)).getText().toString());
        // The page made again (alone: the pages beside it stay) while no divider colour is stored.
        new SharedPreference().removeValue(team, "TableCellSelection");
        Fragment roster = AppHost.showTab(team, "Roster");
        // Detaching then attaching remakes only this page's view; roster.getView() is read in the
        // wait because the old view is gone.
        roster.getFragmentManager().beginTransaction().detach(roster).commitNow();
        roster.getFragmentManager().beginTransaction().attach(roster).commitNow();
        AppHost.waitUntil("the answer", () -> roster.getView().findViewById(R.id.linksNoResTxt).isShown());
    }

    @Test
    public void theSportsCoachesAreListedAndATapShowsTheBio() {
        open("Baseball", "Coaches");
        // Coach rows hold the name and title only; tapping index 1 must open Brian Walsh's bio.
        assertEquals(Arrays.asList("Tom Reyes | Head Coach", "Brian Walsh | Assistant Coach"), AppHost.rows(list));
        AppHost.tapRow(list, 1);
        AppCompatActivity bio = (AppCompatActivity) AppHost.follow();
        assertEquals(ChildActivity.class, bio.getClass());
        assertEquals("Brian Walsh", bio.getSupportActionBar().getTitle());
    }

    @Test
    public void aSportWithoutCoachesShowsNoResults() {
        // Girls Soccer has no coaches, so the page shows the no-results text instead of rows.
        open("Girls Soccer", "Coaches");
        assertTrue(page.findViewById(R.id.linksNoResTxt).isShown());
    }
}
