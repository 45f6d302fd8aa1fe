/*
 * Shows the roster of one sport, fetched as JSON over Volley, and opens a player's bio screen when
 * a row is tapped. onCreate reads the sport id and position from the arguments. onViewCreated
 * styles the screen and builds the list, then either restores a saved list or calls getRosterData,
 * whose request fills rosterList and has the adapter order the rows by number. A tap fetches that
 * one player by roster id and starts ChildActivity with the first player's JSON; both requests get
 * their address from getRosterUrl. The options menu adds a sort spinner, plus a class filter
 * spinner on tablets, and their positions are saved with the list in onSaveInstanceState.
 */
package com.selnodor.lib.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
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
import com.selnodor.lib.activities.ChildActivity;
import com.selnodor.lib.adapters.RosterAdapter;
import com.selnodor.lib.beans.Roster;
import com.selnodor.lib.extras.ClickListener;
import com.selnodor.lib.extras.InsetDivider;
import com.selnodor.lib.extras.Logger;
import com.selnodor.lib.extras.RecyclerTouchListener;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.Parse;
import com.selnodor.lib.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RosterFragment extends Fragment {

    /**
     * Bundle keys for the list and the two spinner positions; onSaveInstanceState writes them and
     * onViewCreated reads them back.
     */
    private static final String STATE_ROSTER = "state_roster";
    private static final String STATE_SORT_POSITION = "state_sort_position";
    private static final String STATE_CLASS_SORT_POSITION = "state_class_sort_position";
    private static final String LOG_TAG = "RosterFragment";

    private String sportId;
    private GridLayoutManager lGridLayout;
    private RecyclerView rosterRecyclerView;
    private RosterAdapter rosterAdapter;
    private ProgressBar pb;
    private TextView rosterNoResTxt;
    private RelativeLayout mainLayout;
    /**
     * Owned by this fragment and handed to the adapter; a fetch clears and refills it in place
     * rather than replacing it, and its size gates both spinner handlers.
     */
    private ArrayList<Roster> rosterList = new ArrayList<Roster>();
    private ArrayList<String> sortArrayList;
    private ArrayList<String> classArrayList;
    /**
     * Indexes into sortArrayList and classArrayList, kept so the spinners can show the same choice
     * after the view is made again.
     */
    private int sortPosition = 0, classSorPosition = 0;
    private SharedPreference sharedPreference;
    /**
     * Taken from the arguments and only forwarded to ChildActivity as its "position" extra.
     */
    private int mPos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments: sportId feeds the roster list URL and
        // position is passed on to the player screen.
        sportId = getArguments().getString("sportId");
        mPos = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is shared with the links screen, which is why the views below are looked up
        // under link ids.
        return inflater.inflate(R.layout.fragment_additional_links, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rosterRecyclerView = (RecyclerView) view.findViewById(R.id.linksList);
        rosterNoResTxt = (TextView) view.findViewById(R.id.linksNoResTxt);
        mainLayout = (RelativeLayout) view.findViewById(R.id.link_page);
        pb = (ProgressBar) view.findViewById(R.id.progBar);

        sharedPreference = new SharedPreference();
        // In the HS app the background comes from a stored colour string parsed with
        // Color.parseColor; with none stored the layout's own background stays.
        if(((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()){
            String bkg = sharedPreference.getValue(getActivity(),"Background");
            if(!TextUtils.isEmpty(bkg))
                mainLayout.setBackgroundColor(Color.parseColor(bkg));
        }else {
            mainLayout.setBackgroundResource(R.drawable.bg_img);
        }

        // Offline at view creation only the message is shown: no adapter, spinner lists or tap
        // handler are set up, and setHasOptionsMenu is only called on the online branch.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            rosterNoResTxt.setVisibility(View.VISIBLE);
        } else {
            // Sets the text the no-results view will show if the fetch later comes back empty or
            // fails; offline it keeps its layout text.
            rosterNoResTxt.setText(getActivity().getResources().getString(R.string.error_roster_not_release));
            /*initialize layout manager and load data into adapter*/
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // The grid gets its column count from the screen and is only used on tablets; phones
            // get the linear manager instead.
            lGridLayout = new GridLayoutManager(getActivity(), Utills.getInstance().calculateNoOfColumns(getActivity()));
            Drawable dividerDrawable;
            dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_sample);
            rosterRecyclerView.setHasFixedSize(true);
            // Tablets get the grid with no divider; phones get a divider, coloured from
            // preferences in the HS app, or the drawable otherwise.
            if (((SidhelpApplication) getActivity().getApplicationContext()).isTablet()) {
                rosterRecyclerView.setLayoutManager(lGridLayout);
            } else {
                rosterRecyclerView.setLayoutManager(linearLayoutManager);
                if(((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
                    String dividerColor = sharedPreference.getValue(getActivity(),"TableCellSelection");
                    // A school with no stored divider colour gets no divider.
                    if (!TextUtils.isEmpty(dividerColor)) {
                        RecyclerView.ItemDecoration itemDecoration = new InsetDivider.Builder(getActivity())
                                .orientation(LinearLayoutManager.VERTICAL)
                                .dividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_size))
                                .color(Color.parseColor(dividerColor))
                                .insets(getResources().getDimensionPixelSize(R.dimen.divider_size), 0)
                                .overlay(true)
                                .build();
                        rosterRecyclerView.addItemDecoration(itemDecoration);
                    }
                }else {
                    rosterRecyclerView.addItemDecoration(new DividerItemDecoration(dividerDrawable));
                }
            }
            // The adapter starts with the still empty rosterList and is given data later through
            // setRosterData.
            rosterAdapter = new RosterAdapter(getActivity(), rosterList);
            rosterRecyclerView.setAdapter(rosterAdapter);

            // The spinners are built from these same array resources, so a spinner position
            // indexes straight into these lists, and the chosen string is what sortList and
            // filterList receive.
            String[] sortArray = getResources().getStringArray(R.array.sort_by_array);
            String[] classArray= getResources().getStringArray(R.array.class_filter_array);
            sortArrayList = new ArrayList<String>();
            classArrayList = new ArrayList<String>();
            for (int i=0;i<sortArray.length;i++){
                sortArrayList.add(sortArray[i]);
            }
            for (int i=0;i<classArray.length;i++){
                classArrayList.add(classArray[i]);
            }
            setHasOptionsMenu(true);

            /* Check and get data for list; an empty saved list (saved before the first answer
             came, or while offline) is fetched again*/
            if (savedInstanceState == null || savedInstanceState.getParcelableArrayList(STATE_ROSTER).isEmpty()) {
                pb.setVisibility(View.VISIBLE);
                getRosterData();
            } else {
                // Restoring replaces rosterList with the saved copy, so the adapter is given the
                // new list and the saved spinner positions are kept for onCreateOptionsMenu.
                rosterList = savedInstanceState
                        .getParcelableArrayList(STATE_ROSTER);
                sortPosition = savedInstanceState.getInt(STATE_SORT_POSITION);
                classSorPosition = savedInstanceState.getInt(STATE_CLASS_SORT_POSITION);
                rosterAdapter.setRosterData(rosterList);
            }

            setHasOptionsMenu(true);
            rosterRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rosterRecyclerView, new ClickListener() {
                @Override
                public void onClick(final View view, final int position) {
                    // The row is looked up 200 ms after the tap, through the adapter, so the
                    // position counts only the rows on screen.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The player is the row shown at the position: a tablet class filter
                            // shows fewer rows than rosterList holds.
                            final String rosterID = rosterAdapter.getItem(position).getRosterID();
                            pb.setVisibility(View.VISIBLE);
                            getRosterDetail(rosterID);
                        }
                    }, 200);
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }
    }

    // Get Roster Detailed data
    private void getRosterDetail(String rosterID) {
        // Offline taps open nothing: the no-connection message is shown and the progress bar set
        // by the click handler is hidden again.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            pb.setVisibility(View.GONE);
        }
        else {
            getRosterDetailJsonData(rosterID);
        }
    }

    /**
     * Fetches one player by roster id; on a usable answer the first entry of data.players is sent
     * to ChildActivity as a JSON string.
     */
    private void getRosterDetailJsonData(String rosterID) {
        String playerUrl = getRosterUrl(rosterID);
        System.out.println("alex player url "+ playerUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                playerUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A response can arrive after the fragment has left its activity; it is dropped
                // then, since every branch below needs the activity.
                if (getActivity() == null) return;

                // An empty response hides the progress bar and opens nothing, with no message to
                // the user.
                if (response == null || response.length() == 0) {
                    pb.setVisibility(View.GONE);
                } else {
                    if (response.optJSONObject("data") != null) {
                        pb.setVisibility(View.GONE);
                        try {
                            // getJSONObject and getJSONArray throw when data or players is missing
                            // or of another type; that lands in the catch, where the trace is
                            // printed and no screen opens.
                            JSONArray playersArray = response.getJSONObject("data").getJSONArray("players");

                            if (playersArray == null || playersArray.length() == 0) {
                            } else {
                                // Only the first player is used even if the array holds several.
                                JSONObject data = playersArray.getJSONObject(0);
                                Intent intent = new Intent(getActivity(), ChildActivity.class);
                                intent.putExtra("data", data.toString());
                                // The screen type goes as the enum ordinal, so ChildActivity has
                                // to read it back by the same constant order.
                                intent.putExtra("type", ChildActivity.ChildDataType.PlayersBio.ordinal());
                                intent.putExtra("teams",true);
                                intent.putExtra("position", mPos);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the progress bar is hidden and nothing opens, with
                // no message to the user.
                pb.setVisibility(View.GONE);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("Content-Type", "application/json");
                return header;
            }

        };
        // Volley delivers the listener calls on the main thread, which is why they can touch the
        // views directly.
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The list and both spinner positions are saved together; onViewCreated restores all three
        // only when the saved list is not empty.
        outState.putParcelableArrayList(STATE_ROSTER, rosterList);
        outState.putInt(STATE_CLASS_SORT_POSITION, classSorPosition);
        outState.putInt(STATE_SORT_POSITION, sortPosition);
    }

    // Check network, if available then call another method, else show empty data layout
    private void getRosterData() {
        // Offline the no-results view is shown without a request, leaving the progress bar made
        // visible by onViewCreated as it is.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            rosterNoResTxt.setVisibility(View.VISIBLE);
        } else {
            getRosterJsonData();
        }
    }

    // Get Roster data from server side, parse it and load data into arraylist
    private void getRosterJsonData() {

        // An empty roster id makes getRosterUrl build the address for the whole sport rather than
        // one player.
        String linkUrl = getRosterUrl("");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                linkUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (getActivity() == null) return;

                // The progress bar is hidden before any branch, so empty, unparseable and full
                // answers all end the loading state.
                pb.setVisibility(View.GONE);
                if (response == null || response.length() == 0)
                    rosterNoResTxt.setVisibility(View.VISIBLE);
                else {
                    // Parsing is left to Parse; a null or empty result is treated the same as an
                    // empty response.
                    ArrayList<Roster> dataList = Parse.getInstance().parseRosterResponseJson(response);
                    if (dataList == null || dataList.size() == 0) {
                        rosterNoResTxt.setVisibility(View.VISIBLE);
                    } else {
                        // The answer replaces what the list held, as the instance keeps its list
                        // when its view is made again.
                        rosterList.clear();
                        rosterList.addAll(dataList);
                        rosterAdapter.setRosterData(rosterList);

                        /* Manage according to device and modify data */
                        if (((SidhelpApplication) getActivity().getApplicationContext()).isTablet()) {
                            rosterAdapter.filterList("All", "number");
                        } else {
                            rosterAdapter.sortList("number");
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                rosterNoResTxt.setVisibility(View.VISIBLE);

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("Content-Type", "application/json");
                return header;
            }

        };
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    // Build the roster URL from the site URL, api, app version and roster or sport id
    private String getRosterUrl(String rosterId) {

        // Fallback used if the package lookup fails; otherwise a versionName of 2.3.1 gives
        // a-2.3.1.
        String vName = "a-0.0.0";
        try {
            vName = "a-" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Error getting version name", e);
        }

        String api;
        String url = "";
        api = getResources().getString(R.string.api);
        // The HS app keeps its site address in shared preferences; the other app reads it from
        // resources.
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            url = sharedPreference.getValue(getActivity(),"SiteURL");
        }else {
            url = getResources().getString(R.string.SiteURL);
        }

        // A roster id gives the single player address, filled with api, version and that id;
        // without one the sport id from the arguments goes in its place.
        if (!TextUtils.isEmpty(rosterId)) {
            url = url + getResources().getString(R.string.api_roster_players_rosterID, api, vName,rosterId);
        }else {
            url = url + getResources().getString(R.string.api_roster_players_sportID, api, vName, sportId);
        }

        return url;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops any items already in the menu, so only the roster menu's items
        // remain.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.roster, menu);
        MenuItem actionItem = menu.findItem(R.id.spinner);
        MenuItem actionItem1 = menu.findItem(R.id.action_filter);
        Spinner spinner = (Spinner) MenuItemCompat.getActionView(actionItem);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.sort_by_array,
                R.layout.sort_by);
        adapter.setDropDownViewResource(R.layout.sort_by);
        spinner.setAdapter(adapter);
        // A Spinner reports its selection once laid out, so restoring sortPosition here applies
        // the saved sort again when the list has rows.
        spinner.setSelection(sortPosition);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int postion, long l) {
                // With no rows yet the choice is neither applied nor remembered, so sortPosition
                // keeps its earlier value.
                if (rosterList.size() != 0) {
                    rosterAdapter.sortList(sortArrayList.get(postion));
                    sortPosition =postion;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Only tablets get the class filter; phones keep the filter item's view unset.
        if (((SidhelpApplication) getActivity().getApplicationContext()).isTablet()) {
            Spinner spinner1 = (Spinner) MenuItemCompat.getActionView(actionItem1);
            ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
                    getActivity(), R.array.class_filter_array,
                    R.layout.sort_by);
            adapter1.setDropDownViewResource(R.layout.sort_by);
            spinner1.setAdapter(adapter1);
            spinner1.setSelection(classSorPosition);
            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    if (rosterList.size() != 0) {
                        // Filtering also passes the current sort key, so the rows stay ordered;
                        // class position 2 with sortPosition 1 calls filterList with
                        // classArrayList entry 2 and sortArrayList entry 1.
                        rosterAdapter.filterList(classArrayList.get(position),sortArrayList.get(sortPosition));
                        classSorPosition = position;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }
}
