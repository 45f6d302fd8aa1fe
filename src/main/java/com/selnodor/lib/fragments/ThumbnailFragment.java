/*
 * Shows a gallery's photos, passed in as a JSON array string under the data argument, either as a
 * parallax list or as a grid. onCreate reads the arguments and the photosDetailViewStyle string.
 * onViewCreated parses the JSON into Thumbnail items and picks the layout from that style. When
 * there are items, it also sets up the action bar and makes Back finish the activity with a slide
 * animation. An empty result shows the no-results text and a snackbar instead.
 */
package com.selnodor.lib.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodor.lib.R;
import com.selnodor.lib.adapters.ThumbnailGridAdapter;
import com.selnodor.lib.adapters.ThumbnailStyleLandAdapter;
import com.selnodor.lib.beans.Thumbnail;
import com.selnodor.lib.extras.GridSpacingItemDecoration;
import com.selnodor.lib.extras.ItemOffsetDecoration;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;
import com.google.android.gms.analytics.Tracker;
import com.yayandroid.parallaxrecyclerview.ParallaxRecyclerView;
import com.yayandroid.parallaxrecyclerview.ParallaxViewHolder;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThumbnailFragment extends Fragment {
    private static final String LOG_TAG = "ThumbnailFragment";
    private int mPos;
    /**
     * title starts as a single space and becomes the first item's name only when onViewCreated
     * runs with isFromActivity set and an action bar present.
     */
    private String title = " ", data, thumbnailStyle;
    private boolean mTeams, isFromActivity;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager = null;
    private ThumbnailGridAdapter thumbnailGridAdapter;
    private ThumbnailStyleLandAdapter thumbnailStyleLandAdapter;
    private ProgressBar pb;
    /**
     * Filled by parseThumbnailsData and also handed to the list adapter, so both refer to the same
     * items; each parse empties it first, so a rebuilt view shows every photo once.
     */
    ArrayList<Thumbnail> thumbnailsList = new ArrayList<Thumbnail>();
    private Tracker mTracker;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPos = getArguments().getInt("position");
        mTeams = getArguments().getBoolean("teams");
        data = getArguments().getString("data");
        isFromActivity = getArguments().getBoolean("isFromActivity");
        mTracker = SidhelpApplication.getTracker();
        // A value of "1" selects the parallax list; any other value selects the grid.
        thumbnailStyle = getString(R.string.photosDetailViewStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onViewCreated, so title already holds the first item's name if
        // onViewCreated set it.
        mTracker.setScreenName("Thumbnail - " + title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_thumbnail_layout, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ParallaxRecyclerView thumbnailRecyclerView = (ParallaxRecyclerView) view.findViewById(R.id.listRecyclerView);
        final RecyclerView gridRecyclerView = (RecyclerView) view.findViewById(R.id.gridRecyclerView);
        pb = (ProgressBar) view.findViewById(R.id.progBar);
        TextView noResTxt = (TextView) view.findViewById(R.id.linksNoResTxt);

        SharedPreference sharedPreference = new SharedPreference();

        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.thumbnail_page);
        new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);

        // When isHsApp is true, the background is the colour string stored under Background, read
        // by Color.parseColor; otherwise a fixed drawable is used.
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            String bkg = sharedPreference.getValue(getActivity(), "Background");
            if (!TextUtils.isEmpty(bkg))
                mainLayout.setBackgroundColor(Color.parseColor(bkg));
        } else {
            mainLayout.setBackgroundResource(R.drawable.bg_img);
        }

        // The returned list is the thumbnailsList field itself, so both adapters below see the
        // same contents whichever name they are given.
        ArrayList<Thumbnail> thumbNailList = parseThumbnailsData(data);
        if (thumbnailStyle.equals("1")) {
            thumbnailStyleLandAdapter = new ThumbnailStyleLandAdapter(getActivity(), thumbnailsList);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            thumbnailRecyclerView.setLayoutManager(linearLayoutManager);
            thumbnailRecyclerView.setHasFixedSize(true);
            thumbnailRecyclerView.setAdapter(thumbnailStyleLandAdapter);
            gridRecyclerView.setVisibility(View.GONE);
            if (!thumbNailList.isEmpty()) {
                thumbnailStyleLandAdapter.setLinkName(thumbNailList.get(0).getName());
            }

            // On every scroll, each visible row whose holder is a ParallaxViewHolder runs its
            // image animation again, so the picture moves with the scroll position.
            thumbnailRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Walking through visible views and animate the image if there is
                    for (int i = firstVisiblePosition; i <= lastVisibleItemPosition; i++) {
                        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder instanceof ParallaxViewHolder) {
                            ((ParallaxViewHolder) holder).animateImage();
                        }
                    }
                }
            });
            thumbnailStyleLandAdapter.notifyDataSetChanged();
        } else {
            thumbnailGridAdapter = new ThumbnailGridAdapter(getActivity(), thumbNailList);
            gridRecyclerView.setVisibility(View.VISIBLE);
            thumbnailRecyclerView.setVisibility(View.GONE);
            // The grid uses one more column than calculateNoOfColumns returns, so 2 becomes 3
            // spans; the spacing decoration gets the same count so its gaps match the columns.
            final int noOfColumns = Utills.getInstance().calculateNoOfColumns(getActivity());
            gridLayoutManager = new GridLayoutManager(getActivity(), noOfColumns + 1);
            gridRecyclerView.addItemDecoration(new GridSpacingItemDecoration(noOfColumns + 1, 2, false));
            gridRecyclerView.setLayoutManager(gridLayoutManager);
            gridRecyclerView.setHasFixedSize(true);
            gridRecyclerView.setItemAnimator(new DefaultItemAnimator());
            gridRecyclerView.setAdapter(thumbnailGridAdapter);
            if (!thumbNailList.isEmpty()) {
                thumbnailGridAdapter.setLinkName(thumbNailList.get(0).getName());
            }

            thumbnailGridAdapter.notifyDataSetChanged();

        }
        setHasOptionsMenu(true);

        // Only a non-empty list sets up the action bar, the album folder and Back handling.
        if (thumbNailList != null && thumbNailList.size() != 0) {
            AppCompatActivity act = (AppCompatActivity) getActivity();
            // Applies only when the isFromActivity argument is set: the visible title is blanked
            // to a space and the logo and up arrow are shown.
            if (act.getSupportActionBar() != null && isFromActivity) {
                title = thumbNailList.get(0).getName();
                act.getSupportActionBar().setTitle(" ");
                act.getSupportActionBar().setLogo(R.drawable.ic_toolbar_drawble);
                act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
                    sharedPreference.getValue(getActivity(), "UniversityName");
                }
            }
            String albumName = "MyImagess";
            // Makes sure the MyImagess folder exists under the public Pictures directory.
            createFile(getActivity(), albumName, "", true);
            setHasOptionsMenu(true);
            // The view must be focusable and hold focus for its key listener to receive the Back
            // key.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Only the key-down of Back is consumed; every other key returns false and
                    // passes on.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            return true;
                        }

                    }
                    return false;
                }
            });
        } else {
            noResTxt.setVisibility(View.VISIBLE);
            Utills.getInstance().showSnackBar(mainLayout, getActivity().getResources().getString(R.string.noResults));
        }
    }

    /**
     * Resolves fileName inside either the public album folder, when isExternal is true, or the
     * app-private directory named folder.
     */
    private File createFile(Context context, String folder, String fileName, boolean
            isExternal) {
        File directoryFile;
        if (isExternal) {
            directoryFile = getAlbumStorageDir(folder);

        } else {
            directoryFile = context.getDir(folder, Context.MODE_PRIVATE);
        }
        return new File(directoryFile, fileName);
    }

    private File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        // mkdirs also returns false when the folder already exists; in either case the same File
        // is returned.
        if (!file.mkdirs()) {
            Log.e("ImageSaver", "Directory not created");
        }
        return file;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home does the same as the Back key handler: it finishes the activity with the same slide
        // animation.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empties and refills the thumbnailsList field, then returns that same list. Each element must
     * be a JSON object; the keys galleryID, name, caption, image, thumbnail and galleryDate are
     * optional and default to NA when absent. A JSONException, from malformed text or a non-object
     * element, is printed and stops parsing but keeps the items added before it, so an array whose
     * third element is a number yields two items.
     */
    private ArrayList<Thumbnail> parseThumbnailsData(String data) {
        thumbnailsList.clear();
        try {
            JSONArray thumbNailArray = new JSONArray(data);
            for (int i = 0; i < thumbNailArray.length(); i++) {
                String galleryId = "NA", name = "NA", caption = "NA", image = "NA", thumbnail = "NA", gDate = "NA";
                JSONObject thumbObject = thumbNailArray.getJSONObject(i);
                if (Utills.contains(thumbObject, "galleryID"))
                    galleryId = thumbObject.getString("galleryID");
                if (Utills.contains(thumbObject, "name"))
                    name = thumbObject.getString("name");
                if (Utills.contains(thumbObject, "caption"))
                    caption = thumbObject.getString("caption");
                if (Utills.contains(thumbObject, "image"))
                    image = thumbObject.getString("image");
                if (Utills.contains(thumbObject, "thumbnail")) {
                    thumbnail = thumbObject.getString("thumbnail");
                }
                if (Utills.contains(thumbObject, "galleryDate"))
                    gDate = thumbObject.getString("galleryDate");
                Thumbnail thumbnails = new Thumbnail();
                thumbnails.setGalleryID(galleryId);
                thumbnails.setName(name);
                thumbnails.setCaption(caption);
                thumbnails.setImage(image);
                thumbnails.setThumbnail(thumbnail);
                thumbnails.setGalleryDate(gDate);
                thumbnailsList.add(thumbnails);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return thumbnailsList;
    }
}
