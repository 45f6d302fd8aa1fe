package com.selnodor.lib;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.network.VolleySingleton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the app under Robolectric, as Android would: starts activities from
 * their intents, answers the permission request as the user does, runs the main looper while the
 * stand-in school server (started by the build) answers, and taps views as a user does.
 */
public final class AppHost {

    private static final long TIMEOUT_MS = 30000;

    private AppHost() {
    }

    /** Runs the main looper for that much of the app's time. */
    public static void runFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, while the app's requests are answered in the background, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            runFor(20);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Asks the app's request queue for that address and waits for the answer. Volley answers the
     * app's own earlier request for the same address first, so that one has been handled by then.
     */
    public static void awaitAnswerFrom(String url) {
        boolean[] answered = new boolean[1];
        VolleySingleton.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> answered[0] = true, error -> answered[0] = true));
        waitUntil("the answer from " + url, () -> answered[0]);
    }

    /** Waits until the stand-in school server answers on the https port. */
    public static void awaitServer() {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("The stand-in school server does not answer", e);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw new AssertionError(interrupted);
                }
            }
        }
    }

    /**
     * Starts the app from the manifest's launcher intent, lets the splash delay pass and answers
     * its permission request (granting or denying both), then returns the next screen.
     */
    public static Activity launch(boolean grant) {
        awaitServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launcher);
        runFor(app.getResources().getInteger(R.integer.spalshScreenlaunchDelayInSec) * 1000L);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            nextStarted(); // the system's permission screen, answered here as the user does
            int[] results = new int[request.requestedPermissions.length];
            if (grant) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
            } else {
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        return follow();
    }

    /** Builds and shows the activity an intent names, as Android does when it is started. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            runFor(100);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity the app started last, built and shown; fails if it started none. */
    public static Activity follow() {
        Intent next = nextStarted();
        if (next == null) {
            throw new AssertionError("The app started no activity");
        }
        return start(next);
    }

    /** The intent of the activity the app started last, or null; it is taken off the list. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the app and picks the school of that name on the school list; returns the pager it opens. */
    public static Activity openSchool(String name) {
        Activity picker = launch(true);
        RecyclerView list = picker.findViewById(R.id.main_school_recyclerView);
        waitUntil("the schools", () -> rows(list).contains(name));
        tapRow(list, rows(list).indexOf(name));
        waitUntil("the school's settings", picker::isFinishing);
        return follow();
    }

    /**
     * Starts the app with a saved school whose site can't be reached (Riverside of the sample
     * data, with plain colours), so that every request to its site fails; returns the pager.
     */
    public static Activity openUnreachableSchool() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreference preference = new SharedPreference();
        preference.save(context, "UniversityName", "Riverside High School");
        preference.save(context, "SiteURL", "https://offline.schools.example/riverside/");
        for (String key : new String[] {"HyperlinksColor", "Border", "Default"}) {
            preference.save(context, key, "#1B3A6B");
        }
        preference.save(context, "Background", "#FFFFFF");
        preference.save(context, "TableCellSelection", "#DDDDDD");
        preference.save(context, "SortBy", "gender");
        preference.save(context, "selected_tab", 0);
        return launch(true);
    }

    /** Taps the pager's tab of that title and returns the page's fragment once its view is made. */
    public static Fragment showTab(Activity pager, String title) {
        TabLayout tabs = pager.findViewById(R.id.tabs);
        int index = 0;
        while (!title.contentEquals(tabs.getTabAt(index).getText())) {
            index++;
        }
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
        ViewPager viewPager = pager.findViewById(R.id.viewpager);
        Fragment page = ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(index);
        waitUntil("the page " + title, () -> page.getView() != null);
        return page;
    }

    /** Opens the Teams tab of the pager and taps the sport; returns the team pager it opens. */
    public static Activity openTeam(Activity pager, String sportName) {
        Fragment teams = showTab(pager, "Teams");
        RecyclerView list = teams.getView().findViewById(R.id.linksList);
        waitUntil("the teams", () -> String.join("\n", rows(list)).contains(sportName));
        tapText(list, sportName);
        return follow();
    }

    /** A tap on the view, then the app's delayed tap handlers run. */
    public static void tap(View view) {
        view.performClick();
        runFor(500);
    }

    /**
     * A tap on the text shown under the root: the click goes to the nearest view around it that
     * listens for clicks (a row, a button), then the delayed tap handlers run.
     */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" on the screen");
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** The view under the root that shows the text, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A touch on a list row, as RecyclerTouchListener reads it, then the delayed tap handler runs. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        runFor(50);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        runFor(500);
    }

    /** The texts of a list's rows as shown, one string per row (its texts joined with " | "). */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
