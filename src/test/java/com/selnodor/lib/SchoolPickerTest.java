/*
 * Tests the school picker: loading the school list, grouping it by state with the toolbar sort
 * spinner, and saving a picked school's settings before its pager opens. Other tests cover a
 * school whose settings request fails, a restore through a parcelled bundle, row reuse in
 * ChangeSchoolAdapter, and the message shown with no network. context and preference are used to
 * read the saved values that each pick writes.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnodor.lib.activities.MainSchool;
import com.selnodor.lib.adapters.ChangeSchoolAdapter;
import com.selnodor.lib.beans.School;
import com.selnodor.lib.extras.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The school list, grouped by name or by state, and a pick that saves the school. */
@RunWith(RobolectricTestRunner.class)
public class SchoolPickerTest {

    /**
     * The application context, through which saved preference values are read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreference preference = new SharedPreference();

    /** Picks School (0) or State (1) on the toolbar's sort spinner. */
    static void sortBy(Activity screen, int mode) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        ((Spinner) toolbar.getMenu().findItem(R.id.action_sort).getActionView()).setSelection(mode);
        AppHost.runFor(200);
    }

    @Test
    public void aPickSavesTheSchoolsSettingsAndOpensItsPager() {
        Activity pager = AppHost.openSchool("Northside High School");
        // Opening Northside must store its site, colour, sort key and starting tab, and show its
        // name as the pager's subtitle.
        assertEquals("https://demo.schools.example/northside/", preference.getValue(context, "SiteURL"));
        assertEquals("#7A1F2B", preference.getValue(context, "Default"));
        assertEquals("season", preference.getValue(context, "SortBy"));
        assertEquals(1, preference.getIntValue(context, "selected_tab"));
        assertEquals("Northside High School", ((AppCompatActivity) pager).getSupportActionBar().getSubtitle());
    }

    @Test
    public void theSpinnerGroupsTheSchoolsByStateAndATapThereOpensOne() {
        Activity picker = AppHost.launch(true);
        RecyclerView list = picker.findViewById(R.id.main_school_recyclerView);
        // Five schools, one row each, in school-name order.
        AppHost.waitUntil("the schools", () -> list.getChildCount() == 5);
        sortBy(picker, 1);
        List<String> rows = AppHost.rows(list);
        // Grouping by state adds a header row per state: 2 headers (OK, TX) + 2 + 3 schools = 7
        // rows.
        assertEquals(7, rows.size());
        int ok = rows.indexOf("OK");
        int tx = rows.indexOf("TX");
        List<String> okSchools = Arrays.asList("Northside High School", "Westfield High School");
        List<String> txSchools = Arrays.asList("Central High School", "Lakeview Academy", "Riverside High School");
        // The rows right after each header are that state's schools: OK's two and TX's three.
        assertEquals(okSchools, rows.subList(ok + 1, ok + 3));
        assertEquals(txSchools, rows.subList(tx + 1, tx + 4));

        sortBy(picker, 0);
        // Back to school order the headers go, leaving five rows.
        assertEquals(5, AppHost.rows(list).size());
        sortBy(picker, 1);
        // Tapped in the grouped list, where header rows shift positions, to check the tap maps to
        // the right school.
        AppHost.tapText(list, "Lakeview Academy");
        AppHost.waitUntil("the school's settings", picker::isFinishing);
        // Lakeview's settings give starting tab 3, unlike Northside's 1.
        assertEquals(3, preference.getIntValue(context, "selected_tab"));
        assertEquals("Lakeview Academy", ((AppCompatActivity) AppHost.follow()).getSupportActionBar().getSubtitle());
    }

    @Test
    public void aSchoolWhoseSettingsCantBeHadStaysOnTheList() {
        Activity picker = AppHost.launch(true);
        RecyclerView list = picker.findViewById(R.id.main_school_recyclerView);
        AppHost.waitUntil("the schools", () -> list.getChildCount() == 5);
        // Row 3 in school order is a school whose settings request fails; the bar hiding marks its
        // end.
        AppHost.tapRow(list, 3);
        View progress = picker.findViewById(R.id.progBar);
        AppHost.waitUntil("the failed request", () -> progress.getVisibility() == View.GONE);
        assertFalse(picker.isFinishing());
        assertNull(AppHost.nextStarted());
        // Nothing is saved for it; getValue gives null for a key never written.
        assertNull(preference.getValue(context, "UniversityName"));
    }

    @Test
    public void rotatedWhileTheSchoolsLoadTheListStillComes() {
        AppHost.awaitServer();
        // Created only, not started, so the list is still loading when state is saved and the
        // screen destroyed.
        ActivityController<MainSchool> loading = Robolectric.buildActivity(MainSchool.class).create();
        Bundle state = new Bundle();
        loading.saveInstanceState(state).destroy();
        Parcel parcel = Parcel.obtain(); // the system keeps the saved state parcelled
        // Writing the bundle, rewinding and reading it back makes it go through parcelling before
        // the new picker restores from it.
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity picker = Robolectric.buildActivity(MainSchool.class).setup(Bundle.CREATOR.createFromParcel(parcel)).get();
        RecyclerView list = picker.findViewById(R.id.main_school_recyclerView);
        AppHost.waitUntil("the schools", () -> list.getChildCount() == 5);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledRowOfASchoolWithoutANameShowsNoName() {
        Activity picker = AppHost.start(new android.content.Intent(context, MainSchool.class));
        School named = new School();
        named.setSiteName("Central High School");
        School unnamed = new School();
        // A school named "NA"; its row is expected to show an empty name.
        unnamed.setSiteName("NA");
        RecyclerView.Adapter adapter = new ChangeSchoolAdapter(picker, new ArrayList<>(Arrays.asList(named, unnamed)));
        RecyclerView.ViewHolder row = adapter.createViewHolder(picker.findViewById(R.id.main_school_recyclerView), 0);
        // One holder is bound to the named school, then to "NA", so text left from the first bind
        // would fail the check.
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.schoolname)).getText().toString());
    }

    @Test
    public void withNoNetworkTheListSaysSo() {
        // Offline before the picker starts, so its first load has no network.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity picker = AppHost.start(new android.content.Intent(context, MainSchool.class));
        TextView message = picker.findViewById(R.id.linksNoResTxt);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(context.getString(R.string.error_network_connection), message.getText().toString());
        // With no network the picker shows the connection error text and no rows.
        assertTrue(AppHost.rows(picker.findViewById(R.id.main_school_recyclerView)).isEmpty());
    }
}
