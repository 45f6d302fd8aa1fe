/*
 * Checks, under Robolectric, which tab array Utills.getSchoolTab returns for each selected_tab
 * value, and which titles getTitles and getTeamTitles read from those arrays. Both tests share one
 * application context and the Utills singleton.
 */
package com.selnodor.lib.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;

import com.selnodor.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The tab arrays behind the pagers: which array a school's selected_tab picks, and their titles. */
@RunWith(RobolectricTestRunner.class)
public class UtillsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Utills utills = Utills.getInstance();

    @Test
    public void selectedTabPicksTheArrayThatLeavesOutStaffOrPhotos() {
        // Value 0 gives the full array, 1 leaves out Staff, 2 leaves out Photos, and 3 leaves out
        // both, so its title list is two shorter than the full one.
        ArrayList<String> all = utills.getTitles(context, 1, utills.getSchoolTab(context, 0));
        assertTrue(all.containsAll(Arrays.asList("Staff", "Photos")));
        ArrayList<String> noStaff = utills.getTitles(context, 1, utills.getSchoolTab(context, 1));
        assertFalse(noStaff.contains("Staff"));
        assertTrue(noStaff.contains("Photos"));
        ArrayList<String> noPhotos = utills.getTitles(context, 1, utills.getSchoolTab(context, 2));
        assertTrue(noPhotos.contains("Staff"));
        assertFalse(noPhotos.contains("Photos"));
        assertEquals(all.size() - 2, utills.getTitles(context, 1, utills.getSchoolTab(context, 3)).size());
        // A value past 3 yields no array at all, only null.
        assertNull(utills.getSchoolTab(context, 4));
    }

    @Test
    public void titlesComeFromTheIndexAskedAndTeamTitlesFromTheTeamKinds() {
        TypedArray tabs = context.getResources().obtainTypedArray(R.array.TabBars);
        // The same TabBars array gives a different first title for 4 than for 1, so the int
        // argument selects what getTitles reads.
        assertEquals("Latest News", utills.getTitles(context, 4, tabs).get(0));
        assertEquals("News", utills.getTitles(context, 1, tabs).get(0));
        TypedArray teamTabs = context.getResources().obtainTypedArray(R.array.TeamWiseTabBars);
        // Team titles are exactly these five team kinds, in this order.
        assertEquals(Arrays.asList("News", "Schedule", "Roster", "Coaches", "Links"), utills.getTeamTitles(context, teamTabs));
    }
}
