/*
 * Drives the Facilities tab of schools opened through AppHost. Each test shows the tab, waits for
 * the list to lay out its rows, then taps a row and follows the screen it starts to check that
 * screen's picture pager, dot indicator and description web view. pictureIn tells a placeholder
 * from a loaded picture by the resource a drawable was made from. shownPage finds the pager child
 * lined up with the current scroll. The assertions depend on the fixed facility data each school
 * answers with.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnodor.lib.activities.LinksChildActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Facilities: the list, a facility's pictures and description, a picture full screen. */
@RunWith(RobolectricTestRunner.class)
public class FacilitiesTest {

    @Test
    public void aFacilityShowsItsPicturesAndOneOpensFullScreen() {
        Activity pager = AppHost.openSchool("Central High School");
        RecyclerView list = AppHost.showTab(pager, "Facilities").getView().findViewById(R.id.linksList);
        // This waits on child count rather than item count, because rows() and pictureIn read rows
        // that are laid out.
        AppHost.waitUntil("the facilities", () -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("Bulldog Stadium", "Central Fieldhouse", "Bulldog Field"), AppHost.rows(list));
        assertEquals(1, list.getItemDecorationCount());
        // Rows 0 and 1 have pictures, so pictureIn returns -1 once their bitmaps replace the
        // placeholder. Row 2 has none and keeps the noimage resource, which the next line checks.
        AppHost.waitUntil("the first pictures", () -> pictureIn(list, 0) == -1 && pictureIn(list, 1) == -1);
        assertEquals(R.drawable.noimage, pictureIn(list, 2));

        AppHost.tapText(list, "Bulldog Stadium");
        Activity article = AppHost.follow();
        ViewPager rotator = article.findViewById(R.id.rotator);
        AppHost.waitUntil("the pictures", () -> rotator.getAdapter() != null);
        // The stadium has three pictures, and with more than one the dot indicator is visible.
        assertEquals(3, rotator.getAdapter().getCount());
        assertEquals(View.VISIBLE, article.findViewById(R.id.indicator).getVisibility());
        WebView description = article.findViewById(R.id.webDetailView);
        // The description is handed to the web view as data with a base URL, so the shadow's last
        // loadDataWithBaseURL call holds the HTML checked here.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Bulldog Stadium seats 8,000"));

        // A swipe to the next page; the next frame drawn (computeScroll) ends the pager's scroll there.
        rotator.arrowScroll(View.FOCUS_RIGHT);
        AppHost.runFor(1000);
        rotator.computeScroll();
        // Tapping the page now in view opens the full-screen pager, which must open on the index
        // the swipe reached, 1.
        AppHost.tap(shownPage(rotator));
        Activity full = AppHost.follow();
        ViewPager pictures = full.findViewById(R.id.full_screen_pager);
        assertEquals(1, pictures.getCurrentItem());
        // The full-screen caption is the facility's name.
        assertEquals("Bulldog Stadium", ((TextView) shownPage(pictures).findViewById(R.id.txtCaption)).getText().toString());
    }

    @Test
    public void oneOrNoPictureShowsNoDotsOrNoRotator() {
        Activity pager = AppHost.openSchool("Central High School");
        RecyclerView list = AppHost.showTab(pager, "Facilities").getView().findViewById(R.id.linksList);
        AppHost.waitUntil("the facilities", () -> list.getChildCount() == 3);
        AppHost.tapText(list, "Central Fieldhouse");
        Activity one = AppHost.follow();
        ViewPager rotator = one.findViewById(R.id.rotator);
        AppHost.waitUntil("the picture", () -> rotator.getAdapter() != null);
        assertEquals(1, rotator.getAdapter().getCount());
        assertEquals(View.GONE, one.findViewById(R.id.indicator).getVisibility());

        // The tap goes to the first screen's list, which is still alive, so a second tap there
        // starts the next facility's screen.
        AppHost.tapText(list, "Bulldog Field");
        Activity none = AppHost.follow();
        // With no pictures the whole pager layout is gone, not only the dots.
        assertEquals(View.GONE, none.findViewById(R.id.pagerLayout).getVisibility());
        WebView description = none.findViewById(R.id.webDetailView);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("The home of Central baseball"));
    }

    @Test
    public void aFacilityWithoutANameShowsNoneAndTheListShownAgainHoldsEachOnce() {
        Activity pager = AppHost.openSchool("Westfield High School");
        RecyclerView list = AppHost.showTab(pager, "Facilities").getView().findViewById(R.id.linksList);
        // This school answers with ten facilities, more than fit on screen, so rows are recycled
        // while scrolling.
        AppHost.waitUntil("the facilities", () -> list.getAdapter().getItemCount() == 10);
        // the last facility has no name; its row was made for a facility scrolled off the top
        assertEquals("", ((TextView) LinksTest.lastRow(list).findViewById(R.id.facilityName)).getText().toString());
        // shown again after a tab far off, the rebuilt list holds each facility once
        View again = LinksTest.showAgain(pager, "Links", "Facilities");
        // This is the adapter's item count, so a list that appended its items again would report
        // 20 instead of 10.
        assertEquals(10, ((RecyclerView) again.findViewById(R.id.linksList)).getAdapter().getItemCount());
    }

    @Test
    public void aFacilityLeftBeforeItsFirstPictureComesLetsThePictureGo() {
        RecyclerView list = AppHost.showTab(AppHost.openSchool("Central High School"), "Facilities").getView().findViewById(R.id.linksList);
        AppHost.waitUntil("the facilities", () -> list.getChildCount() == 3);
        AppHost.tapText(list, "Bulldog Stadium");
        // opened and left at once
        Robolectric.buildActivity(LinksChildActivity.class, AppHost.nextStarted()).create().start().resume().pause().stop().destroy();
        // Nothing is asserted, so the test fails only if something throws during these 1.5 seconds
        // after the screen is gone.
        long loaded = System.currentTimeMillis() + 1500;
        AppHost.waitUntil("the picture", () -> System.currentTimeMillis() > loaded);
    }

    @Test
    public void aFailingServerShowsNoResults() {
        View page = AppHost.showTab(AppHost.openUnreachableSchool(), "Facilities").getView();
        // The progress bar being gone marks that the failed request was handled. The no-results
        // text must then show in place of rows.
        AppHost.waitUntil("the failed answer", () -> page.findViewById(R.id.progBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.linksNoResTxt).getVisibility());
    }

    /** The resource a row's picture was made from: the placeholder's, or -1 for a loaded picture. */
    private static int pictureIn(RecyclerView list, int row) {
        Drawable picture = ((ImageView) list.getChildAt(row).findViewById(R.id.facilityImage)).getDrawable();
        // Robolectric's getCreatedFromResId gives -1 for a drawable made from a bitmap rather than
        // a resource. A null drawable gives 0, which matches neither the placeholder's id nor -1.
        return picture == null ? 0 : shadowOf(picture).getCreatedFromResId();
    }

    /** The page a pager shows. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the scroll offset is the one in view. For example,
            // with 480-pixel pages, after a move to page 1 both scrollX and that page's left are
            // 480.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // This returns null while the pager rests between pages.
        return null;
    }
}
