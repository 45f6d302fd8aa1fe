/*
 * Shows a three-tab scoreboard (recent, today, upcoming) of media schedule entries in a
 * RecyclerView, with the data fetched from a web API through Volley. onViewCreated themes the
 * page, either from stored colour preferences or from fixed drawables. On first creation it sends
 * one GET request per tab and selects the Recent tab; when recreated, it restores the four lists
 * and the selected tab from the saved Bundle instead. Each answer fills its own tab's list, but it
 * pushes that list into the single shared adapter and the symbol legend only if that tab is still
 * the selected one in mCurrentScoreboard. The tab buttons switch lists through setScoreboard, and
 * the refresh menu item fetches all three tabs again.
 */
package com.selnodor.lib.fragments;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selnodor.lib.adapters.MediaScheduleAdapter;
import com.selnodor.lib.beans.MediaSchedule;
import com.selnodor.lib.beans.Schedule;
import com.selnodor.lib.extras.InsetDivider;
import com.selnodor.lib.extras.Logger;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.Parse;
import com.selnodor.lib.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is itself the click listener for the three tab buttons, and onClick maps each
 * button id to its tab.
 */
public class ScoreBoardFragment extends Fragment implements View.OnClickListener {
    private static final String LOG_TAG = "ScoreBoardFragment";
    /**
     * These are Bundle keys for the three tab lists, the parsed schedules and the selected tab;
     * STATE_CURRENT holds the tab's enum ordinal, not its name.
     */
    private static final String STATE_RECENT = "state_recent";
    private static final String STATE_TODAY = "state_today";
    private static final String STATE_UPCOMING = "state_upcoming";
    private static final String STATE_SCHEDULE = "state_schedule";
    private static final String STATE_CURRENT = "state_current";

    private RecyclerView scoreBoardRecyclerView;
    private TextView scoreBoardNoResTxt;
    private MediaScheduleAdapter mediaScheduleAdapter;
    private Button btnRecent, btnToday, btnUpcoming;
    /**
     * Read from the "position" argument and passed unchanged to the adapter.
     */
    int mPos;
    private ProgressBar pb;
    /**
     * Set in onCreateOptionsMenu; it stays null until the menu exists, which is why
     * setRefreshActionButtonState checks it.
     */
    private MenuItem mRefreshItem;
    private RelativeLayout mainLayout;

    private SharedPreference sharedPreference;


    /**
     * The declaration order matters because the selected tab is saved by ordinal: Recent is 0,
     * Today is 1 and Upcoming is 2.
     */
    public enum Scoreboards {
        Recent, Today, Upcoming
    }

    /**
     * The selected tab. setScoreboard sets it, and each network callback compares against it to
     * decide whether its answer goes on screen.
     */
    private Scoreboards mCurrentScoreboard = Scoreboards.Recent;

    /**
     * Holds every Schedule parsed from the latest Recent answer; only the Recent branch fills it,
     * and after a restore its first entry feeds the symbol legend.
     */
    private ArrayList<Schedule> scheduleList = new ArrayList<>();
    /**
     * One list per tab. The adapter is handed one of these at a time, so filling a list that is
     * not selected changes nothing on screen until its tab is chosen.
     */
    private ArrayList<MediaSchedule> scoreBoardRecentList = new ArrayList<>();
    private ArrayList<MediaSchedule> scoreBoardTodayList = new ArrayList<>();
    private ArrayList<MediaSchedule> scoreBoardUpcomingList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must return a Bundle here; if the "position" key is missing, getInt
        // yields 0.
        mPos = getArguments().getInt("position");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_scoreboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainLayout = (RelativeLayout) view.findViewById(R.id.scoreboard_page);

        scoreBoardNoResTxt = (TextView) view.findViewById(R.id.no_res_txt);
        scoreBoardRecyclerView = (RecyclerView) view.findViewById(R.id.media_scoreboard_list);
        pb = (ProgressBar) view.findViewById(R.id.progBar);
        btnRecent = (Button) view.findViewById(R.id.btnRecent);
        btnToday = (Button) view.findViewById(R.id.btnToday);
        btnUpcoming = (Button) view.findViewById(R.id.btnUpcoming);
        RelativeLayout buttonsLayout = (RelativeLayout) view.findViewById(R.id.scoreboardButtons);
        RelativeLayout eventKeysLayout = (RelativeLayout) view.findViewById(R.id.scoreboardEventKeys);
        LinearLayout keysLayout = (LinearLayout) view.findViewById(R.id.scoreboardKeys);
        ImageView imageAway = (ImageView) view.findViewById(R.id.imageAway);
        ImageView imageHome = (ImageView) view.findViewById(R.id.imageHome);
        ImageView imageNeutral = (ImageView) view.findViewById(R.id.imageNeutral);

        // Supplies the stored theme colours and, in the HS app, the base site URL.
        sharedPreference = new SharedPreference();


        // In the HS app every colour comes from stored preferences; any value left empty keeps the
        // drawable or layout default for that part.
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            String backgroundColor = sharedPreference.getValue(getActivity(), "Background");
            if (!TextUtils.isEmpty(backgroundColor)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
                // the stored value must be in a form it accepts, such as "#1A2B3C".
                mainLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                imageAway.setBackgroundColor(Color.parseColor(backgroundColor));
                imageHome.setBackgroundColor(Color.parseColor(backgroundColor));
                imageNeutral.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            String border = sharedPreference.getValue(getActivity(), "Border");
            Drawable tabBackground = ContextCompat.getDrawable(getActivity(), R.drawable.sb_tab_bg);
            // mutate() gives each of the two key drawables its own state, so a filter set on one
            // is not carried into other users of the same resource.
            Drawable downKeysBackground = ContextCompat.getDrawable(getActivity(), R.drawable.sb_key_bg).mutate();
            Drawable keysBackground = ContextCompat.getDrawable(getActivity(), R.drawable.sb_key_bg).mutate();
            // The border colour is used as both multiply and add, which pushes the drawable
            // strongly toward that colour. An empty or missing "Border" value leaves the three
            // backgrounds untinted, as "Background" above.
            if (!TextUtils.isEmpty(border)) {
                ColorFilter filter = new LightingColorFilter(Color.parseColor(border), Color.parseColor(border));
                tabBackground.setColorFilter(filter);
                keysBackground.setColorFilter(filter);
                downKeysBackground.setColorFilter(filter);
            }
            // View.setBackground needs API 16; below that, the three layouts keep the backgrounds
            // from the layout file and the tinted drawables go unused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                buttonsLayout.setBackground(tabBackground);
                keysLayout.setBackground(keysBackground);
                eventKeysLayout.setBackground(downKeysBackground);
            }
        } else {
            // Outside the HS app the page uses fixed drawables and no stored colours.
            mainLayout.setBackgroundResource(R.drawable.bg_img);
            buttonsLayout.setBackgroundResource(R.drawable.sb_tab_bg);
            keysLayout.setBackgroundResource(R.drawable.sb_key_bg);
            eventKeysLayout.setBackgroundResource(R.drawable.sb_key_bg);
        }

        // Without a connection only the no-results text is shown: no layout manager, adapter, tab
        // listeners or refresh menu are set up.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            scoreBoardNoResTxt.setVisibility(View.VISIBLE);
        } else {
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // setHasFixedSize tells the RecyclerView that content changes do not alter its own
            // size, so it can skip re-measuring itself on adapter updates.
            scoreBoardRecyclerView.setHasFixedSize(true);
            scoreBoardRecyclerView.setLayoutManager(linearLayoutManager);
            final Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.divider_sample);
            if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
                // In the HS app the divider colour comes from "TableCellSelection"; when that is
                // empty, the list gets no divider at all.
                String dividerColor = sharedPreference.getValue(getActivity(), "TableCellSelection");
                if (!TextUtils.isEmpty(dividerColor)) {
                    // The divider height and the first inset both use divider_size, and the second
                    // inset is 0.
                    RecyclerView.ItemDecoration itemDecoration = new InsetDivider.Builder(getActivity())
                            .orientation(LinearLayoutManager.VERTICAL)
                            .dividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_size))
                            .color(Color.parseColor(dividerColor))
                            .insets(getResources().getDimensionPixelSize(R.dimen.divider_size), 0)
                            .overlay(true)
                            .build();
                    scoreBoardRecyclerView.addItemDecoration(itemDecoration);
                }
            } else {
                scoreBoardRecyclerView.addItemDecoration(new DividerItemDecoration(divider));
            }

            // The adapter starts on the Recent list; setScoreboard later swaps in whichever tab
            // list is selected.
            mediaScheduleAdapter = new MediaScheduleAdapter(getActivity(), scoreBoardRecentList, mPos, false,mainLayout);
            scoreBoardRecyclerView.setAdapter(mediaScheduleAdapter);

            // The options menu is requested only on this path, so the refresh item appears only
            // when a connection existed at creation.
            setHasOptionsMenu(true);
            if (savedInstanceState == null) {
                pb.setVisibility(View.VISIBLE);
                // The requests are asynchronous, so setScoreboard runs before any answer arrives.
                // Passing initial=true leaves the no-results text alone while the lists are still
                // empty, so it does not flash during loading.
                getMediaScheduleData(false);
                setScoreboard(Scoreboards.Recent, true);
            } else {
                // Restore the lists and the selected tab
                scoreBoardRecentList = savedInstanceState.getParcelableArrayList(STATE_RECENT);
                scoreBoardTodayList = savedInstanceState.getParcelableArrayList(STATE_TODAY);
                scoreBoardUpcomingList = savedInstanceState.getParcelableArrayList(STATE_UPCOMING);
                scheduleList = savedInstanceState.getParcelableArrayList(STATE_SCHEDULE);
                // The saved ordinal indexes values(); for example, a saved 1 restores Today.
                mCurrentScoreboard = Scoreboards.values()[savedInstanceState.getInt(STATE_CURRENT)];

                // Each branch reselects the restored tab with initial=false, which redraws the
                // button states, hands its list to the adapter and shows the no-results text if
                // that list came back empty.
                if(mCurrentScoreboard == Scoreboards.Recent){
                    setScoreboard(Scoreboards.Recent, false);
                }
                else if(mCurrentScoreboard == Scoreboards.Today){
                    setScoreboard(Scoreboards.Today, false);
                }
                else if(mCurrentScoreboard ==Scoreboards.Upcoming) {
                    setScoreboard(Scoreboards.Upcoming, false);
                }
                // scheduleList is filled only by a Recent answer, so the restored legend always
                // reflects the first Recent schedule, whichever tab is selected.
                if (scheduleList != null && !scheduleList.isEmpty()) {
                    setSymbolDisplay(scheduleList.get(0));
                }
            }
            btnRecent.setOnClickListener(this);
            btnToday.setOnClickListener(this);
            btnUpcoming.setOnClickListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the lists requires MediaSchedule and Schedule to be Parcelable. Lists still
        // waiting for an answer are saved as they stand.
        outState.putParcelableArrayList(STATE_RECENT, scoreBoardRecentList);
        outState.putParcelableArrayList(STATE_TODAY, scoreBoardTodayList);
        outState.putParcelableArrayList(STATE_UPCOMING, scoreBoardUpcomingList);
        outState.putParcelableArrayList(STATE_SCHEDULE, scheduleList);
        // Stored as an ordinal to match the values() lookup made on restore.
        outState.putInt(STATE_CURRENT, mCurrentScoreboard.ordinal());
    }

    @Override
    public void onClick(View view) {
        // Any other view id is ignored.
        switch (view.getId()) {
            case R.id.btnToday:
                setScoreboard(Scoreboards.Today, false);
                break;
            case R.id.btnRecent:
                setScoreboard(Scoreboards.Recent, false);
                break;
            case R.id.btnUpcoming:
                setScoreboard(Scoreboards.Upcoming, false);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // clearing the previous menu
        menu.clear();
        // Inflate the menu items for use in the action bar
        inflater.inflate(R.menu.gallery, menu);

        // Kept so the refresh item can swap to a progress view while a fetch runs.
        mRefreshItem = menu.findItem(R.id.action_refresh);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A refresh tap counts as handled even without a connection, when nothing happens.
        boolean handled = true;
        if (item.getItemId() == R.id.action_refresh) {
            if (Utills.getInstance().isNetworkAvailable(getActivity())) {
                // The spinner is cleared by the first of the three answers or errors to arrive,
                // not by the last.
                setRefreshActionButtonState(true);
                getMediaScheduleData(true);
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Swaps the refresh item's action view for an indeterminate progress layout; passing null
     * restores the plain icon.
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

    // To set the tab
    private void setScoreboard(Scoreboards scoreboard, boolean initial) {
        // The tab is recorded before the switch, so answers that arrive later compare against the
        // new choice.
        mCurrentScoreboard = scoreboard;
        switch (scoreboard) {
            case Recent:
                if (!initial) {
                    // The empty check runs only on user or restore switches; on the first load,
                    // the list is empty because the data is still loading.
                    if (scoreBoardRecentList.size() == 0) {
                        scoreBoardNoResTxt.setVisibility(View.VISIBLE);
                    } else {
                        scoreBoardNoResTxt.setVisibility(View.GONE);
                    }
                }
                btnRecent.setBackgroundResource(R.drawable.sb_tab_active);
                btnRecent.setTextColor(ContextCompat.getColor(getActivity(), R.color.scoreboardButtonsActiveText));
                // A resource id of 0 removes the button's background, leaving only the selected
                // tab drawn as active.
                btnToday.setBackgroundResource(0);
                btnToday.setTextColor(ContextCompat.getColor(getActivity(), R.color.scoreboardButtonsText));
                btnUpcoming.setBackgroundResource(0);
                btnUpcoming.setTextColor(ContextCompat.getColor(getActivity(), R.color.scoreboardButtonsText));
                // The adapter receives this list itself, so later clear and addAll calls on it are
                // what the adapter reads.
                mediaScheduleAdapter.setMediaScheduleList(scoreBoardRecentList);
                break;
            case Today:
                if (!initial) {
                    if (scoreBoardTodayList.size() == 0) {
                        scoreBoardNoResTxt.setVisibility(View.VISIBLE);
                    } else {
                        scoreBoardNoResTxt.setVisibility(View.GONE);
                    }
                }
                btnRecent.setBackgroundResource(0);
                btnRecent.setTextColor(ContextCompat.getColor(getActivity(), R.color.scoreboardButtonsText));
                btnToday.setBackgroundResource(R.drawable.sb_tab_active);
                btnToday.setTextColor(ContextCompat.getColor(getActivity(), R.color.scoreboardButtonsActiveText));
                btnUpcoming.setBackgroundResource(0);
                btnUpcoming.setTextColor(ContextCompat.getColor(getActivity(), R.color.scoreboardButtonsText));
                mediaScheduleAdapter.setMediaScheduleList(scoreBoardTodayList);
                break;
            case Upcoming:
                if (!initial) {
                    if (scoreBoardUpcomingList.size() == 0) {
                        scoreBoardNoResTxt.setVisibility(View.VISIBLE);
                    } else {
                        scoreBoardNoResTxt.setVisibility(View.GONE);
                    }
                }
                btnRecent.setBackgroundResource(0);
                btnRecent.setTextColor(ContextCompat.getColor(getActivity(), R.color.scoreboardButtonsText));
                btnToday.setBackgroundResource(0);
                btnToday.setTextColor(ContextCompat.getColor(getActivity(), R.color.scoreboardButtonsText));
                btnUpcoming.setBackgroundResource(R.drawable.sb_tab_active);
                btnUpcoming.setTextColor(ContextCompat.getColor(getActivity(), R.color.scoreboardButtonsActiveText));
                mediaScheduleAdapter.setMediaScheduleList(scoreBoardUpcomingList);
                break;
        }
    }

    // To fetch the media schedule for all three tabs
    private void getMediaScheduleData(boolean refresh) {
        // With no connection this shows the no-results text and sends nothing.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            scoreBoardNoResTxt.setVisibility(View.VISIBLE);
        } else {
            // The three requests are independent and may complete in any order; each answer
            // updates only its own tab's list.
            makeScoreBoardJsonObj(Scoreboards.Recent, refresh);
            makeScoreBoardJsonObj(Scoreboards.Today, refresh);
            makeScoreBoardJsonObj(Scoreboards.Upcoming, refresh);
        }
    }

    /**
     * Builds the tab's URL, sends a GET with no body through the shared Volley queue, and routes
     * the answer to storeScoreBoardDataList under the same tab type.
     */
    public void makeScoreBoardJsonObj(final Scoreboards type, final boolean refresh) {
        String url = getScoreBoardUrl(type);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A page left before the answer has no views to fill.
                if (getView() == null) return;
                // Each case passes the same tab it matched, so the result equals calling
                // storeScoreBoardDataList with type directly.
                switch (type) {
                    case Recent:
                        storeScoreBoardDataList(response, Scoreboards.Recent, refresh);
                        break;
                    case Today:
                        storeScoreBoardDataList(response, Scoreboards.Today, refresh);
                        break;
                    case Upcoming:
                        storeScoreBoardDataList(response, Scoreboards.Upcoming, refresh);
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failed request hides both progress indicators and shows the no-results text,
                // whichever tab is selected.
                pb.setVisibility(View.GONE);
                setRefreshActionButtonState(false);
                scoreBoardNoResTxt.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Builds a fresh map on each call with only the JSON content type.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Volley delivers both listeners on the main thread, so they may touch views directly.
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    // To parse JSON and store it in ArrayList
    private void storeScoreBoardDataList(JSONObject response, Scoreboards type, boolean refresh) {
        // The three branches share one shape: an empty answer, an empty parse or a filled list.
        // Only the Recent branch also refills scheduleList.
        if (type == Scoreboards.Recent) {
            // JSONObject.length() counts top-level keys, so an answer of {} takes this empty path.
            if (response == null || response.length() == 0) {
                if (mCurrentScoreboard == Scoreboards.Recent) {
                    scoreBoardNoResTxt.setVisibility(View.VISIBLE);
                }
                pb.setVisibility(View.GONE);
                setRefreshActionButtonState(false);
            } else {
                ArrayList<Schedule> dataList = Parse.getInstance().parseResponseMediaJson(response);
                // The answer counts as empty when parsing gives null, gives no schedules, or the
                // first schedule has no entries; only the first Schedule's entries are ever shown.
                if (dataList == null || dataList.size() == 0 || dataList.get(0).getScheduleArrayList() == null || dataList.get(0).getScheduleArrayList().size() == 0) {
                    if (mCurrentScoreboard == Scoreboards.Recent) {
                        scoreBoardNoResTxt.setVisibility(View.VISIBLE);
                    }
                    pb.setVisibility(View.GONE);
                    setRefreshActionButtonState(false);
                } else {
                    // The answer replaces the lists' entries, so they are cleared first: on a
                    // refresh, and on a first load when the page's view is made again without
                    // saved state while the lists still hold the earlier load.
                    scheduleList.clear();
                    scoreBoardRecentList.clear();
                    scheduleList.addAll(dataList);
                    scoreBoardRecentList.addAll(dataList.get(0).getScheduleArrayList());
                    // For a tab that is not selected, the list is filled silently and appears once
                    // setScoreboard selects that tab.
                    if (mCurrentScoreboard == Scoreboards.Recent) {
                        mediaScheduleAdapter.setMediaScheduleList(scoreBoardRecentList);
                        setSymbolDisplay(dataList.get(0));
                    }
                    // Every answer hides the progress bar, so the first of the three to arrive
                    // hides it.
                    pb.setVisibility(View.GONE);
                    setRefreshActionButtonState(false);
                }
            }
        } else if (type == Scoreboards.Today) {

            if (response == null || response.length() == 0) {
                if (mCurrentScoreboard == Scoreboards.Today) {
                    scoreBoardNoResTxt.setVisibility(View.VISIBLE);
                }
                pb.setVisibility(View.GONE);
                setRefreshActionButtonState(false);
            } else {
                ArrayList<Schedule> dataList = Parse.getInstance().parseResponseMediaJson(response);
                if (dataList == null || dataList.size() == 0 || dataList.get(0).getScheduleArrayList() == null || dataList.get(0).getScheduleArrayList().size() == 0) {
                    if (mCurrentScoreboard == Scoreboards.Today) {
                        scoreBoardNoResTxt.setVisibility(View.VISIBLE);
                    }
                    pb.setVisibility(View.GONE);
                    setRefreshActionButtonState(false);
                } else {
                    // This branch leaves scheduleList untouched, so the restored legend never
                    // comes from a Today answer.
                    scoreBoardTodayList.clear();
                    scoreBoardTodayList.addAll(dataList.get(0).getScheduleArrayList());
                    if (mCurrentScoreboard == Scoreboards.Today) {
                        mediaScheduleAdapter.setMediaScheduleList(scoreBoardTodayList);
                        setSymbolDisplay(dataList.get(0));
                    }
                    pb.setVisibility(View.GONE);
                    setRefreshActionButtonState(false);
                }
            }
        } else {
            if (response == null || response.length() == 0) {
                if (mCurrentScoreboard == Scoreboards.Upcoming) {
                    scoreBoardNoResTxt.setVisibility(View.VISIBLE);
                }
                pb.setVisibility(View.GONE);
                setRefreshActionButtonState(false);
            } else {
                ArrayList<Schedule> dataList = Parse.getInstance().parseResponseMediaJson(response);
                if (dataList == null || dataList.size() == 0 || dataList.get(0).getScheduleArrayList() == null || dataList.get(0).getScheduleArrayList().size() == 0) {
                    if (mCurrentScoreboard == Scoreboards.Upcoming) {
                        scoreBoardNoResTxt.setVisibility(View.VISIBLE);
                    }
                    pb.setVisibility(View.GONE);
                    setRefreshActionButtonState(false);
                } else {
                    // As with Today, the Upcoming answer fills only its own list.
                    scoreBoardUpcomingList.clear();
                    scoreBoardUpcomingList.addAll(dataList.get(0).getScheduleArrayList());
                    if (mCurrentScoreboard == Scoreboards.Upcoming) {
                        mediaScheduleAdapter.setMediaScheduleList(scoreBoardUpcomingList);
                        setSymbolDisplay(dataList.get(0));
                    }
                    pb.setVisibility(View.GONE);
                    setRefreshActionButtonState(false);
                }
            }
        }
    }

    private String getScoreBoardUrl(Scoreboards type) {
        String url;
        // If the package lookup fails, this fallback is sent in its place.
        String appVersionName = "a-0.0.0";
        try {
            // For example, a versionName of "2.1" gives "a-2.1".
            appVersionName = "a-" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Error getting version name", e);
        }

        // The api string becomes the first format argument of each tab's path template.
        String api = getResources().getString(R.string.api);
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            // The HS app reads its base URL from stored preferences; any other build uses the
            // SiteURL resource.
            url = sharedPreference.getValue(getActivity(), "SiteURL");
        } else {
            url = getResources().getString(R.string.SiteURL);
        }

        switch (type) {
            case Recent:
                // Each template is formatted with the api string and the version tag, and the
                // result is appended to the base URL.
                url += getResources().getString(R.string.api_schedule_events_recent, api, appVersionName);
                break;
            case Today:
                url += getResources().getString(R.string.api_schedule_events_today, api, appVersionName);
                break;
            case Upcoming:
                url += getResources().getString(R.string.api_schedule_events_upcoming, api, appVersionName);
                break;
        }

        return url;
    }

    // To set the value from the schedule JSON
    private void setSymbolDisplay(Schedule schedule) {
        // The text views are looked up through the activity's view tree, not this fragment's root,
        // so they must be present there when this runs.
        TextView txtConference = (TextView) getActivity().findViewById(R.id.txtConference);
        TextView txtScrimmage = (TextView) getActivity().findViewById(R.id.txtScrimmage);
        TextView txtExhibition = (TextView) getActivity().findViewById(R.id.txtExhibition);
        // Each label is the schedule's value followed by its word; for example, a conference value
        // of 3 shows "3 Conference".
        txtConference.setText(schedule.getConference() + " Conference");
        txtScrimmage.setText(schedule.getScrimmage() + " Scrimmage");
        txtExhibition.setText(schedule.getExhibition() + " Exhibition");
    }

    /**
     * Shows the network-error snackbar anchored on mainLayout, which is set only in onViewCreated,
     * so this must be called after the view exists.
     */
    public void showSnacBar() {
        Utills.getInstance().showSnackBar(mainLayout,getResources().getString(R.string.error_network_connection));
    }
}
