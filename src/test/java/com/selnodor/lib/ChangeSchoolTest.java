/*
 * Tests the Schools tab, which ChangeSchoolFragment shows. Picking another school from it saves
 * that school's settings and reloads the pager. The other tests check that the page fills its list
 * after a recreate when no colours are saved, that it lists each school once when it is shown
 * again, and that it shows its no-results text without a network. Each test waits for the local
 * school server through AppHost.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnodor.lib.activities.MainSchool;
import com.selnodor.lib.activities.ReLoadSchoolActivity;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.fragments.ChangeSchoolFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The Schools tab lists the schools again, and a pick reloads the pager for the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangeSchoolTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aPickByStateReloadsThePagerWithTheNewSchoolsTabsAndColours() {
        Activity pager = AppHost.openSchool("Central High School");
        Fragment schools = AppHost.showTab(pager, "Schools");
        RecyclerView list = schools.getView().findViewById(R.id.linksList);
        // The school server's list has five schools, so five laid-out rows means the list has
        // filled.
        AppHost.waitUntil("the schools", () -> list.getChildCount() == 5);
        // Sort option 1 is the order the test name calls by state.
        SchoolPickerTest.sortBy(pager, 1);
        List<String> rows = AppHost.rows(list);
        // Northside is expected on the row right after the one reading OK, which checks the sort
        // by position.
        assertEquals("Northside High School", rows.get(rows.indexOf("OK") + 1));

        // tapText climbs from the text to the clickable row, so the tap goes through the row's own
        // listener.
        AppHost.tapText(list, "Northside High School");
        // The pager finishing shows that the pick was handled before the saved values are read.
        AppHost.waitUntil("the new school's settings", pager::isFinishing);
        SharedPreference preference = new SharedPreference();
        assertEquals("#7A1F2B", preference.getValue(context, "Default"));
        // The new school's colours and tab set index are saved before the reload, so the reloaded
        // pager reads them.
        assertEquals(1, preference.getIntValue(context, "selected_tab"));
        Activity reloaded = AppHost.follow();
        assertEquals(ReLoadSchoolActivity.class, reloaded.getClass());
        assertEquals("Northside High School", ((AppCompatActivity) reloaded).getSupportActionBar().getSubtitle());
        // Photos present and Staff absent tell the new school's tab set apart from Central's.
        List<String> tabs = PagerTest.tabTitles(reloaded);
        assertTrue(tabs.contains("Photos"));
        assertFalse(tabs.contains("Staff"));
    }

    @Test
    public void withoutSavedColoursAndRotatedWhileLoadingTheSchoolsPageStillListsThem() {
        // Only the server is awaited; no app launch means no school has saved its colours.
        AppHost.awaitServer();
        // No colours are saved yet, as when a school's answer lacks them.
        ActivityController<MainSchool> host = Robolectric.buildActivity(MainSchool.class).setup();
        Fragment schools = new ChangeSchoolFragment();
        // An empty Bundle, so the fragment finds arguments rather than null.
        schools.setArguments(new Bundle());
        // commitNow adds the fragment at once, so the recreate below restores it.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, schools).commitNow();
        // The rebuilt activity restores its own fragment instance, so the list has to be looked up
        // again on the new host.
        host.recreate(); // before the list has come
        RecyclerView list = host.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.linksList);
        AppHost.waitUntil("the schools", () -> list.getChildCount() == 5);
    }

    @Test
    public void theSchoolsTabShownAgainListsEachSchoolOnce() {
        Activity pager = AppHost.openSchool("Central High School");
        RecyclerView list = AppHost.showTab(pager, "Schools").getView().findViewById(R.id.linksList);
        AppHost.waitUntil("the schools", () -> list.getChildCount() == 5);
        // Switching to News and back makes the Schools page load a second time.
        AppHost.showTab(pager, "News");
        View page = AppHost.showTab(pager, "Schools").getView();
        AppHost.waitUntil("the schools again", () -> page.findViewById(R.id.progBar).getVisibility() == View.GONE);
        // The adapter's item count covers every item, not just the laid-out rows, so any
        // duplicates would raise it above five.
        assertEquals(5, ((RecyclerView) page.findViewById(R.id.linksList)).getAdapter().getItemCount());
    }

    @Test
    public void withNoNetworkTheSchoolsTabSaysSo() {
        Activity pager = AppHost.openSchool("Central High School");
        // The network is removed only after the app has opened, so the settings load and only this
        // tab meets no connection.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Fragment schools = AppHost.showTab(pager, "Schools");
        assertEquals(View.VISIBLE, schools.getView().findViewById(R.id.linksNoResTxt).getVisibility());
        // No rows must appear alongside the message.
        assertEquals(0, ((RecyclerView) schools.getView().findViewById(R.id.linksList)).getChildCount());
    }
}
