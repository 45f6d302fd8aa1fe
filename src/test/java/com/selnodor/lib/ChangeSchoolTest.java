package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnodor.lib.activities.ReLoadSchoolActivity;
import com.selnodor.lib.extras.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 19: the Schools tab lists the schools again, and a pick reloads the pager for the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangeSchoolTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aPickByStateReloadsThePagerWithTheNewSchoolsTabsAndColours() {
        Activity pager = AppHost.openSchool("Central High School");
        Fragment schools = AppHost.showTab(pager, "Schools");
        RecyclerView list = schools.getView().findViewById(R.id.linksList);
        AppHost.waitUntil("the schools", () -> list.getChildCount() == 5);
        SchoolPickerTest.sortBy(pager, 1);
        List<String> rows = AppHost.rows(list);
        assertEquals("Northside High School", rows.get(rows.indexOf("OK") + 1));

        AppHost.tapText(list, "Northside High School");
        AppHost.waitUntil("the new school's settings", pager::isFinishing);
        SharedPreference preference = new SharedPreference();
        assertEquals("#7A1F2B", preference.getValue(context, "Default"));
        assertEquals(1, preference.getIntValue(context, "selected_tab"));
        Activity reloaded = AppHost.follow();
        assertEquals(ReLoadSchoolActivity.class, reloaded.getClass());
        assertEquals("Northside High School", ((AppCompatActivity) reloaded).getSupportActionBar().getSubtitle());
        List<String> tabs = PagerTest.tabTitles(reloaded);
        assertTrue(tabs.contains("Photos"));
        assertFalse(tabs.contains("Staff"));
    }

    @Test
    public void withNoNetworkTheSchoolsTabSaysSo() {
        Activity pager = AppHost.openSchool("Central High School");
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Fragment schools = AppHost.showTab(pager, "Schools");
        assertEquals(View.VISIBLE, schools.getView().findViewById(R.id.linksNoResTxt).getVisibility());
        assertEquals(0, ((RecyclerView) schools.getView().findViewById(R.id.linksList)).getChildCount());
    }
}
