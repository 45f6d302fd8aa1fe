/*
 * Robolectric tests of the Staff tab, whose list interleaves section headings with rows of name,
 * title and phone. The tall, narrow screen qualifier lets every row be laid out at once, which row
 * relies on when it maps a position in AppHost.rows to getChildAt. pager is kept between openStaff
 * calls in a test, so a second call shows the Staff page again in the same pager. A tap on a name
 * or on the bio button opens a ChildActivity titled with the person's name, and the phone and
 * email views start dial and mail intents.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnodor.lib.activities.ChildActivity;
import com.selnodor.lib.extras.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The staff in sections by type or sport; a row's bio, phone and email. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1600dp")
public class StaffTest {

    /**
     * The expected rows in order: each section heading, here by staff type and then by sport,
     * followed by its members formatted as name, title and phone joined by " | ".
     */
    private static final List<String> STAFF = Arrays.asList("Office Staff", "Ana Flores | Athletics Secretary | (512) 555-0100",
            "Athletic Trainers", "Priya Nandakumar | Head Athletic Trainer | (512) 555-0150",
            "Luis Ortega | Athletic Trainer | (512) 555-0151",
            "Administration", "Dana Whitfield | Athletic Director | (512) 555-0140",
            "Marcus Bell | Assistant Athletic Director | (512) 555-0141",
            "Baseball", "Tom Reyes | Head Baseball Coach | (512) 555-0160",
            "Softball", "Kelly Brandt | Head Softball Coach | (512) 555-0161");

    private Activity pager;
    private RecyclerView list;

    private void openStaff() {
        // The school is opened only on the first call, so later calls reuse the pager and make the
        // page anew after it was left.
        if (pager == null) {
            pager = AppHost.openSchool("Central High School");
        }
        View page = AppHost.showTab(pager, "Staff").getView();
        list = page.findViewById(R.id.staff_list);
        AppHost.waitUntil("the staff", () -> list.getChildCount() > 0);
        // Drains the intents started so far, so a later nextStarted returns only what a tap
        // starts.
        while (AppHost.nextStarted() != null) {
        }
    }

    /** The row of the staff member, as shown. */
    private View row(String name) {
        int index = 0;
        // The loop has no bound of its own, so a name missing from the list runs it past the
        // list's end.
        while (!AppHost.rows(list).get(index).startsWith(name)) {
            index++;
        }
        // A position in the rows list equals the child index only while all rows from the top are
        // laid out, which the tall screen gives.
        return list.getChildAt(index);
    }

    private static String bioTitle() {
        // Peeking leaves the intent in place for AppHost.follow to start the screen.
        AppHost.waitUntil("the bio", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AppCompatActivity bio = (AppCompatActivity) AppHost.follow();
        assertEquals(ChildActivity.class, bio.getClass());
        return bio.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void staffComeInSectionsByTypeOrSportAndATapOpensTheBio() {
        openStaff();
        assertEquals(STAFF, AppHost.rows(list));
        // The page made again (left behind and shown again) lists each member once.
        AppHost.showTab(pager, "News");
        openStaff();
        assertEquals(STAFF, AppHost.rows(list));
        AppHost.tapText(list, "Dana Whitfield");
        assertEquals("Dana Whitfield", bioTitle());
    }

    @Test
    public void theBioButtonShowsWhereThereIsABioThePhoneDialsAndTheEmailWrites() {
        openStaff();
        // A member without a bio gets a hidden bio button, so isShown is false.
        assertFalse(row("Marcus Bell").findViewById(R.id.btnBio).isShown());
        AppHost.tap(row("Priya Nandakumar").findViewById(R.id.btnBio));
        assertEquals("Priya Nandakumar", bioTitle());

        AppHost.tap(row("Dana Whitfield").findViewById(R.id.txtPhoneNumber));
        Intent dial = AppHost.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI carries the number as displayed, parentheses and space included.
        assertEquals("tel:(512) 555-0140", dial.getDataString());
        AppHost.tap(row("Dana Whitfield").findViewById(R.id.btnEmail));
        Intent email = AppHost.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:dana.whitfield@schools.example", email.getDataString());
    }

    @Test
    public void aSchoolWithoutListColoursStillListsItsStaff() {
        pager = AppHost.openSchool("Central High School");
        // The Photos page beside Staff is made, and its rows, while the colours are stored.
        AppHost.showTab(pager, "Schools");
        Fragment photos = ((FragmentPagerAdapter) ((ViewPager) pager.findViewById(R.id.viewpager)).getAdapter()).getItem(12);
        AppHost.waitUntil("the galleries", () -> ((RecyclerView) photos.getView().findViewById(R.id.linksList)).getChildCount() > 0);
        // These colours are removed only after the neighbouring Photos page has been built, so
        // only the Staff page is built without them.
        for (String key : new String[] {"TableCellSelection", "HyperlinksColor", "Border"}) {
            new SharedPreference().removeValue(pager, key);
        }
        openStaff();
        assertEquals(STAFF, AppHost.rows(list));
    }

    @Test
    public void aFailingRequestShowsNoStaff() {
        // Requests for this school fail, so the list stays empty and the no-results text is shown.
        View page = AppHost.showTab(AppHost.openUnreachableSchool(), "Staff").getView();
        AppHost.waitUntil("the no-results text", () -> page.findViewById(R.id.no_res_txt).isShown());
    }
}
