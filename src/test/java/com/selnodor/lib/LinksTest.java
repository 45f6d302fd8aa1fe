/*
 * Covers the Links tab of a school and of a team, and where a tap on each kind of link goes.
 * links() waits for a list's adapter to reach an expected count. lastRow scrolls a list to its
 * end, and showAgain brings a tab back after a far one so its page is rebuilt; FacilitiesTest uses
 * both. open taps a row and returns the intent it started, whose target class, action and url
 * extra show the route. Staff, photo, video, sound, facility and HTML links open fragments in a
 * child screen, PDFs go through a viewer prefix, and one link goes to the system browser.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnodor.lib.activities.ChildActivity;
import com.selnodor.lib.fragments.CustomFragment;
import com.selnodor.lib.fragments.FacilitiesFragment;
import com.selnodor.lib.fragments.PhotosFragment;
import com.selnodor.lib.fragments.SoundFragment;
import com.selnodor.lib.fragments.StaffFragment;
import com.selnodor.lib.fragments.YoutubeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The links of the Links tab and of a team's Links tab, and where a tap on each kind goes. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    /**
     * This is the base of the demo school's pages, and expected addresses are built from it.
     */
    private static final String SITE = "https://demo.schools.example/central/";
    /**
     * This is the prefix placed before a URL-encoded PDF address so the PDF shows in an embedded
     * viewer.
     */
    private static final String VIEWER = "http://docs.google.com/viewer?embedded=true&url=";

    static RecyclerView links(Fragment page, int count) {
        RecyclerView list = page.getView().findViewById(R.id.linksList);
        // This checks the adapter's item count, not laid-out children, because a long list lays
        // out only the rows that fit.
        AppHost.waitUntil("the links", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        AppHost.runFor(100);
        return list;
    }

    private static Intent open(RecyclerView list, int row) {
        AppHost.tapRow(list, row);
        // The started intent is returned without starting its screen, so callers can inspect it or
        // start it themselves.
        return AppHost.nextStarted();
    }

    /** Shows a tab far off, lets the pager's scroll end (pages far off lose their views), then shows the tab again. */
    static View showAgain(Activity pager, String farOff, String title) {
        AppHost.showTab(pager, farOff);
        ViewPager viewPager = pager.findViewById(R.id.viewpager);
        AppHost.runFor(1000);
        // After a second of run time, two computeScroll calls stand in for the frames that finish
        // the smooth scroll, so the pager settles on the far tab.
        viewPager.computeScroll();
        viewPager.computeScroll();
        AppHost.runFor(100);
        View again = AppHost.showTab(pager, title).getView();
        // The rebuilt page loads again, and its progress bar going marks the end of that load, so
        // callers read complete counts.
        AppHost.waitUntil("the page again", () -> again.findViewById(R.id.progBar).getVisibility() == View.GONE);
        return again;
    }

    /** The row of a list's last item once the list is scrolled down to it, as a finger does. */
    static View lastRow(RecyclerView list) {
        // Scrolling in 24-pixel steps moves rows off the top one by one, so the last item is bound
        // into a recycled row that earlier showed another item. The loop ends when the list can
        // scroll down no further.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 24);
        }
        // For example, with 11 links this asks for position 10.
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    }

    @Test
    public void theLinksTabListsTheSchoolsLinksAndOpensAWebAddressInTheBrowserPage() {
        Activity pager = AppHost.openSchool("Central High School");
        // The school has nine links, and the first four are checked by name.
        RecyclerView first = links(AppHost.showTab(pager, "Links"), 9);
        assertEquals(Arrays.asList("Staff Directory", "Photo Galleries", "Highlight Videos", "Fight Song"),
                AppHost.rows(first).subList(0, 4));
        // shown again after a tab far off, the rebuilt list holds each link once
        RecyclerView list = showAgain(pager, "Store", "Links").findViewById(R.id.linksList);
        assertEquals(9, list.getAdapter().getItemCount());
        // Row 5, the boosters link, opens in the app's own browser screen, titled with the link's
        // name.
        AppHost.tapRow(list, 5);
        Activity browser = AppHost.follow();
        assertEquals("Booster Club", ((AppCompatActivity) browser).getSupportActionBar().getTitle());
        WebView page = browser.findViewById(R.id.browserWebView);
        assertEquals(SITE + "boosters.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aTapOpensEachKindOfLinkWhereItBelongs() {
        RecyclerView list = links(AppHost.showTab(AppHost.openSchool("Central High School"), "Links"), 9);
        // staff list, photo gallery, youTube, sound, facilities, then a page that is not an address
        int[] rows = {0, 1, 2, 3, 4, 7};
        // rows and screens are parallel arrays, so rows[i] must open a child screen whose
        // links_child_layout holds a fragment of class screens[i].
        Class<?>[] screens = {StaffFragment.class, PhotosFragment.class, YoutubeFragment.class, SoundFragment.class,
                FacilitiesFragment.class, CustomFragment.class};
        Fragment shown = null;
        for (int i = 0; i < rows.length; i++) {
            // Each intent is started here, and shown keeps the last fragment, the one for row 7.
            shown = ((AppCompatActivity) AppHost.start(open(list, rows[i]))).getSupportFragmentManager().findFragmentById(R.id.links_child_layout);
            assertEquals(screens[i], shown.getClass());
        }
        // For a link that is not an address, the fragment's url argument carries the page's HTML
        // itself.
        assertTrue(shown.getArguments().getString("url").startsWith("<h2>School History</h2>"));
        Intent pdf = open(list, 6);
        assertEquals(ChildActivity.class.getName(), pdf.getComponent().getClassName());
        // The PDF address is URL-encoded, with ':' becoming %3A and '/' becoming %2F, and then
        // appended to the viewer prefix.
        assertEquals(VIEWER + "https%3A%2F%2Fdemo.schools.example%2Fcentral%2Fhandbook.pdf", pdf.getStringExtra("url"));
        // "external browser" sends its address to the system browser; the next link keeps its own route
        Intent standings = open(list, 8);
        assertEquals(Intent.ACTION_VIEW, standings.getAction());
        assertEquals(SITE + "standings.html", standings.getDataString());
        // Row 5, tapped right after row 8, still goes to ChildActivity with its plain address, so
        // the system-browser route does not carry over to the next tap.
        Intent boosters = open(list, 5);
        assertEquals(ChildActivity.class.getName(), boosters.getComponent().getClassName());
        assertEquals(SITE + "boosters.html", boosters.getStringExtra("url"));
    }

    @Test
    public void aTeamsLinksTabListsTheSportsLinks() {
        Activity team = AppHost.openTeam(AppHost.openSchool("Central High School"), "Baseball");
        // Baseball has three links of its own.
        RecyclerView list = links(AppHost.showTab(team, "Links"), 3);
        assertEquals(Arrays.asList("Baseball Schedule (PDF)", "Baseball Boosters", "Baseball Photos"), AppHost.rows(list));
        Intent pdf = open(list, 0);
        assertEquals(VIEWER + "https%3A%2F%2Fdemo.schools.example%2Fcentral%2Fbaseball-schedule.pdf", pdf.getStringExtra("url"));
        // Links opened from a team's tab carry a true teams extra.
        assertTrue(pdf.getBooleanExtra("teams", false));
    }

    @Test
    public void aLinkWithoutANameShowsNoneAndAnEncodedSpaceStaysInItsAddress() {
        Activity team = AppHost.openTeam(AppHost.openSchool("Central High School"), "Football");
        // Eleven links are enough to make the list scroll, so lastRow reaches a recycled row.
        RecyclerView list = links(AppHost.showTab(team, "Links"), 11);
        // the last link has no name; its row was made for a link scrolled off the top
        assertEquals("", ((TextView) lastRow(list).findViewById(R.id.txtLinksName)).getText().toString());
        // Row 2's address is expected with a literal space before "rules".
        assertEquals(SITE + "team rules.html", open(list, 2).getStringExtra("url"));
    }

    @Test
    public void aSportWithoutLinksShowsTheNoResultsText() {
        Activity team = AppHost.openTeam(AppHost.openSchool("Central High School"), "Softball");
        Fragment page = AppHost.showTab(team, "Links");
        View noResults = page.getView().findViewById(R.id.linksNoResTxt);
        // The test has no assertion of its own, so it fails only if the wait never sees the
        // no-results text become visible.
        AppHost.waitUntil("the no-results text", () -> noResults.getVisibility() == View.VISIBLE);
    }
}
