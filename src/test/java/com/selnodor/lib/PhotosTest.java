/*
 * Drives the Photos pages: the Photos tab's gallery list, the screen a gallery row opens with its
 * photos, and the full-screen pager a photo opens. Several tests also use the gallery list in a
 * LinksChildActivity started from galleriesLink's intent. Screen tests check rebuilt views,
 * restored state, leaving right after a tap, and empty or failed answers, with refresh tapping the
 * toolbar item and waiting for its icon to stop. Adapter tests bind PhotosAdapter and
 * ThumbnailStyleLandAdapter rows directly. assertRecycledRowDropsItsPicture checks that a row
 * rebound to an item without a picture shows none, whether the earlier picture is still pending or
 * already shown.
 */
package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnodor.lib.activities.LinksChildActivity;
import com.selnodor.lib.adapters.PhotosAdapter;
import com.selnodor.lib.adapters.ThumbnailStyleLandAdapter;
import com.selnodor.lib.beans.Photos;
import com.selnodor.lib.beans.Thumbnail;
import com.selnodor.lib.extras.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** Photos: the galleries, a gallery's photos and one photo full screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Test
    public void aGalleryShowsItsPhotosAndAPhotoOpensFullScreen() {
        Activity pager = AppHost.openSchool("Central High School");
        View page = AppHost.showTab(pager, "Photos").getView();
        RecyclerView galleries = page.findViewById(R.id.linksList);
        AppHost.waitUntil("the galleries", () -> galleries.getChildCount() == 3);
        // Row 1 shows the gallery's name, sport, date and photo count, joined as the assertion
        // shows.
        assertEquals("Baseball at Ridgeway | Baseball | 04/14/2026 | 4 Photos", AppHost.rows(galleries).get(1));
        refresh(pager);
        // A refresh must replace the galleries, not add to them, so the count is still 3.
        assertEquals(3, galleries.getAdapter().getItemCount());

        AppHost.tapRow(galleries, 1);
        // The tap has the Photos page load the gallery before the photos screen starts, so the
        // tab's progress bar is waited on first.
        AppHost.waitUntil("the gallery", () -> page.findViewById(R.id.progBar).getVisibility() == View.GONE);
        Activity thumbnails = AppHost.follow();
        RecyclerView photos = thumbnails.findViewById(R.id.listRecyclerView);
        assertEquals(View.VISIBLE, photos.getVisibility());
        // This gallery uses the list view, and the grid view stays hidden.
        assertEquals(View.GONE, thumbnails.findViewById(R.id.gridRecyclerView).getVisibility());
        assertEquals(4, photos.getAdapter().getItemCount());
        assertEquals("The go-ahead run scores", AppHost.rows(photos).get(1));

        // The thumbnail image, not the whole row, is tapped, and the full screen must open on that
        // photo, index 1.
        AppHost.tap(photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgThumbnail));
        AppCompatActivity full = (AppCompatActivity) AppHost.follow();
        // The full screen is titled with the gallery's name.
        assertEquals("Baseball at Ridgeway", full.getSupportActionBar().getTitle());
        ViewPager pictures = full.findViewById(R.id.gallery_pager);
        assertEquals("The go-ahead run scores", shownCaption(pictures));
        // A swipe to the next page; the next frame drawn (computeScroll) ends the pager's scroll there.
        pictures.arrowScroll(View.FOCUS_RIGHT);
        AppHost.runFor(1000);
        pictures.computeScroll();
        assertEquals("Owen Fischer in relief", shownCaption(pictures));

        // Rebuilt views show each item once: the gallery's page, as a pager rebuilds it, and the
        // Photos tab, back from a far tab.
        FragmentManager manager = ((AppCompatActivity) thumbnails).getSupportFragmentManager();
        Fragment gallery = manager.getFragments().get(0);
        // Detaching and attaching rebuilds the fragment's view, and commitNow applies each step at
        // once, so the count is read after both.
        manager.beginTransaction().detach(gallery).commitNow();
        manager.beginTransaction().attach(gallery).commitNow();
        // The count must be 4, not 8.
        assertEquals(4, ((RecyclerView) gallery.getView().findViewById(R.id.listRecyclerView)).getAdapter().getItemCount());
        AppHost.showTab(pager, "News");
        View rebuilt = AppHost.showTab(pager, "Photos").getView();
        AppHost.waitUntil("the galleries again", () -> rebuilt.findViewById(R.id.progBar).getVisibility() == View.GONE);
        // The Photos tab, rebuilt after the News tab was shown, must still list 3 galleries.
        assertEquals(3, ((RecyclerView) rebuilt.findViewById(R.id.linksList)).getAdapter().getItemCount());
    }

    @Test
    public void withoutADividerColourOrRestoredBeforeTheAnswerTheGalleriesStillShow() {
        AppHost.openSchool("Central High School");
        // unsaved, as a school whose colours answer lacks it leaves it
        new SharedPreference().removeValue(RuntimeEnvironment.getApplication(), "TableCellSelection");
        // The state is saved before the main looper has run, so before the answer, and the screen
        // is built again from it as Android does, through a parcel.
        Bundle state = new Bundle();
        // The whole lifecycle runs before any answer can arrive, so the saved state holds no
        // galleries yet.
        Robolectric.buildActivity(LinksChildActivity.class, galleriesLink())
                .create().start().resume().pause().stop().saveInstanceState(state).destroy();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        // This rewinds to the start, because reading from the write position would find nothing.
        parcel.setDataPosition(0);
        // The test's class loader is used to unparcel the bundle's contents.
        Bundle restored = parcel.readBundle(PhotosTest.class.getClassLoader());
        // setup(restored) creates the screen from that state through resume, and it must still
        // fetch and show all 3 galleries.
        Activity screen = Robolectric.buildActivity(LinksChildActivity.class, galleriesLink()).setup(restored).get();
        RecyclerView galleries = screen.findViewById(R.id.linksList);
        AppHost.waitUntil("the galleries", () -> galleries.getChildCount() == 3);
    }

    @Test
    public void backRightAfterTappingAGalleryOpensNothingWhenItsAnswerComes() {
        AppHost.openSchool("Central High School");
        ActivityController<LinksChildActivity> screen = Robolectric.buildActivity(LinksChildActivity.class, galleriesLink()).setup();
        RecyclerView galleries = screen.get().findViewById(R.id.linksList);
        AppHost.waitUntil("the galleries", () -> galleries.getChildCount() == 3);
        View row = galleries.getChildAt(1);
        // This is the centre of row 1; for example, a row spanning 0 to 480 across and 100 to 200
        // down gives (240, 150).
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Back just after the tap's delayed handler has asked for the gallery: posted from the
        // same up event, so it is due with that handler and runs next, before any answer
        galleries.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.postDelayed(() -> screen.pause().stop().destroy(), 300);
                }
                // Returning false lets the list still handle the touch, so the tap's own handler
                // runs.
                return false;
            }
        });
        long now = SystemClock.uptimeMillis();
        galleries.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The tap is a down and an up at the same point, 50 ms apart, sharing one down time.
        galleries.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // This allows two seconds for the gallery's answer to reach the destroyed screen.
        long answered = System.currentTimeMillis() + 2000;
        AppHost.waitUntil("the gallery's answer", () -> System.currentTimeMillis() > answered);
        // The late answer must not have started any screen.
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void noGalleriesOrAFailingServerShowNoResultsAndTheRefreshIconStops() {
        // This school has no galleries, so the answer is empty.
        AppHost.openSchool("Lakeview Academy");
        Activity screen = AppHost.start(galleriesLink());
        AppHost.waitUntil("the empty answer", () -> screen.findViewById(R.id.progBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linksNoResTxt).getVisibility());
        // Refresh must stop its icon even when the answer is empty.
        refresh(screen);

        Activity pager = AppHost.openUnreachableSchool();
        View page = AppHost.showTab(pager, "Photos").getView();
        AppHost.waitUntil("the failed answer", () -> page.findViewById(R.id.progBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.linksNoResTxt).getVisibility());
        // The same holds when the server cannot be reached.
        refresh(pager);
    }

    @Test
    public void aGalleryWithoutADateShowsItsSportAloneAndItsPhotoCount() {
        Context context = RuntimeEnvironment.getApplication();
        // The divider colour is saved first, as a school's colours answer would save it.
        new SharedPreference().save(context, "TableCellSelection", "#DDDDDD");
        Photos gallery = new Photos();
        gallery.setName("Spring Practice");
        gallery.setSportName("Track");
        gallery.setGalleryDate("NA");
        gallery.setPhotoCount("12");
        gallery.setThumbnail("NA");
        ArrayList<Photos> list = new ArrayList<>();
        list.add(gallery);
        RecyclerView.Adapter adapter = new PhotosAdapter(context, list);
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("Track", ((TextView) row.itemView.findViewById(R.id.txtCategory)).getText().toString());
        // With the date "NA", the category line holds only the sport and the date line only the
        // photo count, as in "12 Photos".
        assertEquals("12 Photos", ((TextView) row.itemView.findViewById(R.id.txtDateTime)).getText().toString());

        Photos pictured = new Photos();
        pictured.setGalleryDate("NA");
        pictured.setThumbnail("https://demo.schools.example/images/gallery7001/t/p3.png");
        // This gallery with a picture becomes item 1, while item 0's thumbnail is "NA".
        list.add(pictured);
        assertRecycledRowDropsItsPicture(adapter, R.id.imgPhotos);
    }

    @Test
    public void aRecycledPhotoRowWithoutAnImageShowsNoneOfTheEarlierOne() {
        Thumbnail without = new Thumbnail();
        without.setCaption("NA");
        Thumbnail pictured = new Thumbnail();
        pictured.setImage("https://demo.schools.example/images/gallery7001/p3.png");
        pictured.setCaption("NA");
        ArrayList<Thumbnail> list = new ArrayList<>();
        list.add(without);
        // Item 0 has no image and item 1 has one, the layout the helper needs.
        list.add(pictured);
        assertRecycledRowDropsItsPicture(new ThumbnailStyleLandAdapter(RuntimeEnvironment.getApplication(), list), R.id.imgThumbnail);
    }

    /**
     * Item 1 has a picture that no other test shows (so it is not yet in the loader's memory) and
     * item 0 none: a row bound to item 0 while its picture for item 1 is still coming, or after it
     * came, shows no picture.
     */
    private static void assertRecycledRowDropsItsPicture(RecyclerView.Adapter adapter, int imageId) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder early = adapter.createViewHolder(parent, 0);
        RecyclerView.ViewHolder late = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(early, 1);
        // Both rows bound to item 1 start its picture load, and early is then rebound to item 0
        // while that load is pending.
        adapter.bindViewHolder(late, 1);
        adapter.bindViewHolder(early, 0);
        ImageView loaded = late.itemView.findViewById(imageId);
        // The late row showing a picture marks that the load is done.
        AppHost.waitUntil("the picture", () -> loaded.getDrawable() != null);
        // A further second lets early's load, started for item 1, also end.
        long settled = System.currentTimeMillis() + 1000;
        AppHost.waitUntil("the earlier row's load to end", () -> System.currentTimeMillis() > settled);
        assertNull(((ImageView) early.itemView.findViewById(imageId)).getDrawable());
        // Rebinding a row that already shows the picture to item 0 must clear the image at once,
        // with no wait.
        adapter.bindViewHolder(late, 0);
        assertNull(loaded.getDrawable());
    }

    private static Intent galleriesLink() {
        // The type extra is the enum constant's ordinal, so its value depends on the order in
        // which linksDataType declares its constants.
        return new Intent(RuntimeEnvironment.getApplication(), LinksChildActivity.class)
                .putExtra("type", LinksChildActivity.linksDataType.Gallery.ordinal());
    }

    /** Taps the toolbar's refresh item and waits until its spinning icon goes. */
    private static void refresh(Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_refresh);
        toolbar.getMenu().performIdentifierAction(R.id.action_refresh, 0);
        // The spinning icon must already be set when the tap returns, before any answer arrives.
        assertNotNull(item.getActionView());
        AppHost.waitUntil("the refresh icon to stop", () -> item.getActionView() == null);
    }

    /** The caption of the page the pager shows. */
    private static String shownCaption(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The child whose left edge equals scrollX is the page in view. The method returns
            // null while the pager rests between pages.
            if (child.getLeft() == pager.getScrollX()) {
                return ((TextView) child.findViewById(R.id.txtCaption)).getText().toString();
            }
        }
        return null;
    }
}
