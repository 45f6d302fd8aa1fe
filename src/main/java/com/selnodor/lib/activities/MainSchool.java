/*
 * Shows a list of schools fetched from a JSON endpoint and lets the user pick one, either from a
 * flat list sorted by name or from sections grouped by state, chosen in a toolbar spinner. A pick
 * requests that school's settings from its site URL plus a resource path, saves every setting and
 * a derived tab index through SharedPreference, then opens PagerMainActivity and finishes. The
 * school list and the sort mode are kept across recreation through the saved-state bundle, so the
 * list is fetched again only when none had loaded. Both network calls go through the
 * VolleySingleton queue and report back on listeners that hide the progress bar first.
 */
package com.selnodor.lib.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.selnodor.lib.R;
import com.selnodor.lib.adapters.ChangeSchoolAdapter;
import com.selnodor.lib.beans.School;
import com.selnodor.lib.extras.ClickListener;
import com.selnodor.lib.extras.RecyclerTouchListener;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.VolleySingleton;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSchool extends AppCompatActivity {

    /**
     * Root layout that every snackbar message is attached to.
     */
    private RelativeLayout coordinatorLayout;
    /*
   / List of schools with their site URL and state
    */
    private ArrayList<School> schoolList = new ArrayList<>();
    private RecyclerView schoolRecyclerView;
    private ChangeSchoolAdapter mChangeSchoolAdapter;
    private TextView noResTxt;
    private ProgressBar pb;
    /**
     * Decides whether taps are handled by the row touch listener (School) or by each section row's
     * own click listener (State); saved across recreation as its ordinal.
     */
    private SortBy currentSortPosition = SortBy.School;
    /**
     * Replaced with a new instance each time the state grouping is rebuilt.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";
    private static final String STATE_SCHOOL_LIST = "state_school_list";
    private SharedPreference sharedPreference;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainschool_layout);
        // Phones are locked to portrait; tablets may rotate.
        if (!((SidhelpApplication) getApplicationContext()).isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        coordinatorLayout = (RelativeLayout) findViewById(R.id.schoolLayout);
        schoolRecyclerView = (RecyclerView) findViewById(R.id.main_school_recyclerView);
        noResTxt           = (TextView) findViewById(R.id.linksNoResTxt);
        pb                 = (ProgressBar) findViewById(R.id.progBar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Search");
        // use a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        schoolRecyclerView.setHasFixedSize(true);
        schoolRecyclerView.setLayoutManager(linearLayoutManager);
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider_sample);
        schoolRecyclerView.addItemDecoration(new DividerItemDecoration(dividerDrawable));
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Bound to the list as it is at this point, which is empty until the fetch fills it or
        // handleSchoolSiteNameList builds a new adapter.
        mChangeSchoolAdapter = new ChangeSchoolAdapter(MainSchool.this,schoolList);
        schoolRecyclerView.setAdapter(mChangeSchoolAdapter);
        sharedPreference = new SharedPreference();
        // A fresh start, or a recreation whose list never loaded, fetches; a recreated activity
        // with schools takes the list from the bundle instead of requesting it again.
        if (savedInstanceState == null || savedInstanceState.getParcelableArrayList(STATE_SCHOOL_LIST).isEmpty()) {
            getSchoolData();
        } else {
            //Restore the activity's state here
            schoolList = savedInstanceState.getParcelableArrayList(STATE_SCHOOL_LIST);
            int currentSortPos = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
            // Any saved ordinal other than School's is read as State.
            if (currentSortPos == SortBy.School.ordinal()){
                currentSortPosition = SortBy.School;
            } else{
                currentSortPosition = SortBy.State;
            }
        }
        // Handles taps on rows of the flat, name-sorted list.
        schoolRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,schoolRecyclerView , new ClickListener() {
            @Override
            public void onClick(final View view, final int position) {
                final long delay = 300L; //milliseconds

                view.postDelayed(new Runnable() {
                    public void run() {
                        // Skipped in State mode, where adapter positions also count section
                        // headers and would not index schoolList; those rows use SchoolSection's
                        // own click listener.
                        if(currentSortPosition == SortBy.School) {
                            // In School mode the adapter shows schoolList after it has been sorted
                            // in place, so the adapter position indexes it directly.
                            String url = schoolList.get(position).getSiteUrl();
                            getSchoolUITools(url);
                        }
                    }
                }, delay);

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_SCHOOL_LIST, schoolList);
        // Stored as an ordinal, which onCreate maps back to School or State.
        outState.putInt(STATE_CURRENT_SELECTION, currentSortPosition.ordinal());
    }

    private void getSchoolUITools(String url) {
        // With no network the user only gets a snackbar and stays on the list.
        if (Utills.getInstance().isNetworkAvailable(MainSchool.this)) {
            pb.setVisibility(View.VISIBLE);
            getSchoolUIJsonTools(url);
        } else {
            Utills.getInstance().showSnackBar(coordinatorLayout, getResources().getString(R.string.error_network_connection));
        }
    }

    private void getSchoolUIJsonTools(String url) {
        // Settings address is the chosen site URL with the colors API path from resources
        // appended.
        String colorUrl = url+getResources().getString(R.string.api_Hsapp_colors);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, colorUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pb.setVisibility(View.GONE);
                        try {
                            // An empty or missing response shows the no-results snackbar and keeps
                            // the user on this screen.
                            if (response != null && response.length()!=0 ) {
                                JSONObject dataObj = response.getJSONObject("data");
                                JSONObject valuesObj = dataObj.getJSONObject("values");

                                // Every setting defaults to "NA", which save skips, so a key absent
                                // from the values object is not saved.
                                String schoolName            = "NA";
                                String url                  = "NA";
                                String hyperlinks           = "NA";
                                String border               = "NA";
                                String background           = "NA";
                                String defaultColor         = "NA";
                                String hidePhotoTab         = "NA";
                                String hideStaffTab         = "NA";
                                String sortBy               = "NA";
                                String tableCellSelection   = "NA";

                                if (Utills.contains(valuesObj, "UniversityName")) { schoolName = valuesObj.getString("UniversityName"); }
                                if (Utills.contains(valuesObj, "SiteURL")) { url = valuesObj.getString("SiteURL"); }
                                if (Utills.contains(valuesObj, "HyperlinksColor")) { hyperlinks = valuesObj.getString("HyperlinksColor"); }
                                if (Utills.contains(valuesObj, "Border")) { border = valuesObj.getString("Border"); }
                                if (Utills.contains(valuesObj, "Background")) { background = valuesObj.getString("Background"); }
                                if (Utills.contains(valuesObj, "Default")) { defaultColor = valuesObj.getString("Default"); }
                                if (Utills.contains(valuesObj, "TabHidePhotos")) { hidePhotoTab = valuesObj.getString("TabHidePhotos"); }
                                if (Utills.contains(valuesObj, "TabHideStaff")) { hideStaffTab = valuesObj.getString("TabHideStaff"); }
                                if (Utills.contains(valuesObj, "SortBy")) { sortBy = valuesObj.getString("SortBy"); }
                                if (Utills.contains(valuesObj, "TableCellSelection")) { tableCellSelection = valuesObj.getString("TableCellSelection"); }

                                // The keys are written on every pick, so values left from an
                                // earlier school are overwritten, except where the new one lacks a
                                // key and "NA" is skipped.
                                sharedPreference.save(MainSchool.this, "UniversityName", schoolName);
                                sharedPreference.save(MainSchool.this, "SiteURL", url);
                                sharedPreference.save(MainSchool.this, "HyperlinksColor", hyperlinks);
                                sharedPreference.save(MainSchool.this, "Border", border);
                                sharedPreference.save(MainSchool.this, "Background", background);
                                sharedPreference.save(MainSchool.this, "Default", defaultColor);
                                sharedPreference.save(MainSchool.this, "TabHideStaff", hideStaffTab);
                                sharedPreference.save(MainSchool.this, "TabHidePhotos", hidePhotoTab);
                                sharedPreference.save(MainSchool.this, "SortBy", sortBy);
                                sharedPreference.save(MainSchool.this, "TableCellSelection", tableCellSelection);

                                //Setting tab properties
                                // A pair no branch matches, such as a "true" flag, saves no
                                // selected_tab and leaves the value stored before.
                                if(hidePhotoTab.equalsIgnoreCase("NA") && hideStaffTab.equalsIgnoreCase("NA")){
                                    sharedPreference.save(MainSchool.this,"selected_tab",0);
                                }
                                else if(hidePhotoTab.equalsIgnoreCase("0") && hideStaffTab.equalsIgnoreCase("0")){
                                    sharedPreference.save(MainSchool.this,"selected_tab",0);
                                }
                                else if(hidePhotoTab.equalsIgnoreCase("0") && hideStaffTab.equalsIgnoreCase("1")) {
                                    sharedPreference.save(MainSchool.this, "selected_tab", 1);
                                }
                                else if(hidePhotoTab.equalsIgnoreCase("1") && hideStaffTab.equalsIgnoreCase("0")) {
                                    sharedPreference.save(MainSchool.this, "selected_tab", 2);
                                }
                                else if(hidePhotoTab.equalsIgnoreCase("1") && hideStaffTab.equalsIgnoreCase("1")) {
                                    sharedPreference.save(MainSchool.this, "selected_tab", 3);
                                }
                                else if(hidePhotoTab.equalsIgnoreCase("NA") && hideStaffTab.equalsIgnoreCase("0")) {
                                    sharedPreference.save(MainSchool.this, "selected_tab", 0);
                                }
                                else if(hidePhotoTab.equalsIgnoreCase("NA") && hideStaffTab.equalsIgnoreCase("1")) {
                                    sharedPreference.save(MainSchool.this, "selected_tab", 1);
                                }
                                else if(hidePhotoTab.equalsIgnoreCase("0") && hideStaffTab.equalsIgnoreCase("NA")) {
                                    sharedPreference.save(MainSchool.this, "selected_tab", 0);
                                }
                                else if(hidePhotoTab.equalsIgnoreCase("1") && hideStaffTab.equalsIgnoreCase("NA")) {
                                    sharedPreference.save(MainSchool.this, "selected_tab", 2);
                                }

                                /* Here navigates to the main screen */
                                navigateToMainScreen();
                            } else {
                                Utills.getInstance().showSnackBar(coordinatorLayout, getResources().getString(R.string.noResults));
                            }
                        } catch (JSONException e) {
                            // A missing data or values object ends parsing here: nothing is saved,
                            // the no-results snackbar shows and the screen does not change.
                            e.printStackTrace();
                            Utills.getInstance().showSnackBar(coordinatorLayout, getResources().getString(R.string.noResults));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pb.setVisibility(View.GONE);
                        // Any network or HTTP failure gets the same no-results message as an empty
                        // response.
                        Utills.getInstance().showSnackBar(coordinatorLayout, getResources().getString(R.string.noResults));
                    }
                }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Only this header is sent; the GET request carries no body.
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Response and error listeners run later from the queue, not within this call.
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void navigateToMainScreen() {
        // Finishing this activity after starting the pager keeps the school picker out of the back
        // stack.
        Intent intent = new Intent(this, PagerMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.school, menu);
        MenuItem sortItem = menu.findItem(R.id.action_sort);
        // The sort control is a Spinner placed as the action view of the sort menu item.
        Spinner spinner = (Spinner)MenuItemCompat.getActionView(sortItem);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.select_items_school,R.layout.sort_by);
        adapter.setDropDownViewResource(R.layout.sort_by);
        spinner.setAdapter(adapter);
        // Restores the spinner to the saved mode, where index 0 is School and 1 is State.
        if (currentSortPosition == SortBy.School){
            spinner.setSelection(0);
        } else {
            spinner.setSelection(1);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId) {
                // Selections made while the list is still empty change neither the mode nor the
                // adapter.
                if (schoolList.size() != 0) {
                    if (position == 0) {
                        //For School sorting
                        currentSortPosition = SortBy.School;
                        handleSchoolSiteNameList(SortBy.School, schoolList);
                    } else {
                        //For State sorting
                        currentSortPosition = SortBy.State;
                        handleSchoolSiteNameList(SortBy.State, schoolList);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * @discription To get School Data from Server
     */

    private void getSchoolData() {
        // Without a network the user gets both a snackbar and the no-results text, and nothing
        // retries the fetch.
        if (Utills.getInstance().isNetworkAvailable(MainSchool.this)) {
            pb.setVisibility(View.VISIBLE);
            getSchoolJsonData();
        } else {
            Utills.getInstance().showSnackBar(coordinatorLayout, getResources().getString(R.string.error_network_connection));
            noResTxt.setVisibility(View.VISIBLE);
            noResTxt.setText(getResources().getString(R.string.error_network_connection));
        }
    }

    /**
     * @discription To request the school list from the server
     */
    private void getSchoolJsonData() {
        // The school list comes from one fixed endpoint and is expected as a sites array inside a
        // data object.
        String url = "https://demo.schools.example/api/v1/1.0.0/Misc/highschoolsites.json";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pb.setVisibility(View.GONE);
                        if (response != null && response.length()!=0 ) {
                            ArrayList<School> dataList = parseSchoolResponseJson(response);
                            if (dataList != null && dataList.size() != 0) {
                                // Appends to the current list; this runs only after a fresh start,
                                // when the list is still empty.
                                schoolList.addAll(dataList);
                                handleSchoolSiteNameList(SortBy.School, schoolList);
                            } else {
                                // Both an empty parse and an empty response show the no-results
                                // text without a snackbar.
                                noResTxt.setVisibility(View.VISIBLE);
                                pb.setVisibility(View.GONE);
                            }
                        } else {
                            noResTxt.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pb.setVisibility(View.GONE);
                        noResTxt.setVisibility(View.VISIBLE);
                    }
                }) {
            /**
             * Passing some request headers
             */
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
     * @discription To show the school list sorted by name or grouped by state
     */

    private void handleSchoolSiteNameList(SortBy type, ArrayList<School> dataList) {
        // Both modes sort the shared list in place, so schoolList itself ends up in name order.
        switch (type) {
            case School:
                pb.setVisibility(View.GONE);
                // School mode builds a fresh flat adapter each time instead of refreshing the one
                // built in onCreate.
                Collections.sort(dataList, new SchoolSorting("siteName"));
                mChangeSchoolAdapter = new ChangeSchoolAdapter(MainSchool.this,dataList);
                schoolRecyclerView.setAdapter(mChangeSchoolAdapter);
                break;

            case State:
                // Sorted before grouping so that each state's section keeps its schools in name
                // order.
                Collections.sort(dataList, new SchoolSorting("siteName"));
                schoolStateDataFilter(dataList);
                break;

            default:
                break;
        }

    }

    /**
     * @discription To group the schools into sections by state
     */
    private void schoolStateDataFilter(ArrayList<School> dataList) {
        // Uses the map only to drop duplicate state names; key and value are the same string.
        HashMap<String, String> stateHashMap = new HashMap<>();
        for (int i = 0; i < dataList.size(); i++) {
            stateHashMap.put(dataList.get(i).getState(), dataList.get(i).getState());
        }
        ArrayList<String> stateNames = new ArrayList<>();
        Set<String> stateKeys = stateHashMap.keySet();
        Iterator<String> stateItr = stateKeys.iterator();
        String stateKey, stateValue;
        while (stateItr.hasNext()) {
            stateKey = stateItr.next();
            stateValue = stateHashMap.get(stateKey);
            stateNames.add(stateValue);
        }

        // Sections appear in the map's iteration order, so states are not in alphabetical order.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        for (int i = 0; i < stateNames.size(); i++) {
            ArrayList<School> stateSchools = getStateList(stateNames.get(i), dataList);
            //Only add a section when the state has schools
            if (stateSchools.size() > 0) {
                sectionAdapter.addSection(new SchoolSection(stateNames.get(i), stateSchools));
            }
        }
        schoolRecyclerView.setAdapter(sectionAdapter);
    }

    /**
     * @discription To get the schools of a state
     */

    private ArrayList<School> getStateList(String keyword, ArrayList<School> dataList) {
        // Scans the whole list once per state, keeping the list's order; matching is exact and
        // case-sensitive.
        ArrayList<School> stateSchools = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getState().equals(keyword)) {
                stateSchools.add(dataList.get(i));
            }
        }
        return stateSchools;
    }


    /**
     * @param response
     * @discription To parse the school list from the server response
     */
    private ArrayList<School> parseSchoolResponseJson(JSONObject response) {
        ArrayList<School> schoolsList = new ArrayList<>();
        // A missing data object or sites array returns an empty list, which the caller treats as
        // no results.
        if (response != null && response.length() != 0 && response.optJSONObject("data") != null) {
            try {
                JSONObject dataObj = response.getJSONObject("data");
                if (dataObj.optJSONArray("sites") != null) {
                    JSONArray schoolArray = dataObj.getJSONArray("sites");
                    // A JSONException on any entry stops the loop, and the schools parsed before
                    // it are still returned.
                    for (int i = 0; i < schoolArray.length(); i++) {
                        // Missing fields become "NA"; an "NA" site URL makes that row ignore taps
                        // in the state view.
                        String siteName = "NA";
                        String siteUrl  = "NA";
                        String   state    = "NA";
                        JSONObject schoolObj = schoolArray.getJSONObject(i);
                        if(Utills.contains(schoolObj,"siteName")){
                            siteName = schoolObj.getString("siteName");
                        }
                        if(Utills.contains(schoolObj,"siteURL")){
                            siteUrl = schoolObj.getString("siteURL");
                        }
                        if(Utills.contains(schoolObj,"state")){
                            state = schoolObj.getString("state");
                        }

                        School school = new School();
                        school.setSiteName(siteName);
                        school.setSiteUrl(siteUrl);
                        school.setState(state);

                        schoolsList.add(school);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return schoolsList;
    }
    /**
     * @discription Sort modes of the school list
     */
   public enum SortBy {
        School, State
    }

    /**
     * @discription Section of the schools of one state
     */

    private class SchoolSection extends StatelessSection {
        private String headerTitle;
        private ArrayList<School> schoolArrayList;

        /**
         * Header rows use the state header layout and content rows use the school name layout.
         */
        private SchoolSection(String title, ArrayList<School> stateSchools) {
            super(R.layout.activity_state_header, R.layout.activity_schoolname);
            headerTitle = title;
            schoolArrayList = stateSchools;
        }

        @Override
        public int getContentItemsTotal() {
            // The number of rows in this section, not counting its header.
            return schoolArrayList.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Position is counted within this section, so it indexes the section's own list.
            final School schoolData = schoolArrayList.get(position);
            itemHolder.tvItem.setText(schoolData.getSiteName());

            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        String url = schoolData.getSiteUrl();
                        // Rows without a site URL do nothing when tapped.
                        if (!url.equalsIgnoreCase("NA")) {
                            getSchoolUITools(url);
                        }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            //Hide the header when the state name is empty, otherwise show it
            if (TextUtils.isEmpty(headerTitle)) {
                // A section with an empty state name shows no visible header.
                headerHolder.layout.setVisibility(View.GONE);

            } else {
                headerHolder.tvTitle.setText(headerTitle);
            }
        }
    }

    /**
     * @discription the below is used to hold a school item
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole row view, which takes the click listener for the row.
         */
        private final View rootView;

        private final TextView tvItem;

        private ItemViewHolder(View view) {
            super(view);
            rootView     = view;
            tvItem       = (TextView) view.findViewById(R.id.schoolname);
        }
    }

    /**
     * @discription the below is used to get header section items
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private          RelativeLayout layout;

        private HeaderViewHolder(View view) {
            super(view);
            // Both views are looked up in the header layout; the layout is what gets hidden for an
            // empty title.
            tvTitle = (TextView) view.findViewById(R.id.subheader);
            layout = (RelativeLayout) view.findViewById(R.id.school_header_layout);
        }
    }

    /**
     * Compares schools by site name; the mode string passed in picks a numeric or a text
     * comparison.
     */
    private class SchoolSorting implements Comparator<School> {
        private String mSortValue;

        private SchoolSorting(String sortValue) {
            this.mSortValue = sortValue;
        }

        @Override
        public int compare(School school1, School school2) {
            String value1 = school1.getSiteName();
            String value2 = school2.getSiteName();
            int comparison;

            // Only the "site" mode reads names as numbers; other modes, including the "siteName"
            // used here, compare as text.
            if (mSortValue.equalsIgnoreCase("site")) {
                Integer comp1;
                Integer comp2;
                // Blank-like names rank as 999 and "RS" as 9999, so for example names "12", "NA"
                // and "RS" sort as 12, 999, 9999.
                if (value1.equals("NA") || value1.equalsIgnoreCase("&nbsp;") || TextUtils.isEmpty(value1) || value1.equalsIgnoreCase(" ")) {
                     comp1 = 999;
                } else if(value1.equalsIgnoreCase("RS")){
                    comp1 = 9999;
                } else {
                    comp1 = Integer.valueOf(school1.getSiteName());
                }
                if (value2.equalsIgnoreCase("NA") || value2.equalsIgnoreCase("&nbsp;") || TextUtils.isEmpty(value2) || value2.equalsIgnoreCase(" ")) {
                     comp2 = 999;

                } else if(value2.equalsIgnoreCase("RS")){
                    comp2 = 9999;
                } else {
                    comp2 = Integer.valueOf(school2.getSiteName());
                }
                comparison = comp1.compareTo(comp2);
            } else {
                // Text order ignores case, so "Central" and "central" compare as equal and keep
                // their order under Collections.sort.
                comparison = value1.compareToIgnoreCase(value2);
            }

            return comparison;
        }

    }
}
