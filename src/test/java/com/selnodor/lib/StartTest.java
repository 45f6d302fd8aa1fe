package com.selnodor.lib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.selnodor.lib.activities.MainSchool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 1 and the start: the launcher intent, through the splash, to the school list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void aFreshInstallStartsOnTheSchoolList() {
        Activity screen = AppHost.launch(true);
        assertEquals(MainSchool.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.main_school_recyclerView);
        AppHost.waitUntil("the schools", () -> list.getChildCount() == 5);
        assertEquals(Arrays.asList("Central High School", "Lakeview Academy", "Northside High School", "Riverside High School", "Westfield High School"),
                AppHost.rows(list));
    }
}
