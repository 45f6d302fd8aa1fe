/*
 * Loads the media schedule over the network with Volley and lists its entries in a RecyclerView.
 * onViewCreated sets up the list and its divider, then either starts a fetch or restores the last
 * fetched schedule from saved state. The refresh menu item starts another fetch. makeMediaJsonObj
 * builds the URL through getMediaUrl, and its response listener refills two shared lists:
 * scheduleList holds the parsed Schedule objects that get saved, and mediaScheduleList, the list
 * the adapter was built on, is filled from the first Schedule.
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

public class MediaScheduleFragment extends Fragment {
    private static final String LOG_TAG = "MediaScheduleFragment";
    private static final String STATE_MEDIA = "state_media";

    private RecyclerView mediaRecyclerView;
    private TextView mediaNoResTxt;
    private RelativeLayout mainLayout;
    private ProgressBar pb;
    /**
     * Parsed Schedule objects. Only element 0 is ever shown, and this whole list is what
     * onSaveInstanceState stores.
     */
    private ArrayList<Schedule> scheduleList = new ArrayList<>();
    /**
     * The adapter holds this same instance, so it is changed in place and then followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<MediaSchedule> mediaScheduleList = new ArrayList<>();
    private MediaScheduleAdapter mediaScheduleAdapter;
    private SharedPreference sharedPreference;
    private String dividerColor;
    private MenuItem mRefreshItem;
    /**
     * Page position from the "position" argument, passed to the adapter. onCreate reads it, so the
     * arguments bundle must exist before creation.
     */
    private int mPos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPos = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       return inflater.inflate(R.layout.fragment_media_schedule, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        mainLayout = (RelativeLayout)v.findViewById(R.id.schedule);
        mediaNoResTxt = (TextView)v.findViewById(R.id.no_res_txt);
        mediaRecyclerView = (RecyclerView) v.findViewById(R.id.media_schedule_list);
        pb =(ProgressBar) v.findViewById(R.id.progBar);

        sharedPreference = new SharedPreference();

        mainLayout.setBackgroundResource(R.drawable.bg_img);

        LinearLayout header = (LinearLayout)v.findViewById(R.id.recordHeader);
        header.setVisibility(View.GONE);

        // With no connection the list gets no layout manager, adapter or options menu. Only the
        // snackbar and the no-results text are shown.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            mediaNoResTxt.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mediaRecyclerView.setHasFixedSize(true);
            mediaRecyclerView.setLayoutManager(linearLayoutManager);
            Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_sample);


            // In the isHsApp case the divider uses a stored colour. The "TableCellSelection" value
            // must be a string Color.parseColor accepts, such as "#FF0000", or parseColor throws;
            // a school with none stored gets no divider.
            if(((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()){
                dividerColor = sharedPreference.getValue(getActivity(), "TableCellSelection");

                if (!TextUtils.isEmpty(dividerColor)) {
                    RecyclerView.ItemDecoration itemDecoration = new InsetDivider.Builder(getActivity())
                            .orientation(LinearLayoutManager.VERTICAL)
                            .dividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_size))
                            .color(Color.parseColor(dividerColor))
                            .insets(getResources().getDimensionPixelSize(R.dimen.divider_size), 0)
                            .overlay(true)
                            .build();

                    mediaRecyclerView.addItemDecoration(itemDecoration);
                }
            } else{
                mediaRecyclerView.addItemDecoration(new DividerItemDecoration(dividerDrawable));
            }

            // The adapter is built before any data arrives and holds the still-empty
            // mediaScheduleList.
            mediaScheduleAdapter = new MediaScheduleAdapter(getActivity(), mediaScheduleList, mPos, false, mainLayout);
            mediaRecyclerView.setAdapter(mediaScheduleAdapter);

            setHasOptionsMenu(true);

            // A fresh start fetches data, and so does a recreation whose state was saved before any
            // data arrived. Otherwise the saved scheduleList is reused and no request is made; the
            // first schedule's entries go into the adapter's own list, which a refresh refills.
            if (savedInstanceState == null || savedInstanceState.getParcelableArrayList(STATE_MEDIA).isEmpty()) {
                pb.setVisibility(View.VISIBLE);
                getMediaScheduleData(false);
            } else {
                scheduleList = savedInstanceState.getParcelableArrayList(STATE_MEDIA);
                if (scheduleList != null && !scheduleList.isEmpty()) {
                    mediaScheduleList.addAll(scheduleList.get(0).getScheduleArrayList());
                    setSymbolDisplay(scheduleList.get(0));
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items other fragments added, so only the gallery menu shows with
        // this page.
        menu.clear();
        inflater.inflate(R.menu.gallery, menu);
        this.mRefreshItem = menu.findItem(R.id.action_refresh);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_refresh) {
            // Without a connection the refresh press still returns true as handled but does
            // nothing.
            if (Utills.getInstance().isNetworkAvailable(getActivity())) {
                setRefreshActionButtonState(true);
                getMediaScheduleData(true);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void getMediaScheduleData(boolean isRefresh) {
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            mediaNoResTxt.setVisibility(View.VISIBLE);
        } else {
            makeMediaJsonObj(isRefresh);
        }
    }

    public void setRefreshActionButtonState(final boolean refreshing) {
        if (this.mRefreshItem != null) {
            // While refreshing, the item's icon is replaced by an indeterminate progress layout,
            // and null restores the icon. Before the menu exists, mRefreshItem is null and nothing
            // happens.
            if (refreshing) {
                this.mRefreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
            } else {
                this.mRefreshItem.setActionView(null);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putParcelableArrayList(STATE_MEDIA, scheduleList);
    }

    /**
     * These views are looked up in this fragment's own layout, so another page's legend in the
     * same pager is left alone. A conference value of 3 shows as "3 Conference".
     */
    private void setSymbolDisplay(Schedule scheduleData) {
        TextView txtConference = (TextView) getView().findViewById(R.id.txtConference);
        TextView txtScrimmage = (TextView) getView().findViewById(R.id.txtScrimmage);
        TextView txtExhibition = (TextView) getView().findViewById(R.id.txtExhibition);

        txtConference.setText(scheduleData.getConference()+" Conference");
        txtScrimmage.setText(scheduleData.getScrimmage()+" Scrimmage");
        txtExhibition.setText(scheduleData.getExhibition()+" Exhibition");
    }

    public void makeMediaJsonObj(final boolean isRefresh) {
        // The refresh spinner and the progress bar stay until the answer comes.
        String url = getMediaUrl();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A page left before the answer has no views to fill.
                if (getView() == null) return;
                pb.setVisibility(View.GONE);
                setRefreshActionButtonState(false);
                // An empty JSON object, a null parse result or an empty array all end with the
                // no-results text, and the list keeps what it already had.
                if (response != null && response.length() != 0) {
                    ArrayList<Schedule> scheduleArray = Parse.getInstance().parseResponseMediaJson(response);
                    if ((scheduleArray != null) && (scheduleArray.size() != 0)) {
                        // Both lists are emptied first, so element 0 is the new response: on a
                        // refresh, and on a first load when the page's view is made again without
                        // saved state while the lists still hold the earlier load.
                        scheduleList.clear();
                        mediaScheduleList.clear();
                        scheduleList.addAll(scheduleArray);
                        mediaScheduleList.addAll(scheduleList.get(0).getScheduleArrayList());
                        setSymbolDisplay(scheduleList.get(0));
                        mediaScheduleAdapter.notifyDataSetChanged();
                        mediaNoResTxt.setVisibility(View.GONE);
                    } else {
                        mediaNoResTxt.setVisibility(View.VISIBLE);
                    }

                } else {
                    mediaNoResTxt.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                setRefreshActionButtonState(false);
                mediaNoResTxt.setVisibility(View.VISIBLE);
            }
        }) {

            // Every request carries a JSON Content-Type header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // Adding request to volley request queue
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    public String getMediaUrl()
    {
        // This is the fallback when package info can't be read. With a versionName of "2.1" the
        // value becomes "a-2.1".
        String version="a-0.0.0";

        try {
            PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = "a-" + pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Error getting version name", e);
        }

        String api = getResources().getString(R.string.api);
        String baseurl="";
        // In the isHsApp case the base is the stored "SiteURL", left empty when none is saved.
        // Otherwise the base comes from the SiteURL string resource.
        if(((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()){
            String siteURL = sharedPreference.getValue(getActivity(), "SiteURL");
            if (!TextUtils.isEmpty(siteURL)) {
                baseurl = siteURL;
            }
        } else{
            baseurl = getResources().getString(R.string.SiteURL);
        }

        // The api_media_schedule resource is a format string filled with the api resource and the
        // version, then appended to the base.
        return baseurl + getResources().getString(R.string.api_media_schedule, api, version);
    }
}
