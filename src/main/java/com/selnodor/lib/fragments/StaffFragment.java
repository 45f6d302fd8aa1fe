/*
 * Shows a list of staff members grouped into sections, either fetched as JSON through Volley or
 * restored from saved state. onCreate reads a position, a link name and a flag from the arguments.
 * onViewCreated styles the page from stored settings or app resources, sets up the RecyclerView
 * with a sectioned adapter, and then either requests data or rebuilds it from the saved list.
 * Parsed Staff objects are kept in staffList, which onSaveInstanceState writes out, and
 * staffSectionData turns them into one section per sport and one per type. When opened from a
 * link, the up button finishes the hosting activity.
 */
package com.selnodor.lib.fragments;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.selnodor.lib.beans.Staff;
import com.selnodor.lib.extras.InsetDivider;
import com.selnodor.lib.extras.Logger;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.StaffSections;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.Parse;
import com.selnodor.lib.network.VolleySingleton;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffFragment extends Fragment {

    private static final String LOG_TAG = "Staff Fragment";

    private static final String STATE_STAFF = "state_staff";

    /**
     * Static, so it holds the position of the most recently created instance and is shared by
     * every instance.
     */
    public static int mPos;

    private RecyclerView staffListView;
    private SectionedRecyclerViewAdapter sectionAdapter;

    private JSONArray staffArray = new JSONArray();
    /**
     * Holds the parsed staff and is written into the saved state; on a restore it is replaced by
     * the saved list.
     */
    private ArrayList<Staff> staffList = new ArrayList<>();

    private JSONArray mStaff;
    private SharedPreference sharedPreference;
    private TextView staffNoResTxt;
    private RelativeLayout mainLayout;

    private ProgressBar pb;
    private AppCompatActivity act;
    private String linkName;
    /**
     * Set from the "isFromActivity" argument; when true, the action bar shows a logo and an up
     * arrow.
     */
    private boolean isFromLink = false;

    public StaffFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment must be created with a Bundle; missing
        // keys give 0, null or false.
        mPos = getArguments().getInt("position");

        linkName = getArguments().getString("linkName");
        isFromLink = getArguments().getBoolean("isFromActivity");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_staff, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainLayout = (RelativeLayout) view.findViewById(R.id.staff_page);
        pb = (ProgressBar) view.findViewById(R.id.progBar);
        staffNoResTxt = (TextView) view.findViewById(R.id.no_res_txt);

        staffListView = (RecyclerView) view.findViewById(R.id.staff_list);

        sharedPreference = new SharedPreference();
        // When isHsApp() is true, the page takes its colour from the stored "Background" value;
        // otherwise it uses a drawable.
        if (((SidhelpApplication)getActivity().getApplicationContext()).isHsApp()){
            String backgroundColor = sharedPreference.getValue(getActivity(), "Background");
            if (!TextUtils.isEmpty(backgroundColor)){
                // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB; an empty stored value
                // leaves the layout's own background.
                mainLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            }

        }else {
            mainLayout.setBackgroundResource(R.drawable.bg_img);
        }

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip
        // relaying itself out.
        staffListView.setHasFixedSize(true);
        staffListView.setLayoutManager(linearLayoutManager);

        // Only the branch where isHsApp() is false uses this drawable, but it is loaded in both
        // cases.
        final Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_sample);
        RecyclerView.ItemDecoration itemDecoration = null;
        if (((SidhelpApplication)getActivity().getApplicationContext()).isHsApp()) {
            // Color.parseColor throws IllegalArgumentException for an unparseable string, so a
            // stored value must be a valid colour; a school with none stored gets no divider.
            String dividerColor = sharedPreference.getValue(getActivity(), "TableCellSelection");
            if (!TextUtils.isEmpty(dividerColor)) {
                itemDecoration = new InsetDivider.Builder(getActivity())
                        .orientation(LinearLayoutManager.VERTICAL)
                        .dividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_size))
                        .color(Color.parseColor(dividerColor))
                        .insets(getResources().getDimensionPixelSize(R.dimen.divider_size), 0)
                        .overlay(true)
                        .build();
                staffListView.addItemDecoration(itemDecoration);
            }

        }else{
            staffListView.addItemDecoration(new DividerItemDecoration(dividerDrawable));
        }

        // One adapter is kept per view, and staffSectionData appends sections to it.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        staffListView.setAdapter(sectionAdapter);

        // A fresh start fetches from the network, while a recreated view rebuilds its sections
        // from the list saved in onSaveInstanceState and makes no request, unless that list is
        // empty (saved before the first answer came).
        if (savedInstanceState == null || savedInstanceState.getParcelableArrayList(STATE_STAFF).isEmpty()){
            // With no network, the no-results text and a snackbar are shown and no request is
            // made; nothing in this class retries later.
            if (Utills.getInstance().isNetworkAvailable(getActivity())) {
                pb.setVisibility(View.VISIBLE);
                makeStaffJsonData();
            } else {
                staffNoResTxt.setVisibility(View.VISIBLE);
                Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            }
        }else{

            staffList = savedInstanceState.getParcelableArrayList(STATE_STAFF);
            staffSectionData(staffList);

        }

        // The cast requires the hosting activity to be an AppCompatActivity.
        act = (AppCompatActivity) getActivity();
        if (act.getSupportActionBar() != null) {
            if (isFromLink) {

                // A single-space title leaves the logo as the bar's only visible heading.
                act.getSupportActionBar().setTitle(" ");
                act.getSupportActionBar().setLogo(R.drawable.ic_toolbar_drawble);
                act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                if (((SidhelpApplication)getActivity().getApplicationContext()).isHsApp()){
                    sharedPreference.getValue(getActivity(), "UniversityName");
                }
            }
        }

        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called; since the menu is
        // cleared, only the up arrow is handled.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Staff must be Parcelable for this call; an empty list is saved too, and it makes the
        // next onViewCreated fetch again.
        outState.putParcelableArrayList(STATE_STAFF,staffList);
    }

    /**
     * Builds a GET request for getStaffUrl() and queues it; Volley delivers the listeners on the
     * main thread, so they can touch views directly.
     */
    private void makeStaffJsonData() {

        String linkUrl = getStaffUrl();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, linkUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // The spinner is hidden on every successful answer, whether or not it
                        // holds data.
                        pb.setVisibility(View.GONE);
                        // An empty JSON object or a parsed but empty list counts as no results.
                        if (response == null || response.length()==0){
                            staffNoResTxt.setVisibility(View.VISIBLE);
                        }else {
                            // Parse turns the response object into Staff entries; a null or empty
                            // list is handled like an empty response.
                            ArrayList<Staff> dataList = Parse.getInstance().parseStaffJson(response);

                            if (dataList != null && dataList.size() !=0) {
                                // Parsed entries replace the field's (the instance keeps it when
                                // its view is made again), and the list is sectioned.
                                staffList.clear();
                                staffList.addAll(dataList);
                                staffSectionData(staffList);
                            } else {
                                staffNoResTxt.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Any Volley failure, such as a timeout, an HTTP error or an unparseable body,
                // ends with the no-results text.
                pb.setVisibility(View.GONE);
                staffNoResTxt.setVisibility(View.VISIBLE);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only a JSON content type is sent, because the request is a GET with a null JSON
                // body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Entries with a non-empty sport go under their sport, and the rest go under their type; each
     * distinct value becomes one section, with all type sections added before the sport sections.
     * For example, sports [Golf, Golf] and types [Coach] give a Coach section with one entry, then
     * a Golf section with two.
     */
    private void staffSectionData(ArrayList<Staff> dataList) {

        ArrayList<Staff> sportStaffList = new ArrayList<>();
        ArrayList<Staff> typeStaffList = new ArrayList<>();

        HashMap<String, String> sportHashMap = new HashMap<String, String>();
        HashMap<String, String> typeHashMap = new HashMap<String, String>();

        ArrayList<String> typeHashMapList;
        ArrayList<String> sportHashMapList;

        for (int i = 0; i < dataList.size(); i++) {

            // getSport() must not return null; an empty string sends the entry to the type group.
            if (dataList.get(i).getSport().length() > 0) {
                sportStaffList.add(dataList.get(i));
            } else {
                typeStaffList.add(dataList.get(i));
            }
        }


        for (int i = 0; i < sportStaffList.size(); i++) {
            // The map works as a set: key and value are the same string, so each sport is listed
            // once.
            sportHashMap.put(sportStaffList.get(i).getSport(), sportStaffList.get(i).getSport());
        }
        for (int i = 0; i < typeStaffList.size(); i++) {
            typeHashMap.put(typeStaffList.get(i).getType(), typeStaffList.get(i).getType());
        }

        typeHashMapList = new ArrayList<String>();
        sportHashMapList = new ArrayList<String>();

        // Section order follows HashMap iteration order, which depends on hashes rather than on
        // the data's order or the alphabet.
        Set<String> typeKeys = typeHashMap.keySet();
        Iterator<String> typeItr = typeKeys.iterator();
        String typeKey;
        String typeValue;
        while (typeItr.hasNext()) {
            typeKey = typeItr.next();
            typeValue = typeHashMap.get(typeKey);
            typeHashMapList.add(typeValue);
        }

        Set<String> sportKeys = sportHashMap.keySet();
        Iterator<String> sportItr = sportKeys.iterator();
        String sportKey;
        String sportValue;
        while (sportItr.hasNext()) {
            sportKey = sportItr.next();
            sportValue = sportHashMap.get(sportKey);
            sportHashMapList.add(sportValue);
        }

        // Reversing affects only the type sections, and their order is still tied to hash order
        // rather than to any sort.
        Collections.reverse(typeHashMapList);
        for (int i = 0; i < typeHashMapList.size(); i++) {

                ArrayList<Staff> typeList = getTypeList(typeHashMapList.get(i),typeStaffList);
                // Every key came from at least one entry, so whenever this line is reached the
                // list holds at least one entry.
                if (typeList.size()>0) {
                    sectionAdapter.addSection(new StaffSections(getActivity(),
                            typeHashMapList.get(i),typeList));
                }
        }

        for (int i = 0; i < sportHashMapList.size(); i++) {
            ArrayList<Staff> sportList = getSportList(sportHashMapList.get(i),sportStaffList);
            if (sportList.size()>0) {
                sectionAdapter.addSection(new StaffSections(getActivity(),
                        sportHashMapList.get(i),sportList));
            }
        }

        // Setting the same adapter again makes the RecyclerView rebind every item, which shows the
        // sections just added.
        staffListView.setAdapter(sectionAdapter);
    }

    /**
     * A linear scan that returns the entries whose sport equals the keyword exactly, matching
     * case, in input order; the local list shadows the field of the same name.
     */
    private  ArrayList<Staff> getSportList(String keyword,ArrayList<Staff> sportStaffList) {

        ArrayList<Staff> staffList = new ArrayList<>();

        for (int i = 0; i < sportStaffList.size(); i++) {

            if (sportStaffList.get(i).getSport().equals(keyword)){
                staffList.add(sportStaffList.get(i));
            }

        }
        return staffList;
    }
    /**
     * Works the same way as getSportList, but compares getType() exactly with the keyword.
     */
    private  ArrayList<Staff> getTypeList(String keyword,ArrayList<Staff> typeStaffList) {

        ArrayList<Staff> staffList = new ArrayList<>();

        for (int i = 0; i < typeStaffList.size(); i++) {

        if (typeStaffList.get(i).getType().equals(keyword)){
            staffList.add(typeStaffList.get(i));
        }
    }
        return staffList;
}


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        // The home id belongs to the up arrow enabled in onViewCreated; finishing with a slide to
        // the right makes it look like a back move.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item the activity or other fragments added, so this page shows no menu
        // actions.
        menu.clear();
    }

    /**
     * Builds the URL as base URL plus R.string.api_staff_members, formatted with the api string
     * and the version. For example, a version name of 2.1 gives "a-2.1", and a failed package
     * lookup keeps "a-0.0.0".
     */
    public String getStaffUrl() {
        String appVersion = "a-0.0.0";
        try {
            appVersion = "a-"
                    + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Error getting version name", e);
        }
        final String api = getResources().getString(R.string.api);
        String url = "";
        // When isHsApp() is true, an empty stored SiteURL leaves url as "", so only the formatted
        // path is returned.
        if (((SidhelpApplication)getActivity().getApplicationContext()).isHsApp()){
            String siteURL = sharedPreference.getValue(getActivity(), "SiteURL");
            if (!TextUtils.isEmpty(siteURL)){
                url = siteURL;
            }
        }else {
            url = getResources().getString(R.string.SiteURL);
        }
        return url + getResources().getString(R.string.api_staff_members, api, appVersion);
    }
}
