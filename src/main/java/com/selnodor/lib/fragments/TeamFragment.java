/*
 * Shows sports teams grouped into sections by gender or by season, either fetched as JSON through
 * Volley or restored from saved state. When isHsApp() is true, onViewCreated takes the background,
 * divider colour and sort key from stored settings; otherwise it takes them from a TabBars string
 * array indexed by the position argument. It then requests teams from getTeamsUrl() or rebuilds
 * from the saved teamsList, and generateFilterData turns the list into sections on a
 * SectionedRecyclerViewAdapter. teamsList is the state kept across recreation and is written out
 * in onSaveInstanceState.
 */
package com.selnodor.lib.fragments;

import android.content.pm.PackageManager;
import android.content.res.TypedArray;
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
import com.selnodor.lib.beans.Teams;
import com.selnodor.lib.extras.InsetDivider;
import com.selnodor.lib.extras.Logger;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.TeamSections;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.Parse;
import com.selnodor.lib.network.VolleySingleton;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TeamFragment extends Fragment {

    private static final String LOG_TAG ="TeamFragment";

    private static final String STATE_TEAMS = "state_teams";
    /**
     * The index into the TabBars array, read from the "position" argument; getArguments() must be
     * non-null.
     */
    private int mPos;

    private RecyclerView teamsRecyclerView;
    private ArrayList<Teams> teamsList = new ArrayList<>();

    private SharedPreference sharedPreference;
    private TextView teamsNoResTxt;
    private ProgressBar pb;

    private SectionedRecyclerViewAdapter sectionAdapter;
    // Any value but "gender" groups by season, so no stored sort key groups by season.
    private String sorter = "";
    /**
     * Read from the stored "TableCellSelection" value only when isHsApp() is true; otherwise it
     * stays null.
     */
    private String dividerColor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPos = getArguments().getInt("position");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_additional_links, container, false);

    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        teamsRecyclerView = (RecyclerView) view.findViewById(R.id.linksList);
        teamsNoResTxt = (TextView) view.findViewById(R.id.linksNoResTxt);
        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.link_page);

        pb = (ProgressBar) view.findViewById(R.id.progBar);

        this.sharedPreference = new SharedPreference();

        if (((SidhelpApplication)getActivity().getApplicationContext()).isHsApp()) {
            String backgroundColor = sharedPreference.getValue(getActivity(), "Background");
            if (!TextUtils.isEmpty(backgroundColor)) {
                mainLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            // A non-empty stored "SortBy" replaces the default; it is compared exactly with
            // "gender", so "Gender" would group by season.
            String sortValue = this.sharedPreference.getValue(getActivity(), "SortBy");
            dividerColor = this.sharedPreference.getValue(getActivity(), "TableCellSelection");
                if (!TextUtils.isEmpty(sortValue)){
                this.sorter = sortValue;
            }
        } else {
            mainLayout.setBackgroundResource(R.drawable.bg_img);

            // TabBars is an array of array resource ids, and the entry at mPos names a string
            // array of tab settings whose index 6 holds the sort key. A missing entry gives id 0,
            // for which getStringArray throws.
            TypedArray tabs = this.getResources().obtainTypedArray(R.array.TabBars);
            String[] tabBar = this.getResources().getStringArray(tabs.getResourceId(mPos, 0));
            // recycle() returns the TypedArray to its pool, so it must come after the id is read.
            tabs.recycle();

            this.sorter = tabBar[6];
        }

        // Offline, the RecyclerView gets no layout manager or adapter and only the no-results text
        // shows.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            teamsNoResTxt.setVisibility(View.VISIBLE);
        } else {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            teamsRecyclerView.setHasFixedSize(true);
            teamsRecyclerView.setLayoutManager(linearLayoutManager);

            Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_sample);
            RecyclerView.ItemDecoration itemDecoration = null;
            if (((SidhelpApplication)getActivity().getApplicationContext()).isHsApp()) {
                // A school with no stored divider colour gets no divider.
                if (!TextUtils.isEmpty(dividerColor)) {
                    itemDecoration = new InsetDivider.Builder(getActivity())
                            .orientation(LinearLayoutManager.VERTICAL)
                            .dividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_size))
                            .color(Color.parseColor(dividerColor))
                            .insets(getResources().getDimensionPixelSize(R.dimen.divider_size), 0)
                            .overlay(true)
                            .build();
                    teamsRecyclerView.addItemDecoration(itemDecoration);
                }
            }else{
                teamsRecyclerView.addItemDecoration(new DividerItemDecoration(dividerDrawable));
            }

            sectionAdapter = new SectionedRecyclerViewAdapter();
            teamsRecyclerView.setAdapter(sectionAdapter);

            // This is set only on the networked path, so offline the fragment gets no options menu
            // callbacks.
            setHasOptionsMenu(true);

            // A recreated view rebuilds its sections from the saved list without a new request,
            // unless that list is empty (saved before the first answer came).
            if (savedInstanceState == null || savedInstanceState.getParcelableArrayList(STATE_TEAMS).isEmpty()){
                // The spinner is hidden by generateFilterData on success, or by the listeners on
                // failure or empty data.
                pb.setVisibility(View.VISIBLE);
                makeTeamJsonObj();
            }else{
                teamsList = savedInstanceState.getParcelableArrayList(STATE_TEAMS);
                generateFilterData(teamsList,sorter);
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList(STATE_TEAMS,teamsList);
    }

    public void makeTeamJsonObj() {

        String url = getTeamsUrl();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The answer can arrive after the fragment is detached; returning early avoids
                // using a null activity.
                if (getActivity() == null) return;

                if (response == null || response.length()==0){
                    pb.setVisibility(View.GONE);
                    teamsNoResTxt.setVisibility(View.VISIBLE);
                }else{

                    // Parse turns the response object into Teams; a null or empty list is handled
                    // like an empty response.
                    ArrayList<Teams> dataList = Parse.getInstance().parseResponseTeamJson(response);
                    if (dataList != null && dataList.size() !=0) {
                        // The new batch replaces the stored list (kept for saving state) and is
                        // sectioned.
                        teamsList.clear();
                        teamsList.addAll(dataList);
                        // dataList and teamsList hold the same entries at this point, so either
                        // could be passed.
                        generateFilterData(dataList, sorter);
                    } else {
                        pb.setVisibility(View.GONE);
                        teamsNoResTxt.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                pb.setVisibility(View.GONE);
                teamsNoResTxt.setVisibility(View.VISIBLE);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Uses the same scheme as the staff URL, but with R.string.api_sports_teams. For example, a
     * version name of 1.4 gives "a-1.4" as the version argument, and a failed lookup keeps
     * "a-0.0.0".
     */
    public String getTeamsUrl() {
        String appVersion = "a-0.0.0";
        try {
            appVersion = "a-"
                    + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Error getting version name", e);
        }

        final String api = getResources().getString(R.string.api);
        final String url;

        if (((SidhelpApplication)getActivity().getApplicationContext()).isHsApp()){
            // The stored SiteURL is joined to the path as stored, with no empty check.
            url = sharedPreference.getValue(getActivity(), "SiteURL");
        }else{
            url = getResources().getString(R.string.SiteURL);
        }

        return url+getResources().getString(R.string.api_sports_teams, api, appVersion);
    }

    /**
     * Adds one section per gender or per season, in a fixed order, each holding the matching
     * teams; an empty group gets no section. The search and label arrays run in parallel, so index
     * i is matched against the data and also titles the section. For example, with sorter "gender"
     * and teams [Male, Coed], "Men's Sports" and then "Coed Sports" are added, or "Boy's Sports"
     * first when isHsApp() is true.
     */
    private void generateFilterData(ArrayList<Teams> dataList,String sorter) {

        String[] genderSearchArray = {
                "Male",
                "Female",
                "Coed"
        };

        String[] seasonSearchSArray = {
                "Fall",
                "Winter",
                "Spring",
                "Summer"
        };
        String[] genderArr;
        // Only the labels differ between the two cases; the matched values stay Male, Female and
        // Coed.
        if (((SidhelpApplication)getActivity().getApplicationContext()).isHsApp()){
            genderArr = new String[] {
                    "Boy's Sports",
                    "Girl's Sports",
                    "Coed Sports"
            };
        }else {
            genderArr = new String[] {
                    "Men's Sports",
                    "Women's Sports",
                    "Coed Sports"
            };
        }

        String[] seasonArr = {
                "Fall Sports",
                "Winter Sports",
                "Spring Sports",
                "Summer Sports"
        };

        ArrayList<Teams> teamList;
        // Only the exact string "gender" selects gender; any other value, including "", groups by
        // season.
        if (sorter.equals("gender")) {
            for (int i = 0; i < genderArr.length; i++) {

                teamList = getTeamFilterData(dataList,sorter,genderSearchArray[i]);
            if (teamList.size() > 0) {
                sectionAdapter.addSection(new TeamSections(genderArr[i], teamList,getActivity()));
            }
        }
        } else {

            for (int i = 0; i < seasonArr.length; i++) {

                // Teams whose season matches none of the four names appear in no section.
                teamList = getTeamFilterData(dataList,sorter,seasonSearchSArray[i]);
                if (teamList.size() > 0) {
                    sectionAdapter.addSection(new TeamSections(seasonArr[i], teamList,getActivity()));
                }

            }
        }

        // Setting the same adapter again rebinds the whole list so the new sections show, and only
        // then is the spinner hidden.
        teamsRecyclerView.setAdapter(sectionAdapter);
        pb.setVisibility(View.GONE);
    }

    /**
     * Returns the teams whose gender (when sorter is "gender") or otherwise season equals
     * searchKeyword, ignoring case, in input order; getGender() and getSeason() must not return
     * null.
     */
    private ArrayList<Teams> getTeamFilterData(ArrayList<Teams> dataList, String sorter,String searchKeyword){

        ArrayList<Teams> dataTeamList = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {

            if (sorter.equals("gender")) {

                if (dataList.get(i).getGender().equalsIgnoreCase(searchKeyword)) {
                    dataTeamList.add(dataList.get(i));
                }
            } else {
                if (dataList.get(i).getSeason().equalsIgnoreCase(searchKeyword)) {
                    dataTeamList.add(dataList.get(i));
                }
            }
        }

        return dataTeamList;
    }

}
