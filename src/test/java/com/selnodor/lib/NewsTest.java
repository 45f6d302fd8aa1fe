/*
 * Exercises the News page of a school and of a team. The rotator takes the top stories and the
 * list the rest. Tests share the pager, news and list fields that openNews fills, and they cover
 * taps, pull and menu refresh, a reload after the page's view is dropped, and search on both
 * pages. openedArticle reads the title and info of the screen a tap started, so openNews first
 * drains the intents that earlier screens queued. The last two tests drive
 * HeadlinesLazyLoadAdapter directly in lazy mode: one checks a recycled row whose earlier picture
 * arrives late, and one checks the load-more callback.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.selnodor.lib.adapters.HeadlinesLazyLoadAdapter;
import com.selnodor.lib.beans.Headlines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** News: the rotator and the list, refresh, search, and the article a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * These are set by openNews, and the search test later points news at a team's page so that
     * visibility() reads from there.
     */
    private Activity pager;
    private Fragment news;
    private RecyclerView list;

    private void openNews() {
        pager = AppHost.openSchool("Central High School");
        news = AppHost.showTab(pager, "News");
        list = news.getView().findViewById(R.id.headlines_list);
        AppHost.waitUntil("the news", () -> list.getChildCount() > 0);
        // This drains each intent queued while the school and tab opened, so the next
        // nextStarted() comes from this test's tap.
        while (AppHost.nextStarted() != null) {
            // the screens started before this one
        }
    }

    private int visibility(int id) {
        return news.getView().findViewById(id).getVisibility();
    }

    /** The title and time of the article the app opened next. */
    private static String openedArticle() {
        // The one-element array lets the lambda keep what it finds: the first non-null
        // nextStarted() both ends the wait and is stored.
        Intent[] next = new Intent[1];
        AppHost.waitUntil("the article", () -> (next[0] = AppHost.nextStarted()) != null);
        Activity child = AppHost.start(next[0]);
        // The result is the title and the info joined by " | ", the form the assertions compare
        // against.
        return ((TextView) child.findViewById(R.id.txtChildTitle)).getText() + " | "
                + ((TextView) child.findViewById(R.id.txtChildInfo)).getText();
    }

    @Test
    public void theTopFiveRotateTheRestAreListedAndATapOpensTheArticle() {
        openNews();
        ViewPager rotator = news.getView().findViewById(R.id.rotator);
        // Five stories rotate, and the list holds the remaining three.
        assertEquals(5, rotator.getAdapter().getCount());
        // A positive width shows that the indicator was laid out, not only created.
        assertTrue(news.getView().findViewById(R.id.indicator).getWidth() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(AppHost.rows(list).get(0).startsWith("Softball edges Oak Hollow 4-2"));
        // No pull has happened, so the refresh spinner must be off after the first load.
        assertFalse(((SwipeRefreshLayout) news.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing());

        AppHost.tapRow(list, 1);
        assertEquals("Bulldogs open district play with a win over Ridgeway | March 21, 2026", openedArticle());
        // A rotator page is tapped by its title text and must open that story, just as a list row
        // does.
        AppHost.tapText(rotator, "Spring sports banquet set for May 8");
        assertEquals("Spring sports banquet set for May 8 | April 17, 2026", openedArticle());
    }

    @Test
    public void aPullAndTheRefreshItemReloadTheNews() {
        openNews();
        // The test keeps the adapter's own list, which a reload refills with new Headlines
        // objects.
        ArrayList<Headlines> shown = ((HeadlinesLazyLoadAdapter) list.getAdapter()).getHeadlinesData();
        Headlines first = shown.get(0);
        // What the SwipeRefreshLayout calls when a pull ends (its animation does not run here).
        ((SwipeRefreshLayout.OnRefreshListener) news).onRefresh();
        // The stories are compared by reference, so the wait ends on any reload, even one that
        // brings identical stories.
        AppHost.waitUntil("the reloaded news", () -> shown.get(0) != first);
        Headlines second = shown.get(0);
        ((Toolbar) pager.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_refresh, 0);
        AppHost.waitUntil("the news reloaded again", () -> shown.get(0) != second);
        // After two reloads the count is still three, so refreshed stories replace the old ones
        // rather than add to them.
        assertEquals(3, shown.size());

        // Back from a page far enough away that the News page's view was dropped: it loads anew.
        // (Set where a swipe to the Media tab ends: a tab's smooth scroll does not run here.)
        ((ViewPager) pager.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        View page = AppHost.showTab(pager, "News").getView();
        // The page is built anew and loads from scratch, and its counts must match the first load:
        // 3 listed and 5 rotating.
        AppHost.waitUntil("the news loaded anew", () -> page.findViewById(R.id.progBar).getVisibility() == View.GONE);
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.headlines_list)).getAdapter().getItemCount());
        assertEquals(5, ((ViewPager) page.findViewById(R.id.rotator)).getAdapter().getCount());
    }

    @Test
    public void searchFindsStoriesByTwoWordsAndClosingItBringsTheListBack() {
        openNews();
        MenuItem search = ((Toolbar) pager.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanding the item first gives it its SearchView.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("state championship", true);
        // Four results against three listed stories shows that the search is not limited to the
        // stories in the list.
        AppHost.waitUntil("four stories", () -> list.getAdapter().getItemCount() == 4);
        AppHost.tapRow(list, 0);
        assertEquals("Walk-off win keeps softball's state championship hopes alive | April 16, 2026", openedArticle());
        search.collapseActionView();
        // Closing the search restores the unsearched list at once, with no wait.
        assertEquals(3, list.getAdapter().getItemCount());

        // A team's news: its three stories all rotate, so the list is empty when the search closes.
        Activity team = AppHost.openTeam(pager, "Baseball");
        // news is reassigned so that visibility() reads the team's page.
        news = AppHost.showTab(team, "News");
        RecyclerView results = news.getView().findViewById(R.id.headlines_list);
        search = ((Toolbar) team.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("state championship", true);
        AppHost.waitUntil("two stories", () -> results.getAdapter().getItemCount() == 2);
        AppHost.tapRow(results, 0);
        assertEquals("Late rally lifts baseball at Ridgeway | April 15, 2026", openedArticle());
        ((SearchView) search.getActionView()).setQuery("no such story", true);
        // With no match the no-results text shows, and the next query checks that a match hides it
        // again.
        AppHost.waitUntil("no results", () -> visibility(R.id.no_res_txt) == View.VISIBLE);
        ((SearchView) search.getActionView()).setQuery("shutout", true);
        AppHost.waitUntil("one story", () -> results.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, visibility(R.id.headlines_list));
        assertEquals(View.GONE, visibility(R.id.no_res_txt));
        search.collapseActionView();
        // Once closed, the team's list is empty again and the rotator's layout shows, while the
        // no-results text stays hidden.
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, visibility(R.id.pagerLayout));
        assertEquals(View.GONE, visibility(R.id.no_res_txt));
    }

    /** Lazy mode in portrait: a row bound again before its picture came shows the new story's. */
    @Test
    public void aRowReboundToAStoryWithoutAPictureShowsNoEarlierPicture() throws Exception {
        // The picture is fetched from the test server, which must be up first.
        AppHost.awaitServer();
        // This address is used nowhere else here, so the loader cannot have it cached from another
        // test and must fetch it.
        String url = "https://demo.schools.example/images/news9.png?rebound";
        ArrayList<Headlines> stories = new ArrayList<>();
        // Story 0 gets the picture and story 1 gets none (null).
        for (String picture : new String[] {url, null}) {
            stories.add(new Headlines("headlines"));
            stories.get(stories.size() - 1).setPicUrl(picture);
        }
        Context context = RuntimeEnvironment.getApplication();
        HeadlinesLazyLoadAdapter adapter = new HeadlinesLazyLoadAdapter(context, stories, "lazyloadheadline");
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), adapter.TYPE_HEADLINES);
        ImageView picture = row.itemView.findViewById(R.id.imgArticle);
        adapter.onBindViewHolder(row, 0);
        // One holder is bound to story 0 and then at once to story 1, before story 0's picture can
        // arrive.
        adapter.onBindViewHolder(row, 1);
        // This is what the row shows for story 1, and the late picture must not replace it.
        Drawable placeholder = picture.getDrawable();
        AppHost.waitUntil("the first story's picture", () -> !MemoryCacheUtils
                .findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        Thread.sleep(100); // the loader hands the picture over just after caching it
        AppHost.runFor(100);
        // assertSame requires the very same drawable object, so any display of the late bitmap
        // fails the test.
        assertSame(placeholder, picture.getDrawable());
    }

    /** The load-more rule lazy mode (lazy_load "lazyloadheadline") pages by. */
    @Test
    public void pagingAsksForOnePageAtATimeAndStopsAtTheEnd() {
        ArrayList<Headlines> stories = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            stories.add(new Headlines("headlines"));
            stories.get(i).setPicUrl("NA");
        }
        Context context = RuntimeEnvironment.getApplication();
        HeadlinesLazyLoadAdapter adapter = new HeadlinesLazyLoadAdapter(context, stories, "lazyloadheadline");
        // The one-element array is a counter the lambda can increment.
        int[] asked = new int[1];
        adapter.setLoadMoreListener(() -> asked[0]++);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), adapter.TYPE_HEADLINES);
        // Binding position 1 of 3 does not ask for more, because only the last position does.
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(row, 2);
        // A second bind of the last row, before the data changes, must not ask again while the
        // page loads.
        adapter.onBindViewHolder(row, 2);
        assertEquals("the last row asks once while the page loads", 1, asked[0]);
        // notifyDataChanged ends the pending load, so the next bind of the last row asks once
        // more, making 2.
        adapter.notifyDataChanged();
        adapter.onBindViewHolder(row, 2);
        assertEquals(2, asked[0]);
        adapter.setMoreDataAvailable(false);
        // With no more data available, binding the last row asks nothing, so the count stays 2.
        adapter.notifyDataChanged();
        adapter.onBindViewHolder(row, 2);
        assertEquals("an empty page ends the paging", 2, asked[0]);
    }
}
