/*
 * Starts the app with its permission granted and prints a plain-text account of the first screen
 * once loading has settled. It prints the activity's class name, its action bar title and subtitle
 * when it has an action bar, the titles of each tab bar, the rows of each list, and the text of
 * any view whose id name contains "nores". The two recursive walks, busy and printViews, skip any
 * view that is not VISIBLE, along with everything inside it.
 */
package com.selnodor.lib;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Android (here Robolectric), and prints what the screen shows once
 * the stand-in school server has answered. Not a test: run it with
 * {@code mvn -B test -Dtest=AppLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        Activity screen = AppHost.launch(true);
        // Three seconds of app time pass first, so the app's own delayed steps run before the busy
        // check starts.
        AppHost.runFor(3000);
        // waitUntil alternates 20 ms of looper time with a 20 ms sleep and fails after 30 s if a
        // progress bar still shows.
        AppHost.waitUntil("the screen's content", () -> !busy(screen.getWindow().getDecorView()));
        print(screen);
    }

    /** True while a progress bar spins on the screen. */
    private static boolean busy(View view) {
        // getVisibility reads only this view's own flag, so a progress bar inside a hidden
        // container counts as idle only because the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Any visible ProgressBar counts as busy, whatever its style.
        if (view instanceof android.widget.ProgressBar) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (busy(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        // Activities without a support action bar print neither a title nor a subtitle.
        if (screen instanceof AppCompatActivity && ((AppCompatActivity) screen).getSupportActionBar() != null) {
            System.out.println("Title: " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
            System.out.println("Subtitle: " + ((AppCompatActivity) screen).getSupportActionBar().getSubtitle());
        }
        printViews(screen.getWindow().getDecorView());
    }

    private static void printViews(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A tab bar prints as one line, such as "Tabs: [News] [Schools]", and its children are not
        // walked.
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            StringBuilder titles = new StringBuilder("Tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.append(' ').append('[').append(tabs.getTabAt(i).getText()).append(']');
            }
            System.out.println(titles);
        } else if (view instanceof RecyclerView) {
            // Only rows laid out as child views are printed, not every item in the adapter.
            for (String row : AppHost.rows((RecyclerView) view)) {
                System.out.println("  row: " + row);
            }
        } else if (view instanceof TextView && view.getId() != View.NO_ID
                && view.getResources().getResourceEntryName(view.getId()).toLowerCase().contains("nores")) {
            System.out.println("Message: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
