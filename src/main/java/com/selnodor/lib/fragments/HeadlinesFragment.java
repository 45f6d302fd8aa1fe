/*
 * Shows news headlines from a JSON API, either as an endlessly paged list or as a rotator of the
 * first stories above a list of the rest, with pull-to-refresh, search and tap-to-open articles.
 * onCreate reads the screen's arguments, and onViewCreated builds the views and adapters, then
 * either starts the first load or restores the lists from saved state. Each request builds its
 * address in getUrl, goes through the Volley singleton, and is turned into Headlines by
 * parseResponseJson. The callbacks share three lists: mHeadlines for the main list, mHeadlinesTop
 * for the rotator and mHeadlinesSearch for search results, and the list adapter is pointed at
 * either the first or the last. A tap on a row or a rotator page reaches getNewsIDDetail, which
 * fetches one article and opens it in ChildActivity.
 */
package com.selnodor.lib.fragments;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.selnodor.lib.R;
import com.selnodor.lib.activities.ChildActivity;
import com.selnodor.lib.adapters.HeadlinesLazyLoadAdapter;
import com.selnodor.lib.adapters.HeadlinesRotatorAdapter;
import com.selnodor.lib.beans.Headlines;
import com.selnodor.lib.extras.ClickListener;
import com.selnodor.lib.extras.InsetDivider;
import com.selnodor.lib.extras.Logger;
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
 * Serves as its own listener three times over: the swipe gesture calls onRefresh, the list adapter
 * calls onLoadMore when it wants another page, and the toolbar search view calls the query-text
 * methods. It must be created with an arguments bundle, because onCreate reads the bundle without
 * a null check.
 */
public class HeadlinesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, HeadlinesLazyLoadAdapter.OnLoadMoreListener, SearchView.OnQueryTextListener {

    private static final String LOG_TAG = "HeadlinesFragment";
    /**
     * Bundle keys for the lists that onSaveInstanceState writes and onViewCreated reads back.
     */
    private static final String STATE_HEADLINES = "state_headlines";
    private static final String STATE_HEADLINES_TOP = "state_headlines_top";
    private HeadlinesLazyLoadAdapter mHeadlinesLazyLoadAdapter;
    private RecyclerView mHeadlinesRecylerView;
    /**
     * When true, getUrl picks the sport-scoped endpoints, the up arrow is shown, and the flag is
     * also passed on to the rotator adapter and the article screen.
     */
    private boolean isFromTeam = false;
    /**
     * Number of leading stories moved into the rotator in rotator mode; it also sets the pager's
     * offscreen limit, so with 5 the limit is 4 and every rotator page is kept alive.
     */
    private int mRotatorMax = 5;
    /**
     * Read from the "position" argument and used only when the rotator adapter is built.
     */
    private int mPos;
    private String sportId;
    private String sportName;
    /**
     * In lazy mode it holds every loaded page, plus a trailing "load" row while a page request is
     * in flight. In rotator mode it holds only the stories after the first mRotatorMax.
     */
    private ArrayList<Headlines> mHeadlines = new ArrayList<>();
    /**
     * Filled only in rotator mode, and cleared together with mHeadlines when a non-empty first
     * page arrives.
     */
    private ArrayList<Headlines> mHeadlinesTop = new ArrayList<>();
    /**
     * Kept apart from mHeadlines, so closing the search can put the earlier headlines back.
     */
    private ArrayList<Headlines> mHeadlinesSearch = new ArrayList<>();
    private DotIndicator mIndicator;
    private RelativeLayout mPagerLayout;
    private LinearLayout linearLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ViewPager mPager;
    private MenuItem mSearchItem;
    private MenuItem mRefreshItem;
    private ProgressBar pb;
    /**
     * Set only when isHsApp is true, which is the only case in which it is parsed.
     */
    private String dividerColor;
    private TextView mNoResTxt;
    /**
     * Blocks a second submit while a search request is in flight; both of that request's listeners
     * reset it.
     */
    private boolean isSearchSubmitClicked;
    private SharedPreference sharedPreference;

    /**
     * Selects the endpoint template that getUrl appends to the site address.
     */
    public static enum DataType {
        Headlines, HeadlinesSearch, HeadlinesArticle,
        SportHeadlines, SportHeadlinesSearch,
        Schedule, Staff, Roster
    }

    //Clears the refresh indicator a moment after the search is closed
    private Handler delayHandler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setRefreshActionButtonState(false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value comes from the arguments bundle; a missing key gives 0, false or null.
        mPos = getArguments().getInt("position");
        isFromTeam = getArguments().getBoolean("teams");
        sportId = getArguments().getString("sportId");
        sportName = getArguments().getString("sportName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_headlines, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        String defaultColor;


        RelativeLayout mainRelativeLayout = (RelativeLayout) view.findViewById(R.id.llMainHeadline);
        mHeadlinesRecylerView = (RecyclerView) view.findViewById(R.id.headlines_list);
        mPager = (ViewPager) view.findViewById(R.id.rotator);
        mNoResTxt = (TextView) view.findViewById(R.id.no_res_txt);
        mPagerLayout = (RelativeLayout) view.findViewById(R.id.pagerLayout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        pb = (ProgressBar) view.findViewById(R.id.progBar);
        linearLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
        // Created here before any request, because getUrl also reads the site address through it.
        sharedPreference = new SharedPreference();


        // Hs apps take their colours from stored preferences, each applied only when stored;
        // dividerColor is set only on this path, and the divider below parses it only on the same
        // path.
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            String backgroundColor = sharedPreference.getValue(getActivity(), "Background");
            // Later colours the selected rotator dot; when it is empty the indicator keeps its own
            // colour.
            defaultColor = sharedPreference.getValue(getActivity(), "Default");
            if (!TextUtils.isEmpty(backgroundColor))
                mainRelativeLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            dividerColor = sharedPreference.getValue(getActivity(), "TableCellSelection");
        } else {
            mainRelativeLayout.setBackgroundResource(R.drawable.bg_img);
            defaultColor = getActivity().getString(R.string.Default);
        }

        // The cast requires the host to be an AppCompatActivity.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();

        if (appCompatActivity.getSupportActionBar() != null) {
            // Only team screens get the up arrow; its home press is handled in
            // onOptionsItemSelected, which closes the activity.
            if (isFromTeam)
                appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mHeadlinesRecylerView.setHasFixedSize(true);
        mHeadlinesRecylerView.setLayoutManager(linearLayoutManager);

        Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_sample);

        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {

            if (!TextUtils.isEmpty(dividerColor)) {
                RecyclerView.ItemDecoration divider = new InsetDivider.Builder(getActivity())
                        .orientation(LinearLayoutManager.VERTICAL)
                        .dividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_size))
                        .color(Color.parseColor(dividerColor))
                        .insets(getResources().getDimensionPixelSize(R.dimen.divider_size), 0)
                        .overlay(true)
                        .build();
                mHeadlinesRecylerView.addItemDecoration(divider);
            }
        } else {
            // Apps without stored colours use the divider drawable loaded above.
            mHeadlinesRecylerView.addItemDecoration(new DividerItemDecoration(dividerDrawable));
        }
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Later loads change mHeadlines in place and then only notify the adapter, without passing
        // the list again.
        mHeadlinesLazyLoadAdapter = new HeadlinesLazyLoadAdapter(getActivity(), mHeadlines, getActivity().getResources().
                getString(R.string.lazy_load));

        // The swipe spinner cycles through these colours while it spins.
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.GRAY, Color.RED, Color.CYAN);
        mSwipeRefreshLayout.setDistanceToTriggerSync(20);// in dips
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT); // LARGE also can be used

        mHeadlinesRecylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Uses the top edge of the first attached row. For example, a top of -12 means the
                // row is partly scrolled away and turns refresh off, while 0 turns it on. An empty
                // list counts as 0, so an empty screen can still be pulled to refresh.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // Lazy-load mode hides the rotator and lets the adapter ask for more pages through
        // onLoadMore. Rotator mode has no paging; in both the progress bar shows the first load.
        if (Utills.getInstance().isLazyLoadView(getActivity())) {
            mPagerLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            mHeadlinesLazyLoadAdapter.setLoadMoreListener(this);
        } else {
            mHeadlinesLazyLoadAdapter.setLoadMoreListener(null);
        }


        // Gets this fragment so that its pages can call getNewsIDDetail. mHeadlinesTop is still
        // empty on a first load and is filled later through setData.
        HeadlinesRotatorAdapter mAdapter = new HeadlinesRotatorAdapter(this, getActivity(), mHeadlinesTop, mPos, isFromTeam, sportName);

        mPager.setAdapter(mAdapter);

        mHeadlinesRecylerView.setAdapter(mHeadlinesLazyLoadAdapter);

        // Keeps all rotator pages alive up to five: with mRotatorMax 5, a limit of 4 pages on each
        // side covers them all.
        mPager.setOffscreenPageLimit(mRotatorMax <= 5 ? mRotatorMax - 1 : 5);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int displayHeight = displaymetrics.heightPixels;
        int displayWidth = displaymetrics.widthPixels;

        // Height follows the image aspect ratio scaled to the screen width, capped at half the
        // screen height. For example, with a ratio of 9/16 and a width of 1080, 607.5 floors to
        // 607, which is under a cap of 960 on a 1920 screen. The float cast matters, because
        // integer division would make 9/16 equal 0.
        mPager.getLayoutParams().height = (int) Math.min(
                Math.floor(((float) getResources().
                        getInteger(R.integer.NewsImageHeight) /
                        getResources().getInteger(R.integer.NewsImageWidth)) * displayWidth),
                displayHeight * 0.5);

        mIndicator = (DotIndicator) view.findViewById(R.id.indicator);
        // Zero dots on a first load; the count is set again once the rotator data arrives or is
        // restored.
        mIndicator.setNumberOfItems(mHeadlinesTop.size());
        if (!TextUtils.isEmpty(defaultColor))
            mIndicator.setSelectedDotColor(Color.parseColor(defaultColor));
        mIndicator.setUnselectedDotColor(Color.WHITE);
        mIndicator.setSelectedItem(0, true);
        // Keeps the selected dot in step with the page that is shown.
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

        // A fresh view shows the progress bar and fetches page one. A recreated view restores the
        // saved lists and makes no request.
        if (savedInstanceState == null) {
            pb.setVisibility(View.VISIBLE);
            getDataFromServer(false);
        } else {
            if (Utills.getInstance().isLazyLoadView(getActivity())) {
                // Lazy mode saves no top list, so only the main list comes back.
                mHeadlines = savedInstanceState.getParcelableArrayList(STATE_HEADLINES);
                mHeadlinesLazyLoadAdapter.setHeadlinesData(mHeadlines);

            } else {
                // Rotator mode restores both lists, resizes the indicator and shows the rotator
                // again.
                mHeadlines = savedInstanceState.getParcelableArrayList(STATE_HEADLINES);
                mHeadlinesTop = savedInstanceState.getParcelableArrayList(STATE_HEADLINES_TOP);
                mIndicator.setNumberOfItems(mHeadlinesTop.size());
                mHeadlinesLazyLoadAdapter.setHeadlinesData(mHeadlines);
                mAdapter.setData(mHeadlinesTop);
                mPagerLayout.setVisibility(View.VISIBLE);
            }

        }

        // Needed so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        mHeadlinesRecylerView.
                addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mHeadlinesRecylerView, new ClickListener() {
                    @Override
                    public void onClick(final View view, final int position) {

                        // The article is opened 200 ms after the tap, so the touch feedback can
                        // show first. The position is read from the list the adapter shows (the
                        // headlines or the search results) when the delay ends.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reads from whichever list the adapter holds when the delay ends,
                                // so a tap during a search opens a search result.
                                String mNewsID = mHeadlinesLazyLoadAdapter.getHeadlinesData().get(position).getId();
                                getNewsIDDetail(mNewsID);

                            }

                        }, 200);

                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
    }

    /**
     * Checks connectivity before loading the article, so an offline tap gets a snackbar and no
     * request. HeadlinesRotatorFragment, a page of this fragment's rotator, calls it too.
     */
    void getNewsIDDetail(String newsID) {

        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(linearLayout, getResources().getString(R.string.error_network_connection));
        } else {
            // The article request's listeners hide this bar again.
            pb.setVisibility(View.VISIBLE);
            getNewsIdDetailJsonData(newsID);
        }
    }

    private void showNoNetworkSnackBar() {
        Utills.getInstance().showSnackBar(linearLayout, getResources().getString(R.string.error_network_connection));

    }

    /**
     * Also shows the inline no-results text.
     */
    private void showNoResultsSnackBar() {
        Utills.getInstance().showSnackBar(linearLayout, getResources().getString(R.string.noResults));
        mNoResTxt.setVisibility(View.VISIBLE);
    }

    private void showErrorSnackBar() {
        // Reads the message through SidhelpApplication.mContext instead of getResources, so the
        // lookup does not depend on the fragment still being attached.
        Utills.getInstance().showSnackBar(linearLayout, SidhelpApplication.mContext.
                getResources().getString(R.string.error_msg));
    }

    /**
     * Fetches one article by id and expects a reply of the form {"data":{"articles":[...]}}. The
     * first article's JSON text is handed to ChildActivity, and an empty articles array returns
     * quietly with the progress bar already hidden.
     */
    private void getNewsIdDetailJsonData(String newsID) {

        String articleUrl = getUrl(0, "", newsID, DataType.HeadlinesArticle);
        System.out.println("jordan headline id " + articleUrl);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.
                GET, articleUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The reply can arrive after the fragment has left its activity, and starting an
                // activity then would fail.
                if (getActivity() == null) return;
                if (response == null || response.length() == 0) {
                    showErrorSnackBar();
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.GONE);
                    if (response.optJSONObject("data") != null) {


                        try {
                            JSONObject jsonObject = response.getJSONObject("data");
                            // getJSONArray throws when "articles" is missing or is not an array,
                            // and the catch below turns that into the error snackbar.
                            JSONArray headlinesArray = jsonObject.getJSONArray("articles");

                            if (headlinesArray == null || headlinesArray.length() == 0) {
                                return;
                            } else {
                                JSONObject article = headlinesArray.getJSONObject(0);
                                Intent intent = new Intent(getActivity(), ChildActivity.class);
                                intent.putExtra("data", article.toString());
                                // The type is sent as an ordinal, so ChildActivity maps it back by
                                // position, and reordering ChildDataType would change the type it
                                // reads.
                                intent.putExtra("type", ChildActivity.ChildDataType.HeadlinesArticle.ordinal());
                                intent.putExtra("teams", isFromTeam);
                                intent.putExtra("sportName", sportName);
                                startActivity(intent);
                                // Slides forward here; the home button's reverse pair slides back.
                                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showErrorSnackBar();
                        }
                        pb.setVisibility(View.GONE);
                    } else {
                        showErrorSnackBar();
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // other error occurred, show error message
                pb.setVisibility(View.GONE);
                showErrorSnackBar();

            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request in this class sends the same JSON content-type header, with a GET
                // and no body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread, so they may touch views.
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onViewCreated under the same key.
        outState.putParcelableArrayList(STATE_HEADLINES, mHeadlines);
        // The top list is saved only in rotator mode, since only that mode fills it and reads it
        // back.
        if (!Utills.getInstance().isLazyLoadView(getActivity()))
            outState.putParcelableArrayList(STATE_HEADLINES_TOP, mHeadlinesTop);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        // Drops items already in the menu, so the headlines menu is not added on top of them.
        menu.clear();

        inflater.inflate(R.menu.headlines, menu);

        mSearchItem = menu.findItem(R.id.action_search);
        mRefreshItem = menu.findItem(R.id.action_refresh);
        // The search item's action view must be the support SearchView, or this cast fails.
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchItem);

        mSearchView.setQueryHint(" ");

        SearchManager searchManager = (SearchManager)
                getActivity().getSystemService(Context.SEARCH_SERVICE);
        // Ties the search view to the host activity's searchable settings.
        SearchableInfo info = searchManager.getSearchableInfo(getActivity().getComponentName());
        mSearchView.setSearchableInfo(info);
        // Restyles the search view's inner plate, text and icon by their view ids.
        mSearchView.findViewById(R.id.search_plate)
                .setBackgroundResource(R.drawable.textfield_search_default_holo_dark);
        SearchView.SearchAutoComplete mSearchText = (SearchView.SearchAutoComplete)
                mSearchView.findViewById(R.id.search_src_text);
        mSearchText.setHintTextColor(Color.WHITE);
        mSearchText.setTextColor(Color.WHITE);
        ((ImageView) mSearchView.findViewById(R.id.search_mag_icon))
                .setImageResource(R.drawable.ic_action_search);

        MenuItemCompat.setOnActionExpandListener(mSearchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                // Shows the menu spinner briefly; the runnable clears it after 1000 ms.
                setRefreshActionButtonState(true);

                delayHandler.postDelayed(runnable, 1000);

                mNoResTxt.setVisibility(View.GONE);

                mHeadlinesRecylerView.setVisibility(View.VISIBLE);

                // Lazy mode restores the list only when it has rows, and turns paging back on
                // after a search switched it off.
                if (Utills.getInstance().isLazyLoadView(getActivity())) {
                    if (mHeadlines != null && mHeadlines.size() > 0) {
                        mHeadlinesLazyLoadAdapter.setHeadlinesData(mHeadlines);
                        mHeadlinesLazyLoadAdapter.setMoreDataAvailable(true);
                    }
                } else {
                    // The list holds the stories after the top five, so it may be empty.
                    if (mHeadlines != null) {
                        mHeadlinesLazyLoadAdapter.setHeadlinesData(mHeadlines);
                        mHeadlinesLazyLoadAdapter.setMoreDataAvailable(true);
                    }

                    // In rotator mode the top stories come back in the rotator, which a search
                    // with no results hid.
                    if (mHeadlinesTop != null && mHeadlinesTop.size() > 0) {
                        mPagerLayout.setVisibility(View.VISIBLE);
                    }
                }

                // Returning true lets the collapse go ahead.
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the expand go ahead.
                return true;
            }
        });

        // Submits and text changes from the search box come to this fragment.
        mSearchView.setOnQueryTextListener(this);
    }

    /**
     * Swaps the refresh item's view for an indeterminate progress layout, and back. Before the
     * menu exists mRefreshItem is null and the call does nothing.
     */
    public void setRefreshActionButtonState(final boolean refreshing) {
        if (mRefreshItem != null) {
            if (refreshing) {
                mRefreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
            } else {
                mRefreshItem.setActionView(null);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean consumed = false;
        int itemId = item.getItemId();
        // The search item is consumed here, and the framework expands its action view.
        if (itemId == R.id.action_search) {
            consumed = true;
        } else if (itemId == R.id.action_refresh) {
            // Collapsing first runs the collapse listener, which puts mHeadlines back in the
            // adapter before the reload replaces it.
            if (mSearchItem.isActionViewExpanded()) {
                mSearchItem.collapseActionView();
            }

            setRefreshActionButtonState(true);
            // Passing true also stops the swipe spinner straight away.
            getDataFromServer(true);
            consumed = true;
        } else {
            // Home closes the activity with the reverse slide, then still passes the item to
            // super.
            if (item.getItemId() == android.R.id.home) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * Appends a "load" placeholder row, then asks for the page that starts at index. Each listener
     * path removes that last row before it updates the list. When offline, no row is added and no
     * request is made.
     */
    private void makeLoadMoreJsonObj(int index) {
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            showNoNetworkSnackBar();
        } else {
            mHeadlines.add(new Headlines("load"));
            mHeadlinesLazyLoadAdapter.notifyItemInserted(mHeadlines.size() - 1);

            String url;

            if (isFromTeam) {
                // For example, with 20 stories loaded, index is 20, so the request starts at 20
                // and the placeholder sits at position 20.
                url = getUrl(index, "", "", DataType.SportHeadlines);
            } else {
                url = getUrl(index, "", "", DataType.Headlines);
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (getActivity() == null) return;
                            // An empty reply is taken as the end of the data, so paging stops.
                            if (response == null || response.length() == 0) {
                                mHeadlines.remove(mHeadlines.size() - 1);
                                mHeadlinesLazyLoadAdapter.setMoreDataAvailable(false);
                                mHeadlinesLazyLoadAdapter.notifyDataChanged();
                            } else {
                                ArrayList<Headlines> dataList = parseResponseJson(response);

                                if (dataList != null && dataList.size() != 0) {
                                    // Removes the placeholder before the new page is appended, so
                                    // it never sits between two pages.
                                    mHeadlines.remove(mHeadlines.size() - 1);

                                    if (dataList.size() > 0) {
                                        mHeadlines.addAll(dataList);
                                    } else {
                                        mHeadlinesLazyLoadAdapter.setMoreDataAvailable(false);
                                    }
                                    mHeadlinesLazyLoadAdapter.notifyDataChanged();

                                } else {
                                    // A reply with no articles ends paging and tells the user
                                    // there is no more data.
                                    mHeadlines.remove(mHeadlines.size() - 1);
                                    mHeadlinesLazyLoadAdapter.setMoreDataAvailable(false);
                                    mHeadlinesLazyLoadAdapter.notifyDataChanged();

                                    Utills.getInstance().
                                            showSnackBar(linearLayout, getActivity().getResources().getString(R.string.data_end_msg));
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed page also turns paging off. Paging comes back on only when
                            // a search collapses.
                            mHeadlines.remove(mHeadlines.size() - 1);
                            mHeadlinesLazyLoadAdapter.setMoreDataAvailable(false);
                            mHeadlinesLazyLoadAdapter.notifyDataSetChanged();
                            showErrorSnackBar();
                        }
                    }
                    ) {

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Content-Type", "application/json");
                            return headers;
                        }

                    };
            VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
        }
    }


    /**
     * Gates both the first load and refreshes on connectivity. When offline it hides the progress
     * bar and shows a message.
     */
    private void getDataFromServer(boolean isRefresh) {
        if (Utills.getInstance().isNetworkAvailable(getActivity())) {
            makeJsonObjReq(isRefresh);
        } else {
            pb.setVisibility(View.GONE);
            Utills.getInstance()
                    .showSnackBar(linearLayout, getActivity().getResources().getString(R.string.error_network_connection));
        }
    }


    /**
     * Asks the search endpoint for the query, starting at 0 with no paging. Results replace the
     * adapter's data with mHeadlinesSearch, and no results hide the rotator and the list and show
     * the inline text.
     */
    private void makeSearchJsonObj(String textQuery) {

        setRefreshActionButtonState(true);

        String url;

        if (isFromTeam)
            url = getUrl(0, textQuery, "", DataType.SportHeadlinesSearch);
        else
            url = getUrl(0, textQuery, "", DataType.HeadlinesSearch);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) return;
                        setRefreshActionButtonState(false);
                        ArrayList<Headlines> dataList = parseResponseJson(response);
                        isSearchSubmitClicked = false;

                        if (dataList != null && dataList.size() > 0) {

                            // Search results go in their own list, so mHeadlines stays untouched
                            // and can be restored when the search view collapses. The list comes
                            // back if a search with no results hid it.
                            mHeadlinesSearch.clear();
                            mHeadlinesSearch.addAll(dataList);
                            mHeadlinesRecylerView.setVisibility(View.VISIBLE);
                            mNoResTxt.setVisibility(View.GONE);

                            // Search results are a single page, so load-more is switched off while
                            // they are shown.
                            mHeadlinesLazyLoadAdapter.setMoreDataAvailable(false);
                            mHeadlinesLazyLoadAdapter.setHeadlinesData(mHeadlinesSearch);

                        } else {
                            // Hides the rotator as well; closing the search shows it again when
                            // the top list has stories.
                            mPagerLayout.setVisibility(View.GONE);
                            mHeadlinesRecylerView.setVisibility(View.GONE);
                            Utills.getInstance().showSnackBar(linearLayout, getActivity().
                                    getResources().getString(R.string.no_search_results));
                            mNoResTxt.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setRefreshActionButtonState(false);
                        showErrorSnackBar();
                        setRefreshActionButtonState(false);
                        // A failed search leaves the screen in the same state as an empty result.
                        mNoResTxt.setVisibility(View.VISIBLE);
                        mPagerLayout.setVisibility(View.GONE);
                        mHeadlinesRecylerView.setVisibility(View.GONE);
                        isSearchSubmitClicked = false;
                    }
                }
                ) {

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json");
                        return headers;
                    }

                };
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(VolleySingleton.getInstance().getRetryPolicy());
    }


    /**
     * Loads page one from start 0. In rotator mode the Headlines endpoint takes no count or start,
     * so the whole list arrives at once, and the first mRotatorMax stories go to the rotator and
     * the rest to the list. For example, 12 stories give 5 pages and 7 rows, and 3 stories give 3
     * pages and an empty list.
     */
    private void makeJsonObjReq(final boolean isRefresh) {

        // Stops the swipe spinner before the request is sent; the menu spinner is cleared in the
        // listeners.
        if (isRefresh)
            mSwipeRefreshLayout.setRefreshing(false);

        String url;

        if (isFromTeam) {
            url = getUrl(0, "", "", DataType.SportHeadlines);
        } else {
            url = getUrl(0, "", "", DataType.Headlines);
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pb.setVisibility(View.GONE);
                setRefreshActionButtonState(false);
                ArrayList<Headlines> dataList = parseResponseJson(response);

                if (dataList != null && dataList.size() != 0) {

                    // The old lists are cleared only after a non-empty response arrives, so a
                    // failed or empty refresh keeps the current headlines on screen. A first load
                    // clears them too: they still hold the earlier load when the page's view is
                    // made again without saved state.
                    mHeadlines.clear();
                    mHeadlinesTop.clear();
                    if (Utills.getInstance().isLazyLoadView(getActivity())) {
                        mHeadlines.addAll(dataList);
                        mHeadlinesLazyLoadAdapter.notifyDataSetChanged();
                    } else {

                        ArrayList<Headlines> temp = new ArrayList<>();

                        for (int i = 0; i < dataList.size(); i++) {

                            if (i < mRotatorMax) {
                                mHeadlinesTop.add(dataList.get(i));
                            } else {
                                temp.add(dataList.get(i));
                            }

                        }

                        mPagerLayout.setVisibility(View.VISIBLE);
                        ((HeadlinesRotatorAdapter) mPager.getAdapter()).setData(mHeadlinesTop);
                        mIndicator.setNumberOfItems(mHeadlinesTop.size());
                        mHeadlines.addAll(temp);
                        mHeadlinesLazyLoadAdapter.notifyDataSetChanged();
                    }
                } else if (mHeadlinesLazyLoadAdapter.getItemCount() == 0) {
                    showNoResultsSnackBar();
                    mNoResTxt.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // other error occurred, show error message
                setRefreshActionButtonState(false);
                pb.setVisibility(View.GONE);
                showErrorSnackBar();
                // After an error the inline text appears only if nothing is left on screen.
                if (mHeadlinesLazyLoadAdapter.getItemCount() == 0)
                    mNoResTxt.setVisibility(View.VISIBLE);
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onRefresh() {
        // Checks the network here, so an offline pull shows the connection message and makes no
        // request.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            showNoNetworkSnackBar();
        } else {
            getDataFromServer(true);
        }
    }

    @Override
    public void onLoadMore() {

        // Posting defers the placeholder insert to the next turn of the main loop, which keeps
        // notifyItemInserted out of any layout or bind pass that is running when the adapter calls
        // back.
        mHeadlinesRecylerView.post(new Runnable() {
            @Override
            public void run() {
                // Read before the placeholder is added, so it equals the number of stories loaded
                // so far and becomes the next start point.
                int index = mHeadlines.size();
                makeLoadMoreJsonObj(index);
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Ignores repeat submits until the current search answers.
        if (!isSearchSubmitClicked) {
            isSearchSubmitClicked = true;
            makeSearchJsonObj(s);
        }
        // Returning true marks the submit as handled, so the SearchView does not fire its own
        // search intent.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {

            // Clearing the text also clears the menu spinner; returning false leaves the
            // SearchView's default handling in place.
            if (s.length() == 0){
                setRefreshActionButtonState(false);
            }

        return false;
    }

    /**
     * Walks data.articles into Headlines, giving each missing field the text "NA" and each item
     * the type "headlines". A null or empty reply, or one without data or articles, gives an empty
     * list. A JSONException partway through returns the articles parsed before it.
     */
    private ArrayList<Headlines> parseResponseJson(JSONObject response) {

        ArrayList<Headlines> headlinesData = new ArrayList<>();

        if (response == null || response.length() == 0)
            return headlinesData;

        try {
            if (response.optJSONObject("data") != null) {
                JSONObject jsonObject = response.getJSONObject("data");
                if (jsonObject.optJSONArray("articles") != null) {
                    JSONArray dataArray = jsonObject.getJSONArray("articles");

                    for (int i = 0; i < dataArray.length(); i++) {

                        String title = "NA";
                        String category = "NA";
                        String imgUrl = "NA";
                        String time = "NA";
                        String id = "NA";

                        JSONObject articleObj = dataArray.getJSONObject(i);

                        if (Utills.contains(articleObj, "newsID")) {
                            id = articleObj.getString("newsID");
                        }
                        if (Utills.contains(articleObj, "title")) {
                            title = articleObj.getString("title");
                        }
                        if (Utills.contains(articleObj, "category")) {
                            category = articleObj.getString("category");
                        }
                        if (Utills.contains(articleObj, "photoURL")) {
                            imgUrl = articleObj.getString("photoURL");
                        }
                        if (Utills.contains(articleObj, "time")) {
                            time = articleObj.getString("time");
                        }

                        Headlines newsData = new Headlines();

                        newsData.setId(id);
                        newsData.setCategory(category);
                        newsData.setPicUrl(imgUrl);
                        newsData.setTime(time);
                        newsData.setTitle(title);
                        newsData.setType("headlines");

                        headlinesData.add(newsData);

                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return headlinesData;
    }

    /**
     * Joins the site address to a formatted endpoint template. The site address comes from the
     * stored SiteURL when isHsApp is true and from the SiteURL string resource otherwise.
     */
    private String getUrl(int startPoint, String searchKeyword, String newsID, DataType type) {

        String versionName = "a-0.0.0";

        try {
            // Sent as "a-" plus the app's version name, so version 2.3 gives "a-2.3"; if the
            // lookup fails, "a-0.0.0" is kept.
            versionName = "a-" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Error getting version name", e);
        }
        String api = getResources().getString(R.string.api);

        String url;

        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {

            url = sharedPreference.getValue(getActivity(), "SiteURL");
        } else {
            url = getResources().getString(R.string.SiteURL);
        }


        switch (type) {
            case HeadlinesSearch:
                Logger.i(LOG_TAG, "Fetching Headlines Search");
                // The keyword is percent-encoded, so "big game" is sent as "big%20game".
                url += getResources().getString(R.string.api_search_news_criteria, api, versionName, Uri.encode(searchKeyword));
                break;

            case HeadlinesArticle:
                // The news id is inserted without encoding.
                url += getResources().getString(R.string.api_news_articles_articleID, api, versionName, newsID);
                break;
            case SportHeadlines:
                int lLNumberSpotStoriesToLoad = getResources().getInteger(R.integer.LLNumberStoriesToLoad);
                // The page size comes from LLNumberStoriesToLoad, and a value of 0 falls back to
                // 15 stories per page.
                if (lLNumberSpotStoriesToLoad != 0) {
                    url += getResources().getString(R.string.api_news_articles_sportID, api, versionName, sportId, String.valueOf(lLNumberSpotStoriesToLoad), String.valueOf(startPoint));
                } else {
                    url += getResources().getString(R.string.api_news_articles_sportID, api, versionName, sportId, String.valueOf(15), String.valueOf(startPoint));
                }
                break;
            case SportHeadlinesSearch:
                url += getResources().getString(R.string.api_search_news_sportID_criteria, api, versionName, sportId, Uri.encode(searchKeyword));
                break;
            case Headlines:
                // Only lazy mode passes a count and a start point; rotator mode asks for the whole
                // list.
                if (Utills.getInstance().isLazyLoadView(getActivity())) {
                    int LLNumberStoriesToLoad = getResources().getInteger(R.integer.LLNumberStoriesToLoad);
                    if (LLNumberStoriesToLoad != 0) {
                        url += getResources().getString(R.string.api_news_articles_LLNumberStoriesToLoad, api, versionName, String.valueOf(LLNumberStoriesToLoad), String.valueOf(startPoint));
                    } else {
                        url += getResources().getString(R.string.api_news_articles_LLNumberStoriesToLoad, api, versionName, String.valueOf(15), String.valueOf(startPoint));
                    }

                } else {
                    url += getResources().getString(R.string.api_news_articles, api, versionName);
                }
                break;
        }

        return url;
    }

}
