/*
 * Shows a list of high school sites fetched as JSON over Volley. The user can view it as one
 * name-sorted list or grouped into sections by state, and a tap on a school sends a second request
 * for that school's display settings. Those settings are written to shared preferences, a tab
 * index is derived from two of them, and then ReLoadSchoolActivity is started and the host
 * activity finished. The school list and the sort mode live in fields that the load callback, the
 * saved-state restore, the options-menu spinner and both tap handlers all read. onCreate must find
 * the fragment arguments, onViewCreated either restores or fetches the list, and the spinner
 * listener is what builds the adapter after a restore.
 */
package com.selnodor.lib.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.selnodor.lib.activities.MainSchool;
import com.selnodor.lib.activities.ReLoadSchoolActivity;
import com.selnodor.lib.adapters.ChangeSchoolAdapter;
import com.selnodor.lib.adapters.LinksAdapter;
import com.selnodor.lib.beans.School;
import com.selnodor.lib.extras.ClickListener;
import com.selnodor.lib.extras.InsetDivider;
import com.selnodor.lib.extras.RecyclerTouchListener;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.VolleySingleton;
import com.google.android.gms.analytics.Tracker;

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

public class ChangeSchoolFragment extends Fragment {
    private static final String LOG_TAG = ChangeSchoolFragment.class.getSimpleName();

    private RecyclerView schoolRecyclerView;
    private ChangeSchoolAdapter mChangeSchoolAdapter;
    private int mPos;
    private LinksAdapter linksAdapter;
    private boolean isFromTeam;
    /**
     * Set in onViewCreated and used by the settings response to store each value, so any tap path
     * depends on the view having been created first.
     */
    private SharedPreference sharedPreference;
    private RelativeLayout mainLayout;
    private TextView linksNoResTxt;
    /**
     * Shown when a request starts and hidden again by that request's callbacks.
     */
    private ProgressBar pb;
    private boolean htmlLinkAction;
    private String sportId;
    private String dividerColor;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Holds the schools of the last successful load or of the restored state.
     * handleSchoolSiteNameList sorts this same list in place, so after a sort the tap handler's
     * schoolList.get(position) uses the same name order the flat adapter was handed.
     */
    private ArrayList<School> schoolList = new ArrayList<>();

    /**
     * Bundle keys for the saved school list and for the sort mode's ordinal.
     */
    private static final String STATE_SCHOOL_LIST = "state_school_list";
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";
    private static final String STATE_SCHOOL = "state_school";
    /**
     * Which view is showing: School is the flat name list, State the sectioned one. It changes
     * only through the spinner listener once schools exist and through the restore in
     * onViewCreated. It is saved by ordinal and also picks the spinner's initial item.
     */
    private SortBy currentSortPosition = SortBy.School;
    private Tracker tracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromTeam = getArguments().getBoolean("teams");
        sportId = getArguments().getString("sportId");
        mPos = getArguments().getInt("position");
        htmlLinkAction = false;
        //obtain the shared Tracker instance.
        tracker = SidhelpApplication.getTracker();
    }

    @Override
    public void onStart() {
        super.onStart();
        tracker.setScreenName("Hsapp");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_additional_links, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        schoolRecyclerView = (RecyclerView)
                view.findViewById(R.id.linksList);
        linksNoResTxt = (TextView) view.findViewById(R.id.linksNoResTxt);
        mainLayout = (RelativeLayout) view.findViewById(R.id.link_page);
        pb = (ProgressBar) view.findViewById(R.id.progBar);
        // shared preferences
        sharedPreference = new SharedPreference();
        // In the HsApp build, both the background and the divider colors come from preferences
        // saved by an earlier school selection. Color.parseColor expects a color string such as
        // "#RRGGBB"; a color the school's answer left out was never saved and is not applied.
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            String backgroundColor = sharedPreference.getValue(getActivity(), "Background");
            if (!TextUtils.isEmpty(backgroundColor)) {
                mainLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            }

            // Kept in a field for the divider setup below; an empty value there means the HsApp
            // list gets no divider at all.
            dividerColor = sharedPreference.getValue(getActivity(), "TableCellSelection");

        } else {
            mainLayout.setBackgroundResource(R.drawable.bg_img);
        }

        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            linksNoResTxt.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            schoolRecyclerView.setHasFixedSize(true);
            schoolRecyclerView.setLayoutManager(linearLayoutManager);
            Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.tablecellselectioncolor);
            if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {

                if (!TextUtils.isEmpty(dividerColor)) {
                    RecyclerView.ItemDecoration itemDecoration = new InsetDivider.Builder(getActivity())
                            .orientation(LinearLayoutManager.VERTICAL)
                            .dividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_size))
                            .color(Color.parseColor(dividerColor))
                            .insets(getResources().getDimensionPixelSize(R.dimen.divider_size), 0)
                            .overlay(true)
                            .build();
                    schoolRecyclerView.addItemDecoration(itemDecoration);
                }
            } else {
                // Outside the HsApp build the divider is always the tablecellselectioncolor
                // drawable, whatever preferences hold.
                schoolRecyclerView.addItemDecoration(new DividerItemDecoration(divider));
            }
            // A fresh start, or a restore whose list never loaded, fetches the list. A restored
            // start with schools reuses the saved list and sort mode and skips the network call.
            // The adapter is then built when the spinner reports its selection.
            if (savedInstanceState == null || savedInstanceState.getParcelableArrayList(STATE_SCHOOL_LIST).isEmpty()) {
                getSchoolData();
            } else {
                schoolList = savedInstanceState.getParcelableArrayList(STATE_SCHOOL_LIST);
                // The saved ordinal is compared with that of MainSchool.SortBy.School; any other
                // saved value restores State mode.
                int currentSortPos = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
                if (currentSortPos == MainSchool.SortBy.School.ordinal()) {
                    currentSortPosition = SortBy.School;
                } else {
                    currentSortPosition = SortBy.State;
                }
            }
            // on click method

            schoolRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), schoolRecyclerView,
                    new ClickListener() {
                        @Override
                        public void onClick(final View view, final int position) {
                            // The lookup runs 300 ms after the tap and reads schoolList and the
                            // mode as they are then. In State mode it does nothing, since the
                            // sectioned rows carry their own click listeners set in SchoolSection.
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (currentSortPosition == SortBy.School) {
                                        String url = schoolList.get(position).getSiteUrl();
                                        getSchoolUITools(url);
                                    }
                                }
                            }, 300);

                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));
            // Reached only when a network was present at view creation, so the sort spinner exists
            // only in that case.
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_SCHOOL_LIST, schoolList);
        outState.putInt(STATE_CURRENT_SELECTION, currentSortPosition.ordinal());
    }




    private void getSchoolUITools(String url) {
        // Without a network only a snackbar is shown; no request is sent and the progress bar is
        // left as it was.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
        } else {
            pb.setVisibility(View.VISIBLE);
            getSchoolUIJsonTools(url);
        }
    }

    private void getSchoolUIJsonTools(String url) {
        // The school's site URL is followed directly by the api_Hsapp_colors string; no separator
        // is added here.
        String schoolUiUrl = url + getResources().getString(R.string.api_Hsapp_colors);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, schoolUiUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The answer can arrive after the fragment has left its activity;
                        // returning then avoids getResources and getActivity calls that need an
                        // attached fragment.
                        if (getActivity() == null) return;
                        pb.setVisibility(View.GONE);
                        if (response != null && response.length() != 0) {
                            try {
                                // A response without data.values throws JSONException here and
                                // ends in the catch below: a no-results snackbar and no
                                // navigation.
                                JSONObject valuesObj = response.getJSONObject("data").getJSONObject("values");
                                // "NA" stands for any key the response leaves out. save skips
                                // "NA", so readers of these preferences see such a key unset.
                                String schoolName = "NA";
                                String url = "NA";
                                String hyperlinks = "NA";
                                String border = "NA";
                                String background = "NA";
                                String defaultColor = "NA";
                                String hidePhotoTab = "NA";
                                String hideStaffTab = "NA";
                                String sortBy = "NA";
                                String tableCellSelection = "NA";
                                if (Utills.contains(valuesObj, "UniversityName")) {
                                    schoolName = valuesObj.getString("UniversityName");
                                }
                                if (Utills.contains(valuesObj, "SiteURL")) {
                                    url = valuesObj.getString("SiteURL");
                                }
                                if (Utills.contains(valuesObj, "HyperlinksColor")) {
                                    hyperlinks = valuesObj.getString("HyperlinksColor");
                                }
                                if (Utills.contains(valuesObj, "Border")) {
                                    border = valuesObj.getString("Border");
                                }
                                if (Utills.contains(valuesObj, "Background")) {
                                    background = valuesObj.getString("Background");
                                }
                                if (Utills.contains(valuesObj, "Default")) {
                                    defaultColor = valuesObj.getString("Default");
                                }
                                if (Utills.contains(valuesObj, "TabHidePhotos")) {
                                    hidePhotoTab = valuesObj.getString("TabHidePhotos");
                                }
                                if (Utills.contains(valuesObj, "TabHideStaff")) {
                                    hideStaffTab = valuesObj.getString("TabHideStaff");
                                }
                                if (Utills.contains(valuesObj, "SortBy")) {
                                    sortBy = valuesObj.getString("SortBy");
                                }

                                if (Utills.contains(valuesObj, "TableCellSelection")) {
                                    tableCellSelection = valuesObj.getString("TableCellSelection");

                                }

                                // Every key but an "NA" one is written, overwriting what the
                                // school chosen earlier had stored; an "NA" key keeps its old value.
                                sharedPreference.save(getActivity(), "UniversityName", schoolName);
                                sharedPreference.save(getActivity(), "SiteURL", url);
                                sharedPreference.save(getActivity(), "HyperlinksColor", hyperlinks);
                                sharedPreference.save(getActivity(), "Border", border);
                                sharedPreference.save(getActivity(), "Background", background);
                                sharedPreference.save(getActivity(), "Default", defaultColor);
                                sharedPreference.save(getActivity(), "TabHideStaff", hideStaffTab);
                                sharedPreference.save(getActivity(), "TabHidePhotos", hidePhotoTab);
                                sharedPreference.save(getActivity(), "SortBy", sortBy);

                                sharedPreference.save(getActivity(), "TableCellSelection", tableCellSelection);

                                // Maps the two hide flags to a tab index, treating "NA" like "0":
                                // neither hidden gives 0, only staff hidden 1, only photos hidden
                                // 2, both hidden 3. For example TabHidePhotos "1" with
                                // TabHideStaff "NA" matches the last branch and saves 2. Any other
                                // value, such as "true", matches no branch and leaves selected_tab
                                // as it was.
                                if (hidePhotoTab.equalsIgnoreCase("NA") && hideStaffTab.equalsIgnoreCase("NA")) {
                                    sharedPreference.save(getActivity(), "selected_tab", 0);
                                } else if (hidePhotoTab.equalsIgnoreCase("0") && hideStaffTab.equalsIgnoreCase("0")) {
                                    sharedPreference.save(getActivity(), "selected_tab", 0);
                                } else if (hidePhotoTab.equalsIgnoreCase("0") && hideStaffTab.equalsIgnoreCase("1")) {
                                    sharedPreference.save(getActivity(), "selected_tab", 1);
                                } else if (hidePhotoTab.equalsIgnoreCase("1") && hideStaffTab.equalsIgnoreCase("0")) {
                                    sharedPreference.save(getActivity(), "selected_tab", 2);
                                } else if (hidePhotoTab.equalsIgnoreCase("1") && hideStaffTab.equalsIgnoreCase("1")) {
                                    sharedPreference.save(getActivity(), "selected_tab", 3);
                                } else if (hidePhotoTab.equalsIgnoreCase("NA") && hideStaffTab.equalsIgnoreCase("0")) {
                                    sharedPreference.save(getActivity(), "selected_tab", 0);
                                } else if (hidePhotoTab.equalsIgnoreCase("NA") && hideStaffTab.equalsIgnoreCase("1")) {
                                    sharedPreference.save(getActivity(), "selected_tab", 1);
                                } else if (hidePhotoTab.equalsIgnoreCase("0") && hideStaffTab.equalsIgnoreCase("NA")) {
                                    sharedPreference.save(getActivity(), "selected_tab", 0);
                                } else if (hidePhotoTab.equalsIgnoreCase("1") && hideStaffTab.equalsIgnoreCase("NA")) {
                                    sharedPreference.save(getActivity(), "selected_tab", 2);
                                }
                                // Navigation is started only after every save above has been
                                // called, and only on the successful parse path.
                                navigateToMainScreen();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.noResults));
                            }
                        } else {
                            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.noResults));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                pb.setVisibility(View.GONE);
                // Any Volley error ends like an empty response: a no-results snackbar, no
                // preference changes and no navigation.
                Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.noResults));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request here sends a JSON Content-Type header even though a GET carries no
                // body.
                Map<String, String> headers = new HashMap();
                headers.put("Content-Type", "application/json");

                return headers;
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void navigateToMainScreen() {
        // when user selects a different school from the list data should be reloaded.
        Intent intent = new Intent(getActivity(), ReLoadSchoolActivity.class);
        // Finishing the current activity after starting ReLoadSchoolActivity takes it off the back
        // stack, so Back does not return to this list.
        startActivity(intent);
        getActivity().finish();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already inflated into this menu, so only the school menu
        // remains.
        menu.clear();
        inflater.inflate(R.menu.school, menu);

        MenuItem sortItem = menu.findItem(R.id.action_sort);
        // The action_sort item's action view must be a Spinner; its entries come from
        // select_items_school, with position 0 meaning School and 1 meaning State.
        Spinner spinner = (Spinner) MenuItemCompat.getActionView(sortItem);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.select_items_school, R.layout.sort_by);
        adapter.setDropDownViewResource(R.layout.sort_by);
        spinner.setAdapter(adapter);
        // The initial item mirrors the current or restored mode and is set before the listener is
        // attached; the Spinner still reports that selection to the listener once laid out.
        if (currentSortPosition == SortBy.School) {
            spinner.setSelection(0);
        } else {
            spinner.setSelection(1);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Selections made before the list has loaded change neither the mode nor the
                // adapter. No adapter is built until data exists.
                if (schoolList.size() != 0) {
                    if (position == 0) {
                        currentSortPosition = SortBy.School;
                        handleSchoolSiteNameList(MainSchool.SortBy.School, schoolList);
                    } else {
                        currentSortPosition = SortBy.State;
                        handleSchoolSiteNameList(MainSchool.SortBy.State, schoolList);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; sorting is driven entirely by the spinner's own listener.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Its ordinal is what onSaveInstanceState stores, so reordering the constants changes how
     * saved states are read back.
     */
    public enum SortBy {
        School,
        State
    }

    private void getSchoolData() {
        // Without a network the no-results text is shown with its text replaced by the network
        // error message, alongside a snackbar.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            linksNoResTxt.setVisibility(View.VISIBLE);
            linksNoResTxt.setText(getResources().getString(R.string.error_network_connection));
        } else {
            pb.setVisibility(View.VISIBLE);
            getSchoolJsonData();
        }
    }

    private void getSchoolJsonData() {
        // A fixed endpoint: the list of sites does not depend on the fragment's arguments.
        String url = "http://api.example/api/v1/1.0.0/Misc/highschoolsites.json";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) return;
                        pb.setVisibility(View.GONE);
                        if (response != null && response.length() != 0) {
                            // An empty or unparseable list shows the no-results text and leaves
                            // schoolList as it was.
                            ArrayList<School> dataList = parseSchoolResponseJson(response);
                            if (dataList != null && dataList.size() != 0) {
                                // The results replace the list, which still holds the earlier
                                // load when the page's view is made again without saved state.
                                schoolList.clear();
                                schoolList.addAll(dataList);
                                // A fresh load always builds the flat name list.
                                handleSchoolSiteNameList(MainSchool.SortBy.School, schoolList);
                            } else {
                                linksNoResTxt.setVisibility(View.VISIBLE);
                                pb.setVisibility(View.GONE);
                            }
                        } else {
                            linksNoResTxt.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error hides the progress bar and shows the no-results text; the list
                // and mode stay unchanged.
                pb.setVisibility(View.GONE);
                linksNoResTxt.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap();
                headers.put("Content-Type", "application/json");

                return headers;
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Both modes sort dataList in place by name before building an adapter, so the caller's list,
     * schoolList in every call in this class, is reordered as a side effect. School mode hands the
     * sorted list to a ChangeSchoolAdapter; State mode groups it into sections.
     */
    private void handleSchoolSiteNameList(MainSchool.SortBy type, ArrayList<School> dataList) {
        switch (type) {
            case State:
                Collections.sort(dataList, new SchoolSorting("siteName"));
                schoolStateDataFilter(dataList);
                break;
            case School:
                pb.setVisibility(View.GONE);
                Collections.sort(dataList, new SchoolSorting("siteName"));
                mChangeSchoolAdapter = new ChangeSchoolAdapter(getActivity(), dataList);
                schoolRecyclerView.setAdapter(mChangeSchoolAdapter);
                break;
        }
    }

    /**
     * Orders schools for Collections.sort by the key given at construction. For example, comparing
     * "apple" with "Banana" in the name branch gives a negative result, since 'a' precedes 'b'
     * once case is ignored, so "apple" is placed first.
     */
    private class SchoolSorting implements Comparator<School> {
        private String mSortValue;

        private SchoolSorting(String sortValue) {
            mSortValue = sortValue;
        }

        @Override
        public int compare(School school1, School school2) {
            int comparison;
            String value1 = school1.getSiteName();
            String value2 = school2.getSiteName();
            // Both callers pass "siteName", so this numeric branch is never taken from here. The
            // else branch always orders schools alphabetically by name, ignoring case. In this
            // branch, blank, "NA" or "&nbsp;" become 999 and "RS" becomes 9999, so those sort
            // after ordinary numbers. Any other non-numeric name makes Integer.valueOf throw
            // NumberFormatException.
            if (mSortValue.equalsIgnoreCase("site")) {
                Integer val1, val2;
                if (value1.equals("NA") || value1.equalsIgnoreCase("&nbsp;") || TextUtils.isEmpty(value1) || value1.equalsIgnoreCase(" ")) {
                    val1 = 999;
                } else {
                    if (value1.equalsIgnoreCase("RS")) {
                        val1 = 9999;
                    } else {
                        val1 = Integer.valueOf(school1.getSiteName());
                    }
                }
                if (value2.equalsIgnoreCase("NA") || value2.equalsIgnoreCase("&nbsp;") || TextUtils.isEmpty(value2) || value2.equalsIgnoreCase(" ")) {
                    val2 = 999;
                } else {
                    if (value2.equalsIgnoreCase("RS")) {
                        val2 = 9999;
                    } else {
                        val2 = Integer.valueOf(school2.getSiteName());
                    }
                }
                // Here numbers compare by value, so "9" sorts before "10", the opposite of the
                // text order the other branch would give.
                comparison = val1.compareTo(val2);
            } else {
                comparison = value1.compareToIgnoreCase(value2);
            }
            return comparison;
        }
    }


    /**
     * Row holder for the sectioned view; it keeps the row root so the whole row can take the click
     * listener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvItem;
        private final View rootView;

        private ItemViewHolder(View view) {
            super(view);
            this.rootView = view;
            tvItem = (TextView) view.findViewById(R.id.schoolname);
        }
    }

    /**
     * Header holder; the whole header layout is kept so that an empty state title can hide it.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;
        private final TextView tvTitle;

        private HeaderViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.subheader);
            layout = (RelativeLayout) view.findViewById(R.id.school_header_layout);
        }
    }

    /**
     * The map removes duplicate states by using each state as both key and value, so stateNames
     * ends up holding the distinct states. Sections follow the map's iteration order, which is not
     * sorted, while schools inside a section keep the name order of the earlier sort. For example,
     * states CA, TX, CA give two sections, CA with two schools and TX with one.
     */
    private void schoolStateDataFilter(ArrayList<School> dataList) {
        HashMap<String, String> stateHashMap = new HashMap<String, String>();
        int i;
        for (i = 0; i < dataList.size(); i++) {
            stateHashMap.put(dataList.get(i).getState(), dataList.get(i).getState());
        }
        ArrayList<String> stateNames = new ArrayList<String>();
        Set<String> stateKeys = stateHashMap.keySet();
        Iterator<String> stateItr = stateKeys.iterator();
        while (stateItr.hasNext()) {
            String stateKey = stateItr.next();
            String stateValue = stateHashMap.get(stateKey);
            stateNames.add(stateValue);
        }
        sectionAdapter = new SectionedRecyclerViewAdapter();
        for (i = 0; i < stateNames.size(); i++) {
            ArrayList<School> stateSchools = getStateList(stateNames.get(i), dataList);
            if (stateSchools.size() > 0) {
                sectionAdapter.addSection(new SchoolSection(stateNames.get(i), stateSchools));
            }
        }
        schoolRecyclerView.setAdapter(sectionAdapter);
    }

    /**
     * Scans the whole list for each state, so building all sections costs states times schools
     * comparisons. Matching is exact and case-sensitive, and schools parsed without a state carry
     * "NA" and form their own section.
     */
    private ArrayList<School> getStateList(String keyword, ArrayList<School> dataList) {
        ArrayList<School> stateSchools = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getState().equals(keyword)) {
                stateSchools.add(dataList.get(i));
            }
        }
        return stateSchools;
    }

    /**
     * One state's section: a header row with the state name followed by that state's schools,
     * using the activity_state_header and activity_schoolname layouts.
     */
    private class SchoolSection extends StatelessSection {
        private String headerTitle;
        private ArrayList<School> schoolArrayList;

        private SchoolSection(String title, ArrayList<School> stateSchools) {
            super(R.layout.activity_state_header, R.layout.activity_schoolname);
            this.headerTitle = title;
            this.schoolArrayList = stateSchools;
        }

        @Override
        public int getContentItemsTotal() {
            return schoolArrayList.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // The position here is counted within this section, so it indexes schoolArrayList
            // directly.
            final School schoolData = schoolArrayList.get(position);

            itemHolder.tvItem.setText(schoolData.getSiteName());
            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = schoolData.getSiteUrl();
                    // A school whose URL was missing from the list response carries "NA", and a
                    // tap on it does nothing.
                    if (!url.equalsIgnoreCase("NA"))
                        getSchoolUITools(url);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {

            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            // An empty title hides the whole header, so that state's schools appear without a
            // heading.
            if (TextUtils.isEmpty(headerTitle)) {
                headerHolder.layout.setVisibility(View.GONE);
            } else {
                headerHolder.tvTitle.setText(headerTitle);
            }

        }
    }

    /**
     * Builds Schools from data.sites, filling any missing siteName, siteURL or state with "NA". It
     * returns an empty list, never null, when data or sites is absent. A JSONException part way
     * through keeps the schools parsed before the bad element. For example,
     * {"data":{"sites":[{"siteName":"A"}]}} gives one School named A with URL and state "NA".
     */
    private ArrayList<School> parseSchoolResponseJson(JSONObject response) {
        ArrayList<School> schoolsList = new ArrayList<School>();
        if (response != null && response.length() != 0 && response.optJSONObject("data") != null) {
            try {
                JSONObject dataObj = response.getJSONObject("data");
                if (dataObj.optJSONArray("sites") != null) {
                    School school;
                    JSONArray schoolArray = dataObj.getJSONArray("sites");
                    for (int i = 0; i < schoolArray.length(); i++) {
                        String siteName = "NA";
                        String siteUrl = "NA";
                        String state = "NA";
                        JSONObject schoolObj = schoolArray.getJSONObject(i);
                        if (Utills.contains(schoolObj, "siteName")) {
                            siteName = schoolObj.getString("siteName");
                        }
                        if (Utills.contains(schoolObj, "siteURL")) {
                            siteUrl = schoolObj.getString("siteURL");
                        }
                        if (Utills.contains(schoolObj, "state")) {
                            state = schoolObj.getString("state");
                        }

                        school = new School();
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
}
