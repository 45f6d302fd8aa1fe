/*
 * Shows one sport's media schedule in a list, loaded as JSON over HTTP with Volley, along with a
 * record header and conference, scrimmage and exhibition counts. onCreate reads the sport id and
 * position from the arguments, and onViewCreated applies theme colours and sets up the
 * RecyclerView and adapter. It then either starts a load or restores the list saved by
 * onSaveInstanceState. makeScheduleJsonObj builds its address with getScheduleUrl and queues the
 * request. Its response clears and refills scheduleList and the list given to the adapter, then
 * notifies the adapter. The refresh menu item shows a progress view through
 * setRefreshActionButtonState until the response or error arrives.
 */
package com.selnodor.lib.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
 * Must be created with an arguments Bundle holding "sportId" and "position", because onCreate
 * reads both without a null check.
 */
public class ScheduleFragment extends Fragment {
    private static final String LOG_TAG = "ScheduleFragment";
    private static final String STATE_SCHEDULE = "state_schedule";
    private static final String STATE_SCHEDULE_LIST = "state_schedule_list";
    /**
     * Position from the arguments, passed unchanged to the adapter.
     */
    private int mPos;
    private TextView scheduleNoResTxt;
    private RelativeLayout mainLayout;
    private RecyclerView scheduleRecyclerView;
    /**
     * Parsed schedules from the last successful response. Only the first entry is ever shown, and
     * the whole list is what gets saved across recreation.
     */
    private ArrayList<Schedule> scheduleList = new ArrayList<Schedule>();
    /**
     * Entries of the first schedule, handed to the adapter. Both load paths refill this same list
     * object rather than replacing it.
     */
    private ArrayList<MediaSchedule> scheduleMediaList = new ArrayList<MediaSchedule>();
    private MediaScheduleAdapter mediaScheduleAdapter;
    private ProgressBar pb;
    private SharedPreference sharedPreference;

    /**
     * Null until the options menu is created, which is why setRefreshActionButtonState checks it
     * before use.
     */
    private MenuItem mRefreshItem;
    /**
     * Overwritten in onCreate by the argument, and Bundle.getString gives null when the key is
     * absent.
     */
    private String sportId = "0";

    public ScheduleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt falls back to 0 when "position" is missing.
        sportId = getArguments().getString("sportId");
        mPos = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainLayout = (RelativeLayout) view.findViewById(R.id.schedule);
        scheduleNoResTxt = (TextView) view.findViewById(R.id.no_res_txt);
        scheduleRecyclerView = (RecyclerView) view.findViewById(R.id.media_schedule_list);
        pb = (ProgressBar) view.findViewById(R.id.progBar);

        RelativeLayout eventKeysLayout = (RelativeLayout) view.findViewById(R.id.scoreboardEventKeys);
        LinearLayout keysLayout = (LinearLayout) view.findViewById(R.id.scoreboardKeys);
        LinearLayout llRecordHeader = (LinearLayout) view.findViewById(R.id.recordHeader);

        sharedPreference = new SharedPreference();

        //Apply HS Theme Colors
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {

            // In HS apps the colours come from stored strings that Color.parseColor must accept,
            // such as "#RRGGBB". An empty or missing value leaves the layout's own background.
            String backgroundColor = sharedPreference.getValue(getActivity(), "Background");
            String hyperLinkColor = sharedPreference.getValue(getActivity(), "HyperlinksColor");

            if (!TextUtils.isEmpty(backgroundColor)) {
                mainLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            if (!TextUtils.isEmpty(hyperLinkColor)) {
                llRecordHeader.setBackgroundColor(Color.parseColor(hyperLinkColor));
            }
        } else {

            // Non-HS apps use fixed resources instead of stored colours.
            mainLayout.setBackgroundResource(R.drawable.bg_img);
            llRecordHeader.setBackgroundResource(R.color.HyperlinksColor);
        }

        // The two key layouts get the same background in both theme branches.
        keysLayout.setBackgroundResource(R.drawable.sb_key_bg);
        eventKeysLayout.setBackgroundResource(R.drawable.sb_key_bg);


        // When offline, only the message and the no-results text appear. The list gets no layout
        // manager or adapter, and no options menu is requested, so this view has no refresh item.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            scheduleNoResTxt.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // Lets the RecyclerView skip re-measuring itself when its item contents change.
            scheduleRecyclerView.setHasFixedSize(true);
            scheduleRecyclerView.setLayoutManager(linearLayoutManager);
            // Only the non-HS branch uses this drawable.
            Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_sample);

            if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {

                // The divider colour is parsed as it is stored, so in HS apps it must be a colour
                // string that Color.parseColor accepts; a school with none stored gets no divider.
                String dividerColor = sharedPreference.getValue(getActivity(), "TableCellSelection");

                if (!TextUtils.isEmpty(dividerColor)) {
                    // Uses the divider_size dimension for both the divider height and its first
                    // inset value.
                    RecyclerView.ItemDecoration divider = new InsetDivider.Builder(getActivity())
                            .orientation(LinearLayoutManager.VERTICAL)
                            .dividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_size))
                            .color(Color.parseColor(dividerColor))
                            .insets(getResources().getDimensionPixelSize(R.dimen.divider_size), 0)
                            .overlay(true)
                            .build();

                    scheduleRecyclerView.addItemDecoration(divider);
                }
            } else {
                scheduleRecyclerView.addItemDecoration(new DividerItemDecoration(dividerDrawable));
            }
            // The adapter gets the same list object that later loads clear and refill.
            mediaScheduleAdapter = new MediaScheduleAdapter(getActivity(), scheduleMediaList, mPos, true, mainLayout);
            scheduleRecyclerView.setAdapter(mediaScheduleAdapter);
            // The options menu, and with it the refresh item, is requested only once the list is
            // ready.
            setHasOptionsMenu(true);

            if (savedInstanceState == null) {
                // Shown before the first load; the response and error callbacks hide it.
                pb.setVisibility(View.VISIBLE);
                // Passing false leaves the refresh item's progress view unset on a first load.
                getMediaScheduleData(false);
            } else {
                // The restored list comes from onSaveInstanceState. Its first entry refills the
                // adapter's own list (so a refresh replaces it), the record header and the symbol
                // counts without a new request.
                scheduleList = savedInstanceState.getParcelableArrayList(STATE_SCHEDULE);
                if (scheduleList != null && !scheduleList.isEmpty()) {
                    scheduleMediaList.addAll(scheduleList.get(0).getScheduleArrayList());
                    setRecord(scheduleList.get(0).getRecord());
                    setSymbolDisplay(scheduleList.get(0));
                } else {
                    // Nothing was loaded before the state was saved, so load it now
                    scheduleList = new ArrayList<Schedule>();
                    pb.setVisibility(View.VISIBLE);
                    getMediaScheduleData(false);
                }
            }
        }
    }

    /**
     * Network is checked again because this is also reached from the refresh item. When offline,
     * the refresh progress view is removed and the no-results text is shown.
     */
    private void getMediaScheduleData(boolean refresh) {
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            setRefreshActionButtonState(false);
            scheduleNoResTxt.setVisibility(View.VISIBLE);
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
        } else {
            makeScheduleJsonObj(refresh);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the full parsed list, so Schedule must be Parcelable. onViewCreated reads it back
        // under the same key.
        outState.putParcelableArrayList(STATE_SCHEDULE, scheduleList);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first means only the gallery menu's items show for this page.
        menu.clear();
        inflater.inflate(R.menu.gallery, menu);
        // Kept so the refresh icon can be swapped for a progress view.
        mRefreshItem = menu.findItem(R.id.action_refresh);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // A refresh pressed while offline starts nothing but is still reported as handled.
        if (item.getItemId() == R.id.action_refresh) {
            if (Utills.getInstance().isNetworkAvailable(getActivity())) {
                setRefreshActionButtonState(true);
                getMediaScheduleData(true);
            }
            handled = true;
        } else {
            // Home closes the activity and is then still passed to the superclass.
            if (item.getItemId() == android.R.id.home) {
                getActivity().finish();
            }
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    //Get MasterSchedule List

    private void makeScheduleJsonObj(final boolean isRefresh) {

        String url = getScheduleUrl();
        // Prints the request address and refresh flag to standard output.
        System.out.println("devuser Schedule urls " + url + "  refresh " + isRefresh);

        // Any refresh progress view stays until the response or error arrives.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A page left before the answer has no views to fill.
                if (getView() == null) return;
                // A null or empty JSON object shows the no-results text and hides the progress bar.
                if (response != null && response.length() != 0) {

                    // Only the first parsed Schedule is used below.
                    ArrayList<Schedule> dataList = Parse.getInstance().parseResponseMediaJson(response);
                    // A response whose first schedule has no entries keeps the current list and
                    // leaves the no-results text unchanged.
                    if (dataList != null && dataList.size() != 0 && dataList.get(0).getScheduleArrayList() != null && dataList.get(0).getScheduleArrayList().size() != 0) {
                        // The answer replaces the data instead of adding to it: on a refresh, and
                        // on a first load when the page's view is made again without saved state
                        // while the lists still hold the earlier load.
                        scheduleList.clear();
                        scheduleMediaList.clear();

                        scheduleList.addAll(dataList);
                        scheduleMediaList.addAll(scheduleList.get(0).getScheduleArrayList());
                        setSymbolDisplay(scheduleList.get(0));
                        setRecord(scheduleList.get(0).getRecord());
                        // Called after both lists are refilled, so the adapter redraws from the
                        // new entries.
                        mediaScheduleAdapter.notifyDataSetChanged();
                        pb.setVisibility(View.GONE);
                        setRefreshActionButtonState(false);
                        scheduleNoResTxt.setVisibility(View.GONE);
                    } else {
                        pb.setVisibility(View.GONE);
                        setRefreshActionButtonState(false);
                    }

                } else {
                    pb.setVisibility(View.GONE);
                    setRefreshActionButtonState(false);
                    scheduleNoResTxt.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null) return;
                pb.setVisibility(View.GONE);
                setRefreshActionButtonState(false);
                scheduleNoResTxt.setVisibility(View.VISIBLE);
                // An empty record hides the record header.
                setRecord("");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sent with every request, although this GET carries no body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // Volley delivers both callbacks on the main thread, so they may touch views directly once
        // getView shows the page still exists.
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    private String getScheduleUrl() {
        // Used when the package lookup fails. Otherwise a versionName of "2.3" gives "a-2.3".
        String version = "a-0.0.0";
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = "a-" + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Error getting version name", e);
        }
        String api = getResources().getString(R.string.api);
        String url;
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
             // HS apps read their site address from stored preferences, and other apps read it
             // from a string resource.
             url = sharedPreference.getValue(getActivity(), "SiteURL");
        } else {
             url = getResources().getString(R.string.SiteURL);
        }
        // The endpoint resource is formatted with api, version and sportId as its arguments, in
        // that order, and appended to the site address.
        return url + getResources().getString(R.string.api_schedule_events_sportID, api, version, sportId);
    }

    /**
     * Does nothing before the options menu exists, or in a view set up offline.
     */
    public void setRefreshActionButtonState(final boolean refreshing) {

        if (mRefreshItem != null) {
            if (refreshing) {

                // Replaces the refresh icon with an indeterminate progress layout; a null action
                // view brings the icon back.
                mRefreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
            } else {
                mRefreshItem.setActionView(null);
            }
        }
    }

    //Show the conference, scrimmage and exhibition symbol counts

    private void setSymbolDisplay(Schedule schedule) {
        // These views are looked up in the activity's hierarchy rather than the fragment's view,
        // so they must be present in the activity's current layout.
        TextView txtConference = (TextView) getActivity().findViewById(R.id.txtConference);
        TextView txtScrimmage = (TextView) getActivity().findViewById(R.id.txtScrimmage);
        TextView txtExhibition = (TextView) getActivity().findViewById(R.id.txtExhibition);

        // A conference count of 3, for example, gives "3 Conference".
        txtConference.setText(schedule.getConference() + " Conference");
        txtScrimmage.setText(schedule.getScrimmage() + " Scrimmage");
        txtExhibition.setText(schedule.getExhibition() + " Exhibition");

    }

    public void setRecord(String record) {
        // Also looked up through the activity, which must be attached when this runs.
        TextView txtRecord = (TextView) getActivity().findViewById(R.id.recordText);
        LinearLayout llRecordHeader = (LinearLayout) getActivity().findViewById(R.id.recordHeader);
        // The record must be non-null. Empty or "NA" hides the header, while "5-2", for example,
        // shows the recordTxt string, a space and "5-2".
        if (record.length() > 0 && !record.equals("NA")) {
            llRecordHeader.setVisibility(View.VISIBLE);
            txtRecord.setText(getResources().getString(R.string.recordTxt) + " " + record);
        } else {
            llRecordHeader.setVisibility(View.GONE);
        }
    }


}
