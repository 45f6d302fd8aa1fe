/*
 * Tests the tabs that show a page in a web view. History loads the school's page as HTML and
 * passes tapped links to WebViewListener. Store loads its address directly, while Tickets loads
 * the address its redirect leads to. The remaining tests check that a page left before its failed
 * answer arrives lets that answer pass without error, and that History without a network shows its
 * no-results text and loads nothing. Each test reaches the pages through AppHost.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.selnodor.lib.activities.ChildActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The custom pages of the History, Tickets and Store tabs, and the links inside them. */
@RunWith(RobolectricTestRunner.class)
public class CustomPageTest {

    /**
     * Central's site on the local school server; the expected addresses and the link are built
     * from it.
     */
    private static final String SITE = "https://demo.schools.example/central/";

    private static ShadowWebView web(Fragment page) {
        return shadowOf((WebView) page.getView().findViewById(R.id.customWebDetailView));
    }

    @Test
    public void theHistoryTabShowsTheSchoolsPageAndItsLinksOpen() {
        Fragment page = AppHost.showTab(AppHost.openSchool("Central High School"), "History");
        WebView view = page.getView().findViewById(R.id.customWebDetailView);
        ShadowWebView web = shadowOf(view);
        // History's HTML arrives through loadDataWithBaseURL, not through a URL load, so that is
        // what the test waits for.
        AppHost.waitUntil("the page", () -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<h1>Central Bulldogs History</h1>"));
        // a link on the page opens in the browser page; a "youtube:<id>" link opens the video
        web.getWebViewClient().shouldOverrideUrlLoading(view, SITE + "index.html");
        // nextStarted takes the intent off the list, so the next call returns the video's intent
        // instead.
        Intent link = AppHost.nextStarted();
        assertEquals(ChildActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(ChildActivity.ChildDataType.Browser.ordinal(), link.getIntExtra("type", -1));
        assertEquals(SITE + "index.html", link.getStringExtra("url"));
        web.getWebViewClient().shouldOverrideUrlLoading(view, "youtube:cHSbsb00001");
        // The text after "youtube:" becomes the v parameter of the watch address.
        assertEquals("http://www.youtube.com/watch?v=cHSbsb00001", AppHost.nextStarted().getDataString());
    }

    @Test
    public void anAddressTabLoadsItAsItIsOrWhereItsRedirectLeads() {
        Activity pager = AppHost.openSchool("Central High School");
        ShadowWebView store = web(AppHost.showTab(pager, "Store"));
        // Store is checked at once, since it loads its address without waiting on a network
        // answer.
        assertEquals(SITE + "store.html", store.getLastLoadedUrl());
        ShadowWebView tickets = web(AppHost.showTab(pager, "Tickets"));
        // Tickets is loaded only after its redirect is followed, so the test waits for it.
        AppHost.waitUntil("the redirect", () -> tickets.getLastLoadedUrl() != null);
        assertEquals(SITE + "tickets.html", tickets.getLastLoadedUrl());
    }

    @Test
    public void aPageLeftBeforeItsFailedAnswerComesLetsTheAnswerGo() {
        Activity pager = AppHost.openUnreachableSchool();
        // Wall-clock waits keep the looper running while the unreachable site's requests fail in
        // the background.
        long settled = System.currentTimeMillis() + 1500;
        AppHost.waitUntil("the first tabs", () -> System.currentTimeMillis() > settled);
        // History asks the server for its page, and the user leaves before the failure comes
        ((TabLayout) pager.findViewById(R.id.tabs)).getTabAt(7).select();
        // the pager's own controller ends it, as Back does
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(pager), "controller");
        // The steps run in Android's own order: pause, then stop, then destroy.
        screen.pause().stop().destroy();
        long answered = System.currentTimeMillis() + 1500;
        // The test has no assertion; it passes if no exception comes when the late failure reaches
        // the destroyed page.
        AppHost.waitUntil("the answers", () -> System.currentTimeMillis() > answered);
    }

    @Test
    public void withoutNetworkThePageShowsTheNoResultsText() {
        Activity pager = AppHost.openSchool("Central High School");
        // The network is removed only after the pager opens, so only History's load meets no
        // connection.
        shadowOf(pager.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Fragment page = AppHost.showTab(pager, "History");
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.linksNoResTxt).getVisibility());
        // A null result means the page never loaded any HTML.
        assertEquals(null, web(page).getLastLoadDataWithBaseURL());
    }
}
