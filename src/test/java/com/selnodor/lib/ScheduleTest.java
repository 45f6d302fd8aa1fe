/*
 * Robolectric tests for the school's Media tab and a team's Schedule tab. They check the spinner
 * while a request runs, item counts once events arrive, the stats link a row opens and the team's
 * record. Other tests restore the screen, leave a page before its answer, and refresh after a
 * restore. The last two check the no-results text when the site can't be reached or there is no
 * network.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.fragments.MediaScheduleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The media schedule and a team's schedule; and news, scoreboard and schedule on an unreachable site. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Base address that expected request and link URLs are built on; the refresh test swaps its
     * school part to change the answer.
     */
    private static final String SITE = "https://demo.schools.example/central/";

    /** Taps the Media tab; returns its page as soon as it is made, before an answer can come. */
    private static View showMediaNow(Activity pager) {
        // Clicks the fourth view in the tab strip (the TabLayout's first child) and returns the
        // schedule view at once, so callers see the page while its request is still running.
        TabLayout tabs = pager.findViewById(R.id.tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        // Searched in the whole screen, so it finds whichever loaded page holds R.id.schedule.
        return pager.findViewById(R.id.schedule);
    }

    private static int visibility(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void theMediaTabListsTheEventsWithMedia() {
        Activity pager = AppHost.openSchool("Central High School");
        View page = showMediaNow(pager);
        // Checked before any wait, while the request is still in flight.
        assertEquals("spinning while the request runs", View.VISIBLE, visibility(page, R.id.progBar));
        RecyclerView list = page.findViewById(R.id.media_schedule_list);
        AppHost.waitUntil("the media events", () -> list.getChildCount() > 0);
        assertEquals(View.GONE, visibility(page, R.id.progBar));
        assertEquals(5, list.getAdapter().getItemCount());
        // The stats icon on the second row must start a screen whose "url" extra is the site's
        // live-stats page for that game.
        AppHost.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgStats));
        assertEquals(SITE + "livestats.html?game=5006", AppHost.nextStarted().getStringExtra("url"));

        // Back from a page far enough away that the Media page's view was dropped: it loads anew.
        AppHost.showTab(pager, "News");
        View again = AppHost.showTab(pager, "Media").getView();
        // Waits on the remade page's own bar; the earlier page view no longer exists.
        AppHost.waitUntil("the media events anew", () -> visibility(again, R.id.progBar) == View.GONE);
        assertEquals(5, ((RecyclerView) again.findViewById(R.id.media_schedule_list)).getAdapter().getItemCount());
    }

    @Test
    public void aPageLeftBeforeItsAnswerComesTakesItWithoutFailing() {
        Activity pager = AppHost.openSchool("Central High School");
        showMediaNow(pager);
        AppHost.showTab(pager, "News");
        // The Media page was left before its answer came; passing means the late answer did not
        // crash it.
        AppHost.awaitAnswerFrom(SITE + "api/v1/a-1.0.0/Schedule/media.json");

        Activity team = AppHost.openTeam(pager, "Baseball");
        RecyclerView list = AppHost.showTab(team, "Schedule").getView().findViewById(R.id.media_schedule_list);
        AppHost.waitUntil("the team's events", () -> list.getChildCount() > 0);
        ((Toolbar) team.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_refresh, 0);
        // Where a swipe to the Links tab ends (a tab's smooth scroll does not run here).
        ((ViewPager) team.findViewById(R.id.viewpager)).setCurrentItem(4, false);
        // The team's Baseball events request, sent by the refresh above.
        AppHost.awaitAnswerFrom(SITE + "api/v1/a-1.0.0/Schedule/events.json?sportID=11");
    }

    @Test
    public void aRestoreBeforeTheAnswerCameLoadsTheEvents() {
        Activity pager = AppHost.openSchool("Central High School");
        showMediaNow(pager);
        Bundle state = new Bundle();
        // State is saved while the media request is still running; the restored screen must load
        // the five events itself.
        new Instrumentation().callActivityOnSaveInstanceState(pager, state);
        Activity restored = Robolectric.buildActivity(pager.getClass(), pager.getIntent()).setup(state).get();
        RecyclerView list = restored.findViewById(R.id.media_schedule_list);
        AppHost.waitUntil("the media events", () -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void theMediaLegendIsWrittenOnTheMediaPageWhileTheScoresPageIsInThePager() {
        Activity pager = AppHost.openSchool("Central High School");
        AppHost.showTab(pager, "Scores");
        AppHost.showTab(pager, "Teams"); // Media, beside it, loads while Scores is still in the pager
        View page = pager.findViewById(R.id.schedule);
        RecyclerView list = page.findViewById(R.id.media_schedule_list);
        AppHost.waitUntil("the media events", () -> list.getAdapter().getItemCount() > 0);
        // The three legend labels joined with spaces, as filled in on the Media page.
        assertEquals("* Conference # Scrimmage + Exhibition", ((TextView) page.findViewById(R.id.txtConference)).getText()
                + " " + ((TextView) page.findViewById(R.id.txtScrimmage)).getText()
                + " " + ((TextView) page.findViewById(R.id.txtExhibition)).getText());
    }

    @Test
    public void aRefreshAfterARestoreShowsTheNewAnswer() {
        Activity pager = AppHost.openSchool("Central High School");
        RecyclerView shown = AppHost.showTab(pager, "Media").getView().findViewById(R.id.media_schedule_list);
        AppHost.waitUntil("the media events", () -> shown.getChildCount() > 0);
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(pager, state);
        Activity restored = Robolectric.buildActivity(pager.getClass(), pager.getIntent()).setup(state).get();
        RecyclerView list = restored.findViewById(R.id.media_schedule_list);
        // No wait is used: the restored list must already hold five items after 100 ms of looper
        // time.
        AppHost.runFor(100);
        assertEquals(5, list.getAdapter().getItemCount());

        // The answer changes (the saved site becomes a school with one media event). The refresh goes
        // to the Media page itself: here the restored pager keeps its other pages attached.
        new SharedPreference().save(restored, "SiteURL", SITE.replace("central", "northside"));
        MenuItem refresh = ((Toolbar) restored.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_refresh);
        for (Fragment page : ((FragmentActivity) restored).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (page instanceof MediaScheduleFragment) {
                page.onOptionsItemSelected(refresh);
            }
        }
        // The restored list must pick up the new answer, going from 5 items to 1.
        AppHost.waitUntil("the new answer", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aTeamsScheduleShowsItsEventsAndRecord() {
        Activity team = AppHost.openTeam(AppHost.openSchool("Central High School"), "Baseball");
        View page = AppHost.showTab(team, "Schedule").getView();
        RecyclerView list = page.findViewById(R.id.media_schedule_list);
        AppHost.waitUntil("the team's events", () -> list.getChildCount() > 0);
        // Ten events and a record line with its header shown, once the bar is hidden.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Record: 3-2 (3-1)", ((TextView) page.findViewById(R.id.recordText)).getText().toString());
        assertEquals(View.VISIBLE, visibility(page, R.id.recordHeader));
        assertEquals(View.GONE, visibility(page, R.id.progBar));
    }

    @Test
    public void anUnreachableSiteShowsNoResultsOnNewsScoresAndMedia() {
        Activity pager = AppHost.openUnreachableSchool();
        // Each tab must end on the no-results text with its bar hidden; the tab name is the
        // failure message.
        for (String tab : new String[] {"News", "Scores", "Media"}) {
            View page = AppHost.showTab(pager, tab).getView();
            AppHost.waitUntil(tab + ": no results", () -> visibility(page, R.id.no_res_txt) == View.VISIBLE);
            assertEquals(tab, View.GONE, visibility(page, R.id.progBar));
        }
    }

    @Test
    public void aTeamScheduleWithoutNetworkShowsNoResults() {
        RecyclerView teams = AppHost.showTab(AppHost.openSchool("Central High School"), "Teams").getView().findViewById(R.id.linksList);
        AppHost.waitUntil("the teams", () -> String.join("\n", AppHost.rows(teams)).contains("Baseball"));
        // The team's intent is taken without starting it, so the network can be cut first and the
        // Schedule page made offline.
        AppHost.tapText(teams, "Baseball");
        Intent team = AppHost.nextStarted();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        View page = AppHost.showTab(AppHost.start(team), "Schedule").getView();
        // Checked without a wait: offline, the page shows no results at once.
        assertEquals(View.VISIBLE, visibility(page, R.id.no_res_txt));
    }
}
