/*
 * Robolectric tests of a school's Scores tab. Each test opens a school through AppHost, shows the
 * Scores page, waits for the recent-events list to fill, and then taps day filters or row buttons
 * and checks the rows' text or the intents that result. The helpers share the page and list
 * fields, so openScores must run before showDay, button, tap, pageOf or row. Before each test the
 * default time zone is set to America/Denver, and after it the zone is restored, so every row's
 * time reads in MDT.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnodor.lib.activities.ChildActivity;
import com.selnodor.lib.adapters.MediaScheduleAdapter;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.network.Parse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

/** Scoreboard: recent, today and upcoming events, the legend, and each row's buttons. */
@RunWith(RobolectricTestRunner.class)
public class ScoreboardTest {

    private static final String SITE = "https://demo.schools.example/central/";
    private final TimeZone zone = TimeZone.getDefault();
    private View page;
    private RecyclerView list;

    @Before
    public void deviceInDenver() {
        // Rows show times in the device's zone, so an event at 7:00 PM Chicago time reads 6:00 PM
        // MDT, as the last test checks.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Denver"));
    }

    @After
    public void resetZone() {
        TimeZone.setDefault(zone);
    }

    private void openScores(String school) {
        page = AppHost.showTab(AppHost.openSchool(school), "Scores").getView();
        list = page.findViewById(R.id.media_scoreboard_list);
        AppHost.waitUntil("the recent events", () -> list.getChildCount() > 0);
        // Calls nextStarted until it returns null, so the intent a later tap picks up is the one
        // that tap started and not one left over from opening the school.
        while (AppHost.nextStarted() != null) {
            // the screens started before this one
        }
    }

    private void showDay(String day, int events) {
        AppHost.tapText(page, day);
        // The day's name is the assertion message, so a failure names the filter that showed the
        // wrong count.
        assertEquals(day, events, list.getAdapter().getItemCount());
    }

    private View button(int row, int id) {
        // The row must be laid out first, because findViewHolderForAdapterPosition returns null
        // for a position that has no view yet; the 50 ms run gives the RecyclerView time to lay it
        // out.
        list.scrollToPosition(row);
        AppHost.runFor(50);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private Intent tap(int row, int id) {
        AppHost.tap(button(row, id));
        // A one-element array lets the lambda store the intent it finds, because a local captured
        // by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        AppHost.waitUntil("the next screen", () -> (next[0] = AppHost.nextStarted()) != null);
        return next[0];
    }

    /** The address of the page the row's button opens in ChildActivity's browser. */
    private String pageOf(int row, int id) {
        Intent intent = tap(row, id);
        // The -1 default is not a valid ordinal, so an intent without the extra fails this
        // comparison instead of passing.
        assertEquals(ChildActivity.ChildDataType.Browser.ordinal(), intent.getIntExtra("type", -1));
        return intent.getStringExtra("url");
    }

    /** The row's title, opponent and date or time. */
    private String row(int position) {
        String text = "";
        for (int id : new int[] {R.id.txtTitle, R.id.txtVsTitle, R.id.txtDateTime}) {
            // The separator goes in only once text is non-empty, which gives "title | opponent |
            // date".
            text += (text.isEmpty() ? "" : " | ") + ((TextView) button(position, id)).getText();
        }
        return text;
    }

    /** Also the rows' "at"/"vs." (by HAN, xc and duel) and their date or time in the device's zone. */
    @Test
    public void theDaysShowTheirEventsAndTheButtonsOpenPagesAndTheCalendar() {
        openScores("Central High School");
        // The recent view, shown first, lists 17 events and the legend marking conference games
        // with an asterisk.
        assertEquals(17, list.getAdapter().getItemCount());
        assertEquals("* Conference", ((TextView) page.findViewById(R.id.txtConference)).getText().toString());
        assertEquals(SITE + "boxscore.html?game=5013", pageOf(0, R.id.imgStats));
        showDay("Upcoming", 6);
        assertEquals("Baseball | vs. Lakeside | Apr. 24, 2026 at 4:00 PM MDT", row(2));
        showDay("Today", 3);
        // An event with no time shows the full month name and no time, while timed events use the
        // abbreviated month with the time and zone.
        assertEquals("Boys Track & Field | at District Meet | April 17, 2026", row(0));
        // The asterisk after the title matches the "* Conference" legend above.
        assertEquals("Softball* | at Oak Hollow | Apr. 17, 2026 at 3:30 PM MDT", row(1));
        assertEquals("Baseball* | vs. Pine Creek | Apr. 17, 2026 at 6:00 PM MDT", row(2));
        assertEquals(SITE + "watch.html?game=5006", pageOf(2, R.id.imgVideo));
        assertEquals(SITE + "listen.html?game=5006", pageOf(2, R.id.imgAudio));
        // The calendar button starts an ACTION_EDIT intent that carries the sport as its title and
        // the begin time in epoch milliseconds.
        Intent event = tap(2, R.id.imgCalendar);
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("Baseball", event.getStringExtra("title"));
        assertEquals(1776470400000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        // With READ_CALENDAR denied, the same tap shows a dialog and starts no screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALENDAR);
        AppHost.tap(button(2, R.id.imgCalendar));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void recapAndPhotosOpenTheArticleAndGalleryOfTheSchoolsOwnSite() {
        openScores("Northside High School");
        // On this school, row 0 has a recap and photos; AppHost.start runs each intent so the
        // screen it opens can be checked.
        Activity article = AppHost.start(tap(0, R.id.imgRecap));
        assertEquals("Baseball sweeps Moore in a doubleheader", ((TextView) article.findViewById(R.id.txtChildTitle)).getText().toString());
        RecyclerView photos = AppHost.start(tap(0, R.id.imgPhoto)).findViewById(R.id.listRecyclerView);
        AppHost.waitUntil("the photos", () -> photos.getChildCount() > 0);
        assertEquals(3, photos.getAdapter().getItemCount());
        assertTrue(AppHost.rows(photos).get(0).contains("First pitch"));
    }

    /** A school whose colours answer lacks the border colour. */
    @Test
    public void withoutABorderColourTheScoresShowUntinted() {
        Activity picker = AppHost.launch(true);
        RecyclerView schools = picker.findViewById(R.id.main_school_recyclerView);
        AppHost.waitUntil("the schools", () -> AppHost.rows(schools).contains("Central High School"));
        // The row is found by the school's name, so the order of the list does not matter.
        AppHost.tapRow(schools, AppHost.rows(schools).indexOf("Central High School"));
        AppHost.waitUntil("the school's settings", picker::isFinishing);
        // Removed after the picker has saved the school's settings (it is finishing) but before
        // the next screen is shown, so the Scores page is built with no border colour stored.
        new SharedPreference().removeValue(picker, "Border");
        page = AppHost.showTab(AppHost.follow(), "Scores").getView();
        list = page.findViewById(R.id.media_scoreboard_list);
        AppHost.waitUntil("the recent events", () -> list.getChildCount() > 0);
        assertEquals(17, list.getAdapter().getItemCount());
    }

    /** Back from a page far enough away that the Scores page's view was dropped: it loads anew. */
    @Test
    public void comingBackToTheScoresShowsEachEventOnce() {
        openScores("Central High School");
        Activity pager = (Activity) page.getContext();
        // Where a swipe to the Media tab ends (a tab's smooth scroll does not run here).
        ((ViewPager) pager.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        // Showing Scores after a page three tabs away makes its view anew; after the recent-events
        // request answers, the count is still 17, not doubled.
        View again = AppHost.showTab(pager, "Scores").getView();
        AppHost.awaitAnswerFrom(SITE + "api/v1/a-1.0.0/Schedule/events.json?filter=recent");
        assertEquals(17, ((RecyclerView) again.findViewById(R.id.media_scoreboard_list)).getAdapter().getItemCount());
    }

    /** The rows' rules the sample data does not reach: "May" without a period, and a duel meet's "vs.". */
    @Test
    public void aTimedMayDuelMeetReadsVsAndMay() throws Exception {
        openScores("Central High School");
        // Single quotes keep the string readable and are turned into double quotes before parsing;
        // the one event is a home cross-country duel meet timed in Chicago.
        String json = "{'data':{'keys':{},'events':[{'sportName':'Cross Country','HAN':'home','xc':'1','duel':'1',"
                + "'opponent':'Lakeside','time':'7:00 PM','icalDate':'TZID=America/Chicago:20260505T190000'}]}}";
        ((MediaScheduleAdapter) list.getAdapter()).setMediaScheduleList(Parse.getInstance()
                .parseResponseMediaJson(new JSONObject(json.replace('\'', '"'))).get(0).getScheduleArrayList());
        // The adapter gets the parsed list directly, and 100 ms lets the list lay the new row out.
        AppHost.runFor(100);
        // Home reads "vs.", May keeps no period, and 7:00 PM Chicago becomes 6:00 PM MDT in
        // Denver.
        assertEquals("Cross Country | vs. Lakeside | May 5, 2026 at 6:00 PM MDT", row(0));
    }
}
