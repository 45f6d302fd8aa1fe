/*
 * Shows the videos of one YouTube playlist, where the playlist id and display flags come from a
 * string array picked by tab position or by the link flag. onViewCreated builds the list and, on
 * tablets, a paging rotator with a dot indicator. It then either starts a Volley GET to the
 * YouTube Data API playlistItems endpoint or restores the lists saved by onSaveInstanceState. The
 * response handler parses items with parseResponseJson. On tablets the first mRotatorMax videos go
 * to the rotator and the rest to the list, while phones put all of them in the list. Tapping a row
 * opens that video's watch URL, and a refresh menu item repeats the request.
 */
package com.selnodor.lib.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.selnodor.lib.R;
import com.selnodor.lib.adapters.VideosRotatorAdapter;
import com.selnodor.lib.adapters.YoutubeAdapter;
import com.selnodor.lib.beans.Youtube;
import com.selnodor.lib.extras.ClickListener;
import com.selnodor.lib.extras.InsetDivider;
import com.selnodor.lib.extras.RecyclerTouchListener;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.VolleySingleton;
import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be created with an arguments bundle holding "position", "teams", "isFromActivity" and
 * "linkName", because onCreate reads all four from getArguments().
 */
public class YoutubeFragment extends Fragment {

    private final static String LOG_TAG = YoutubeFragment.class.getSimpleName();
    /**
     * Index into the tabs TypedArray that picks which tab's string array supplies the playlist id
     * and flags when the fragment is not opened from a link.
     */
    private int mPos;


    /**
     * Videos shown in the RecyclerView. On tablets it holds only the entries after the first
     * mRotatorMax, and the click handler looks up rows in this list by position.
     */
    private ArrayList<Youtube> youtubeList = new ArrayList<Youtube>();
    /**
     * Videos shown in the tablet rotator. Phones never fill it, so it stays empty there.
     */
    private ArrayList<Youtube> youtubeTopList = new ArrayList<Youtube>();
    private RecyclerView youtubeRecyclerView;
    private RelativeLayout mainLayout;
    private YoutubeAdapter youtubeAdapter;
    private TextView youtubeNoResTxt;
    /**
     * Each entry is the resource id of a string array whose index 6 is the playlist id, index 7
     * the crop flag and optional index 8 the uploader flag.
     */
    private TypedArray tabs;

    private MenuItem mRefreshItem;
    private ProgressBar pb;

    private static final String STATE_YOUTUBE = "state_youtube";
    private static final String STATE_YOUTUBE_TOP = "state_youtube_top";

    /**
     * When true, the fixed youtubePlaylist array is used instead of the tab array, and the action
     * bar gets an up arrow.
     */
    private boolean isFromLink;
    private String linkName;
    private DotIndicator mIndicator;

    private ViewPager mPager;

    private RelativeLayout youtubePagerLayout;


    private boolean mTeams;
    private boolean mCrop = false;
    private boolean mUploader = false;

    /**
     * Number of leading playlist items sent to the tablet rotator instead of the list. It also
     * drives the pager's offscreen page limit.
     */
    private int mRotatorMax = 5;


    private VideosRotatorAdapter videosRotatorAdapter;


    public YoutubeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPos = getArguments().getInt("position");
        mTeams = getArguments().getBoolean("teams");
        isFromLink = getArguments().getBoolean("isFromActivity");
        linkName = getArguments().getString("linkName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_youtube, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainLayout = (RelativeLayout) view.findViewById(R.id.youtube_layout);
        youtubeRecyclerView = (RecyclerView) view.findViewById(R.id.youtubeList);
        youtubeNoResTxt = (TextView) view.findViewById(R.id.noResTxt);
        pb = (ProgressBar) view.findViewById(R.id.progBar);

        String dotColor = null;

        SharedPreference sharedPreference=new SharedPreference();

        // In the hs-app variant the tab set depends on the tab index saved in preferences, and the
        // selected-dot colour is also a preference. Otherwise both come from app resources.
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {

            int selectedTab=sharedPreference.getIntValue(getActivity(),"selected_tab");
            dotColor=sharedPreference.getValue(getActivity(), "Default");

            this.tabs = Utills.getInstance().getSchoolTab(getActivity(),selectedTab);

        }else{

            this.tabs = getResources().obtainTypedArray(R.array.TabBars);
            dotColor=getActivity().getString(R.string.Default);

        }

        String[] tabInfo;

        if (isFromLink) {
            tabInfo = getResources().getStringArray(R.array.youtubePlaylist);
        } else {

            tabInfo = getResources().getStringArray(tabs.getResourceId(mPos, 0));
        }

        // Index 7 is read before the length check, so every tab array needs at least eight
        // entries, and only the ninth (uploader) is optional.
        mCrop = Boolean.valueOf(tabInfo[7]);

        // An eight-entry array gives mUploader false. A nine-entry one parses index 8 with
        // Boolean.valueOf, so any text other than "true" (case ignored) also yields false.
        if (tabInfo.length == 8) {

            mUploader = false;

        } else {

            mUploader = Boolean.valueOf(tabInfo[8]);

        }

        mainLayout.setBackgroundResource(R.drawable.bg_img);


        // When offline at creation, only the snackbar and the no-results text are shown. No
        // adapter, click listener or options menu is set up, so the refresh item cannot appear
        // until the view is rebuilt.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {

            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            youtubeNoResTxt.setVisibility(View.VISIBLE);

        } else {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            youtubeRecyclerView.setHasFixedSize(true);
            youtubeRecyclerView.setLayoutManager(linearLayoutManager);
            // This drawable divider is only applied outside the hs-app variant.
            Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.divider_sample);

            if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {

                // The divider color comes from preferences. A school whose colours lack it gets
                // no divider.
                String dividerColor = sharedPreference.getValue(getActivity(),"TableCellSelection");
                if (!TextUtils.isEmpty(dividerColor)) {
                    RecyclerView.ItemDecoration dividerItemDecoration = new InsetDivider.Builder(getActivity())
                            .orientation(LinearLayoutManager.VERTICAL)
                            .dividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_size))
                            .color(Color.parseColor(dividerColor))
                            .insets(getResources().getDimensionPixelSize(R.dimen.divider_size), 0)
                            .overlay(true)
                            .build();

                    youtubeRecyclerView.addItemDecoration(dividerItemDecoration);
                }
            } else {

                youtubeRecyclerView.addItemDecoration(new DividerItemDecoration(divider));
            }
            // The rotator views are only looked up on tablets, so mPager, mIndicator and
            // youtubePagerLayout stay null on phones. Every later use of them sits behind the same
            // isTablet check.
            if (((SidhelpApplication) getActivity().getApplication()).isTablet()) {

                youtubePagerLayout = (RelativeLayout) view.findViewById(R.id.youtube_pager_layout);

                mPager = (ViewPager) view.findViewById(R.id.youtube_rotator);

                // With mRotatorMax at 5 this gives 4, which keeps every other rotator page alive
                // beside the current one. Larger maxima are capped at 5.
                mPager.setOffscreenPageLimit(mRotatorMax <= 5 ? mRotatorMax - 1 : 5);


                videosRotatorAdapter = new VideosRotatorAdapter(this, getActivity(), youtubeTopList, mCrop, mUploader);

                mPager.setAdapter(videosRotatorAdapter);

                // In portrait, height is the configured height/width ratio times the display
                // width, floored. A 9:16 ratio on a 1080-pixel-wide display gives floor(0.5625 ×
                // 1080) = 607 pixels. Crop mode swaps in the crop height as the numerator.
                if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT) {

                    if (!mCrop) {

                        mPager.getLayoutParams().height = (int)
                                Math.floor(((float) getResources().getInteger(R.integer.video_rotator_height)
                                        / (float) getResources().getInteger(R.integer.video_rotator_width))
                                        * ((float) getActivity().getWindowManager().getDefaultDisplay().getWidth()));

                    } else {

                        mPager.getLayoutParams().height = (int)
                                Math.floor(((float) getResources().getInteger(R.integer.video_rotator_crop_height)
                                        / (float) getResources().getInteger(R.integer.video_rotator_width))
                                        * ((float) getActivity().getWindowManager().getDefaultDisplay().getWidth()));
                    }

                } else {

                    // In landscape the same product is capped at half the display height. With a
                    // 9:16 ratio on a 1920 × 1080 display, min(1080, 540) gives 540 pixels.
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                    int deviceHeight = displaymetrics.heightPixels;

                    if (!mCrop) {

                        mPager.getLayoutParams().height = (int) Math.min(
                                Math.floor(((float) getResources().getInteger(R.integer.video_rotator_height)
                                        / (float) getResources().getInteger(R.integer.video_rotator_width))
                                        * ((float) getActivity().getWindowManager().getDefaultDisplay().getWidth())),
                                deviceHeight * 0.50);

                    } else {

                        mPager.getLayoutParams().height =
                                (int) Math.min(
                                        Math.floor(((float) getResources().getInteger(R.integer.video_rotator_crop_height)
                                                / (float) getResources().getInteger(R.integer.video_rotator_width))
                                                * ((float) getActivity().getWindowManager().getDefaultDisplay().getWidth())),
                                        deviceHeight * 0.50);
                    }

                }

                mIndicator = (DotIndicator) view.findViewById(R.id.youtube_indicator);
                // The top list is still empty on a fresh start, so the count is 0 until a response
                // or restored state sets the real number.
                mIndicator.setNumberOfItems(youtubeTopList.size());
                if (!TextUtils.isEmpty(dotColor)) {
                    mIndicator.setSelectedDotColor(Color.parseColor(dotColor));
                }
                mIndicator.setUnselectedDotColor(Color.WHITE);
                mIndicator.setSelectedItem(0, true);

                // Keeps the indicator's highlighted dot in step with the page the user swipes to.
                mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {

                        mIndicator.setSelectedItem(position, true);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }

            // The response handler later fills youtubeList in place and calls
            // notifyDataSetChanged, while restored state is handed over through setYoutubeList
            // instead.
            youtubeAdapter = new YoutubeAdapter(getActivity(), youtubeList, mCrop, mUploader);
            youtubeRecyclerView.setAdapter(youtubeAdapter);


            // Only reached when online at creation. This is what makes onCreateOptionsMenu run and
            // add the refresh item.
            setHasOptionsMenu(true);

            // Data is fetched on a fresh start, and after a configuration change that saved no
            // videos (the first answer had not come, or failed). Otherwise the saved lists are
            // shown and no request is made.
            if (savedInstanceState == null || (savedInstanceState.getParcelableArrayList(STATE_YOUTUBE).isEmpty()
                    && !savedInstanceState.containsKey(STATE_YOUTUBE_TOP))) {

                //show the progress bar
                pb.setVisibility(View.VISIBLE);
                getYoutubeVideosData(false);

            } else {

                // On tablets both lists are rebound, and the rotator is shown or hidden depending
                // on whether any top videos were saved.
                if (((SidhelpApplication) getActivity().getApplication()).isTablet()) {

                    youtubeList = savedInstanceState.getParcelableArrayList(STATE_YOUTUBE);
                    youtubeAdapter.setYoutubeList(youtubeList);

                    youtubeTopList = savedInstanceState.getParcelableArrayList(STATE_YOUTUBE_TOP);
                    if (youtubeTopList == null) {
                        // the top list is only saved when it has items
                        youtubeTopList = new ArrayList<Youtube>();
                    }
                    if (youtubeTopList != null && youtubeTopList.size() > 0) {

                        mIndicator.setNumberOfItems(youtubeTopList.size());

                        videosRotatorAdapter.setData(youtubeTopList);

                        youtubePagerLayout.setVisibility(View.VISIBLE);

                    } else {
                        mIndicator.setVisibility(View.GONE);
                        videosRotatorAdapter.setData(youtubeTopList);

                        youtubePagerLayout.setVisibility(View.GONE);
                    }
                } else {

                    youtubeList = savedInstanceState.getParcelableArrayList(STATE_YOUTUBE);
                    youtubeAdapter.setYoutubeList(youtubeList);
                }

            }

            //Click event on list view
            youtubeRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), youtubeRecyclerView, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {

                    // The 300 ms delay lets the row's touch feedback show before leaving. The
                    // fragment may be detached by the time it runs, so the activity is checked
                    // again first.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return;
                            // position is a row in youtubeList, which on tablets leaves out the
                            // rotator videos, so it matches what the list shows. A videoId that
                            // parseResponseJson left as "NA" is not empty and still builds a watch
                            // URL.
                            String videoId = youtubeList.get(position).getVideoId();

                            if (!TextUtils.isEmpty(videoId)) {

                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));
                                startActivity(intent);
                            }
                            // The slide transition is applied whether or not an intent was
                            // started.
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }

                    }, 300L);
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
            //Toolbar back button setup
            AppCompatActivity act = (AppCompatActivity) getActivity();
            // Only for the link case: the title is blanked and the up arrow shown, and
            // onOptionsItemSelected handles that arrow by finishing the activity.
            if (act.getSupportActionBar() != null && isFromLink) {

                act.getSupportActionBar().setTitle(" ");
                act.getSupportActionBar().setLogo(R.drawable.ic_toolbar_drawble);
                act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);


                if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {

                    sharedPreference.getValue(getActivity(),"UniversityName");

                }

            }

        }
    }

    /* The tab array is read again by getYoutubeUrl on each refresh, so it is recycled with the view */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tabs.recycle();
    }

    /* Save the List on Orientation Changes */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // youtubeList is saved on every call, even when empty, so onViewCreated's restore check
        // can call isEmpty on it directly.
        outState.putParcelableArrayList(STATE_YOUTUBE, youtubeList);
        if (youtubeTopList.size() > 0) {
            outState.putParcelableArrayList(STATE_YOUTUBE_TOP, youtubeTopList);
        }
    }

    //initializing menu icons
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clearing first removes items added by the activity or other fragments, so only the
        // gallery menu's items remain.
        menu.clear();
        inflater.inflate(R.menu.gallery, menu);
        mRefreshItem = menu.findItem(R.id.action_refresh);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        //refresh option
        if (item.getItemId() == R.id.action_refresh) {

            // Unlike getYoutubeVideosData, an offline refresh does nothing visible: no snackbar,
            // no no-results text and no spinner. Progress here shows in the action item, not in
            // the page's progress bar.
            if (Utills.getInstance().isNetworkAvailable(getActivity())) {

                setRefreshActionButtonState(true);
                getYoutubeVideosJsonData(true);
            }

        } else if (item.getItemId() == android.R.id.home) {

            getActivity().finish();

        } else {

            retValue = super.onOptionsItemSelected(item);

        }

        return retValue;
    }

    /*
   *  Method to get Videos data
   *  */
    private void getYoutubeVideosData(boolean isRefreshed) {

        // First-load entry point. When offline it shows the snackbar and no-results text instead
        // of sending a request.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {

            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            youtubeNoResTxt.setVisibility(View.VISIBLE);

        } else {

            getYoutubeVideosJsonData(isRefreshed);
        }
    }

    /**
     * Swaps the refresh icon for an indeterminate progress view while a request runs, and restores
     * it afterwards. Before the menu is created mRefreshItem is null, so calls do nothing.
     */
    public void setRefreshActionButtonState(boolean refreshing) {
        if (mRefreshItem != null) {
            if (refreshing) {
                mRefreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
            } else {
                mRefreshItem.setActionView(null);
            }
        }
    }

    /**
     * Builds one GET and queues it. Volley delivers the listeners later on the main thread, so the
     * fragment may have left its activity by the time they run.
     */
    private void getYoutubeVideosJsonData(final boolean isRefresh) {

        String youTubeUrl = getYoutubeUrl();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                youTubeUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A response that arrives after the fragment left its activity is dropped
                        // before any view is touched.
                        if (getActivity() == null) return;

                        pb.setVisibility(View.GONE);
                        setRefreshActionButtonState(false);

                        // An empty response or an empty parse shows the no-results text but leaves
                        // the previous lists and adapters untouched, so a failed refresh keeps the
                        // old videos on screen.
                        if (response != null && response.length() != 0) {

                            ArrayList<Youtube> dataList = parseResponseJson(response);
                            //Check if response is parsed
                            if (dataList != null && dataList.size() != 0) {

                                // Both lists are cleared before appending, on a refresh and on a first
                                // load alike: a view rebuilt by the pager keeps this fragment and its
                                // lists.
                                youtubeList.clear();
                                youtubeTopList.clear();
                                setRefreshActionButtonState(false);

                                if (((SidhelpApplication) getActivity().getApplication()).isTablet()) {

                                    ArrayList<Youtube> listVideos = new ArrayList<Youtube>();

                                    // With 12 items, items 0–4 go to the rotator and 5–11 to the
                                    // list. With 3 items, all three go to the rotator and the list
                                    // is left empty.
                                    for (int i = 0; i < dataList.size(); i++) {

                                        if (i < mRotatorMax) {

                                            youtubeTopList.add(dataList.get(i));

                                        } else {

                                            listVideos.add(dataList.get(i));

                                        }
                                    }

                                    ((VideosRotatorAdapter) mPager.getAdapter()).setData(youtubeTopList);
                                    // The dot count follows the rotator size, at most mRotatorMax.
                                    mIndicator.setNumberOfItems(youtubeTopList.size());

                                    //Added the Data to the List

                                    youtubeList.addAll(listVideos);
                                    youtubeAdapter.notifyDataSetChanged();

                                    // dataList is non-empty here, so the rotator always receives
                                    // at least one video and the pager layout becomes visible.
                                    if (youtubeTopList != null && youtubeTopList.size() > 0) {

                                        youtubePagerLayout.setVisibility(View.VISIBLE);
                                    }

                                } else {

                                    youtubeList.addAll(dataList);
                                    youtubeAdapter.notifyDataSetChanged();
                                }
                                youtubeNoResTxt.setVisibility(View.GONE);

                            } else {

                                youtubeNoResTxt.setVisibility(View.VISIBLE);
                            }
                        } else {

                            youtubeNoResTxt.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Any network or HTTP error stops both spinners and shows the no-results text.
                    // The lists are not cleared, so earlier videos stay visible.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        pb.setVisibility(View.GONE);
                        setRefreshActionButtonState(false);

                        youtubeNoResTxt.setVisibility(View.VISIBLE);
                    }
                }) {
            // Volley asks for headers when sending, and this override only adds a JSON content
            // type to the GET.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //Add Headers
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        // Added to the shared Volley queue. This method returns before any response arrives.
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    //Parsing the data
    private ArrayList<Youtube> parseResponseJson(JSONObject response) {

        JSONArray youtubeArray;
        // Returns an empty list, never null, for a null or empty response, a missing "items"
        // array, or an exception on the first item.
        ArrayList<Youtube> videoList = new ArrayList<Youtube>();

        if (response != null && response.length() != 0) {

            // optJSONArray yields null both when "items" is absent and when it is not an array, so
            // either case skips parsing.
            if (response.optJSONArray("items") != null) {

                try {
                    youtubeArray = response.getJSONArray("items");

                    if (youtubeArray.length() != 0) {
                        for (int i = 0; i < youtubeArray.length(); i++) {
                            // Each field starts as "NA", so a missing title or description still
                            // produces a Youtube object.
                            String title = "NA", description =
                                    "NA", thumbnailUrl = "NA", videoId = "NA";

                            JSONObject videoObj = youtubeArray.getJSONObject(i);
                            // A missing "snippet" throws a JSONException just as a missing
                            // "resourceId" does, ending the loop at that item.
                            JSONObject snippetObj = videoObj.getJSONObject("snippet");

                            if (Utills.contains(snippetObj, "title")) {
                                title = snippetObj.getString("title");
                            }
                            if (Utills.contains(snippetObj, "description")) {
                                description = snippetObj.getString("description");
                            }
                            // A private or deleted video has no "thumbnails.high"; its thumbnail
                            // stays "NA". "resourceId" is required: if it is missing, a
                            // JSONException ends the loop, and the items parsed before it are
                            // still returned.
                            JSONObject thumbnailsObj = snippetObj.optJSONObject("thumbnails");
                            JSONObject highObj = thumbnailsObj == null ? null : thumbnailsObj.optJSONObject("high");
                            if (Utills.contains(highObj, "url")) {
                                thumbnailUrl = highObj.getString("url");
                            }
                            JSONObject resObj = snippetObj.getJSONObject("resourceId");
                            if (Utills.contains(resObj, "videoId")) {
                                videoId = resObj.getString("videoId");
                            }

                            Youtube youtube = new Youtube();
                            youtube.setTitle(title);
                            youtube.setDescription(description);
                            youtube.setThumbnailUrl(thumbnailUrl);
                            youtube.setVideoId(videoId);
                            videoList.add(youtube);
                        }
                    }
                } catch (JSONException e) {
                    // The exception is only printed. The caller receives whichever items were
                    // added before it was thrown.
                    e.printStackTrace();
                }
            }
        }

        return videoList;
    }


    /*
    * Method to get  YouTube Link
    * */

    private String getYoutubeUrl() {

        String[] tabInfo;

        if (isFromLink) {

            tabInfo = getResources().getStringArray(R.array.youtubePlaylist);

        } else {

            tabInfo = getResources().getStringArray(tabs.getResourceId(mPos, 0));

        }

        // Index 6 of the chosen string array is the playlist id, and it is appended to the query
        // as it stands.
        String playlistId = tabInfo[6];

        // maxResults=50 asks for a single page of up to 50 items. nextPageToken is never read, so
        // a longer playlist shows only its first 50 entries, split between rotator and list as the
        // response handler describes.
        return "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=" + playlistId
                + "&key=YOUR_API_KEY" + "&maxResults=50";
    }


}
