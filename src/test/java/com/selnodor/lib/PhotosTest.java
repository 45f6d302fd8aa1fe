package com.selnodor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnodor.lib.activities.LinksChildActivity;
import com.selnodor.lib.adapters.PhotosAdapter;
import com.selnodor.lib.beans.Photos;
import com.selnodor.lib.extras.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Job 13, photos: the galleries, a gallery's photos and one photo full screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Test
    public void aGalleryShowsItsPhotosAndAPhotoOpensFullScreen() {
        Activity pager = AppHost.openSchool("Central High School");
        View page = AppHost.showTab(pager, "Photos").getView();
        RecyclerView galleries = page.findViewById(R.id.linksList);
        AppHost.waitUntil("the galleries", () -> galleries.getChildCount() == 3);
        assertEquals("Baseball at Ridgeway | Baseball | 04/14/2026 | 4 Photos", AppHost.rows(galleries).get(1));
        refresh(pager);
        assertEquals(3, galleries.getAdapter().getItemCount());

        AppHost.tapRow(galleries, 1);
        AppHost.waitUntil("the gallery", () -> page.findViewById(R.id.progBar).getVisibility() == View.GONE);
        Activity thumbnails = AppHost.follow();
        RecyclerView photos = thumbnails.findViewById(R.id.listRecyclerView);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(View.GONE, thumbnails.findViewById(R.id.gridRecyclerView).getVisibility());
        assertEquals(4, photos.getAdapter().getItemCount());
        assertEquals("The go-ahead run scores", AppHost.rows(photos).get(1));

        AppHost.tap(photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgThumbnail));
        AppCompatActivity full = (AppCompatActivity) AppHost.follow();
        assertEquals("Baseball at Ridgeway", full.getSupportActionBar().getTitle());
        ViewPager pictures = full.findViewById(R.id.gallery_pager);
        assertEquals("The go-ahead run scores", shownCaption(pictures));
        // A swipe to the next page; the next frame drawn (computeScroll) ends the pager's scroll there.
        pictures.arrowScroll(View.FOCUS_RIGHT);
        AppHost.runFor(1000);
        pictures.computeScroll();
        assertEquals("Owen Fischer in relief", shownCaption(pictures));
    }

    @Test
    public void noGalleriesOrAFailingServerShowNoResultsAndTheRefreshIconStops() {
        AppHost.openSchool("Lakeview Academy");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), LinksChildActivity.class)
                .putExtra("type", LinksChildActivity.linksDataType.Gallery.ordinal());
        Activity screen = AppHost.start(link);
        AppHost.waitUntil("the empty answer", () -> screen.findViewById(R.id.progBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linksNoResTxt).getVisibility());
        refresh(screen);

        Activity pager = AppHost.openUnreachableSchool();
        View page = AppHost.showTab(pager, "Photos").getView();
        AppHost.waitUntil("the failed answer", () -> page.findViewById(R.id.progBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.linksNoResTxt).getVisibility());
        refresh(pager);
    }

    @Test
    public void aGalleryWithoutADateShowsItsSportAloneAndItsPhotoCount() {
        Context context = RuntimeEnvironment.getApplication();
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
        assertEquals("12 Photos", ((TextView) row.itemView.findViewById(R.id.txtDateTime)).getText().toString());
    }

    /** Taps the toolbar's refresh item and waits until its spinning icon goes. */
    private static void refresh(Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_refresh);
        toolbar.getMenu().performIdentifierAction(R.id.action_refresh, 0);
        assertNotNull(item.getActionView());
        AppHost.waitUntil("the refresh icon to stop", () -> item.getActionView() == null);
    }

    /** The caption of the page the pager shows. */
    private static String shownCaption(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return ((TextView) child.findViewById(R.id.txtCaption)).getText().toString();
            }
        }
        return null;
    }
}
