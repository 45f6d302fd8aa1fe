/*
 * Shows a list of extra links for a school site or, when started from a team, for one sport, and
 * opens each link in the right screen. The fragment reads its arguments in onCreate, styles the
 * view and wires a RecyclerView in onViewCreated, then fetches link JSON with Volley or restores
 * the list saved in onSaveInstanceState. parseResponseJson turns the response into Links beans,
 * filling absent fields with "NA", and these refill linksList, which backs the adapter. A
 * tap waits briefly, checks the network again and hands the link's URL, handler and name to
 * handleLinksListener. That method picks a LinksChildActivity type, an in-app browser or the
 * system browser based on the URL text and the handler flag.
 */
package com.selnodor.lib.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.selnodor.lib.activities.LinksChildActivity;
import com.selnodor.lib.adapters.LinksAdapter;
import com.selnodor.lib.beans.Links;
import com.selnodor.lib.extras.ClickListener;
import com.selnodor.lib.extras.InsetDivider;
import com.selnodor.lib.extras.Logger;
import com.selnodor.lib.extras.RecyclerTouchListener;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.VolleySingleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdditionalLinksFragment extends Fragment {

    private static final String LOG_TAG = AdditionalLinksFragment.class.getSimpleName();
    /**
     * Bundle key under which the loaded links are saved, so a recreated fragment shows them again
     * without a new request.
     */
    private final static String STATE_LINKS = "state_links";
    private RecyclerView linksRecyclerView;
    /**
     * List position passed on unchanged to every child screen this fragment starts.
     */
    private int mPos;
    private RelativeLayout mainLayout;
    private ProgressBar pb;
    private TextView linksNoResTxt;
    /**
     * Backs the adapter and the click handler; items are replaced when the request succeeds or
     * when saved state is restored.
     */
    private ArrayList<Links> linksList = new ArrayList<>();
    private LinksAdapter linksAdapter;
    private String sportId;
    private boolean isFromTeam;
    private SharedPreference sharedPreference;
    /**
     * Set only for the HS app, from the "TableCellSelection" preference, and read only in the HS
     * divider branch.
     */
    private String dividerColor;
    /**
     * Set on each tap from that link's handler: true for "external browser", so its http(s)
     * address goes to the system browser.
     */
    private boolean htmlLinkAction = false;

    public AdditionalLinksFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects an arguments bundle with "teams", "sportId" and "position"; isFromTeam decides
        // whether sportId becomes part of the request URL.
        isFromTeam = getArguments().getBoolean("teams");
        sportId = getArguments().getString("sportId");
        mPos = getArguments().getInt("position");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_additional_links, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        linksRecyclerView = (RecyclerView) view.findViewById(R.id.linksList);
        linksNoResTxt = (TextView) view.findViewById(R.id.linksNoResTxt);

        mainLayout = (RelativeLayout) view.findViewById(R.id.link_page);
        pb = (ProgressBar) view.findViewById(R.id.progBar);

        sharedPreference = new SharedPreference();

        // HS apps take colours from stored preferences, and Color.parseColor throws
        // IllegalArgumentException if the stored value is not a colour string; a colour that is
        // not stored is not applied. Other apps use a fixed background image.
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            String backgroundColor = sharedPreference.getValue(getActivity(), "Background");
            if (!TextUtils.isEmpty(backgroundColor)) {
                mainLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            dividerColor = sharedPreference.getValue(getActivity(), "TableCellSelection");
        } else {
            mainLayout.setBackgroundResource(R.drawable.bg_img);
        }

        // Without a network the list, adapter, touch listener and options menu are never set up;
        // only the no-results text and a snackbar appear.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            linksNoResTxt.setVisibility(View.VISIBLE);
        } else {
            // Setup the recycler view
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linksRecyclerView.setHasFixedSize(true);
            linksRecyclerView.setLayoutManager(linearLayoutManager);

            Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_sample);

            // Reads dividerColor, which is assigned only in the matching HS branch above, so both
            // branches must keep the same condition.
            if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
                if (!TextUtils.isEmpty(dividerColor)) {
                    RecyclerView.ItemDecoration divider = new InsetDivider.Builder(getActivity())
                            .orientation(LinearLayoutManager.VERTICAL)
                            .dividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_size))
                            .color(Color.parseColor(dividerColor))
                            .insets(getResources().getDimensionPixelSize(R.dimen.divider_size), 0)
                            .overlay(true)
                            .build();

                    linksRecyclerView.addItemDecoration(divider);
                }
            } else {
                linksRecyclerView.addItemDecoration(new DividerItemDecoration(dividerDrawable));
            }

            linksAdapter = new LinksAdapter(getActivity(), linksList);
            linksRecyclerView.setAdapter(linksAdapter);
            setHasOptionsMenu(true);

            // A fresh start, or a recreation before the request had finished (an empty saved list),
            // fetches from the server; otherwise the saved list replaces the field and is handed to
            // the adapter, so no request is sent.
            if (savedInstanceState == null || savedInstanceState.getParcelableArrayList(STATE_LINKS).isEmpty()) { //no saved links, fetch data
                getLinksData();
            } else {
                linksList = savedInstanceState.getParcelableArrayList(STATE_LINKS);
                linksAdapter.setLinksData(linksList);
            }

            linksRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), linksRecyclerView, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    // The tap is handled 300 ms later; the position is looked up in linksList
                    // inside run, so the list's state at that moment is what counts.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return;
                            String linkUrl = linksList.get(position).getLinkUrl();
                            String linkHandler = linksList.get(position).getLinkHandler();
                            String linkName = linksList.get(position).getLinkName();

                            // Network is checked again at tap time, because it may have dropped
                            // since the list loaded.
                            if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
                                Utills.getInstance().showSnackBar(mainLayout, getActivity().getResources().getString(R.string.error_network_connection));
                            } else {
                                handleLinksListener(linkUrl.trim(), linkHandler, linkName);
                            }
                        }
                    }, 300);

                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
        }
    }

    /**
     * Routes one link: a URL of "NA" does nothing, fixed keywords open typed LinksChildActivity
     * screens, http(s) URLs open a browser and anything else opens the Custom type. Every child
     * intent carries the same extras: type as an enum ordinal, position, teams, linkName, url and
     * stats false.
     */
    private void handleLinksListener(String linkUrl, String linkHandler, String linkName) {

        if (!linkUrl.equals("NA")) {
            linkUrl = linkUrl.replaceAll("%20", " ");
            htmlLinkAction = false;
            if (!linkHandler.equalsIgnoreCase("NA")) {
                // Only this handler value changes behaviour; it sets the flag checked in the
                // http(s) branch below.
                if (linkHandler.equalsIgnoreCase("external browser")) {
                    htmlLinkAction = true;
                }
            }
            // Keywords are compared without regard to case, so "Staff List" also matches; the
            // keyword itself is still sent as the url extra.
            if (linkUrl.equalsIgnoreCase("staff list")) {
                Intent browserIntent = new Intent(getActivity(), LinksChildActivity.class);
                // The type travels as the enum's ordinal int, so the receiving activity must map
                // it back using the same enum order.
                browserIntent.putExtra("type", LinksChildActivity.linksDataType.Staff.ordinal());
                browserIntent.putExtra("position", mPos);
                browserIntent.putExtra("teams", isFromTeam);
                browserIntent.putExtra("linkName", linkName);
                browserIntent.putExtra("url", linkUrl);
                browserIntent.putExtra("stats", false);
                startActivity(browserIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            } else if (linkUrl.equalsIgnoreCase("photo gallery")) {
                Intent browserIntent = new Intent(getActivity(), LinksChildActivity.class);
                browserIntent.putExtra("type", LinksChildActivity.linksDataType.Gallery.ordinal());
                browserIntent.putExtra("position", mPos);
                browserIntent.putExtra("teams", isFromTeam);
                browserIntent.putExtra("linkName", linkName);
                browserIntent.putExtra("url", linkUrl);
                browserIntent.putExtra("stats", false);
                startActivity(browserIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (linkUrl.equalsIgnoreCase("youTube")) {
                Intent browserIntent = new Intent(getActivity(), LinksChildActivity.class);
                browserIntent.putExtra("type", LinksChildActivity.linksDataType.Youtube.ordinal());
                browserIntent.putExtra("position", mPos);
                browserIntent.putExtra("teams", isFromTeam);
                browserIntent.putExtra("linkName", linkName);
                browserIntent.putExtra("url", linkUrl);
                browserIntent.putExtra("stats", false);
                startActivity(browserIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (linkUrl.equalsIgnoreCase("sound")) {
                Intent browserIntent = new Intent(getActivity(), LinksChildActivity.class);
                browserIntent.putExtra("type", LinksChildActivity.linksDataType.Sound.ordinal());
                browserIntent.putExtra("position", mPos);
                browserIntent.putExtra("teams", isFromTeam);
                browserIntent.putExtra("linkName", linkName);
                browserIntent.putExtra("url", linkUrl);
                browserIntent.putExtra("stats", false);
                startActivity(browserIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (linkUrl.equalsIgnoreCase("facilities")) {
                Intent browserIntent = new Intent(getActivity(), LinksChildActivity.class);
                browserIntent.putExtra("type", LinksChildActivity.linksDataType.Facility.ordinal());
                browserIntent.putExtra("position", mPos);
                browserIntent.putExtra("teams", isFromTeam);
                browserIntent.putExtra("linkName", linkName);
                browserIntent.putExtra("url", linkUrl);
                browserIntent.putExtra("stats", false);
                startActivity(browserIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (linkUrl.startsWith("http://") || linkUrl.startsWith("https://")) {

                if (linkUrl.endsWith(".pdf")) {
                    try {
                        linkUrl = "http://docs.google.com/viewer?embedded=true&url=" + URLEncoder.encode(linkUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // If encoding fails, linkUrl keeps its unwrapped value and is opened as it
                        // is.
                        Logger.e(LOG_TAG, "Error encoding PDF URL", e);
                    }
                }

                // The flag comes from this tap's handler.
                if (htmlLinkAction) {
                    navigateToNativeBrowser(linkUrl);
                } else {
                    Intent browserIntent = new Intent(getActivity(), ChildActivity.class);
                    browserIntent.putExtra("type", ChildActivity.ChildDataType.Browser.ordinal());
                    browserIntent.putExtra("position", mPos);
                    browserIntent.putExtra("teams", isFromTeam);
                    browserIntent.putExtra("linkName", linkName);
                    browserIntent.putExtra("url", linkUrl);
                    browserIntent.putExtra("stats", false);
                    startActivity(browserIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

            } else {
                Intent browserIntent = new Intent(getActivity(), LinksChildActivity.class);
                browserIntent.putExtra("type", LinksChildActivity.linksDataType.Custom.ordinal());
                browserIntent.putExtra("position", mPos);
                browserIntent.putExtra("teams", isFromTeam);
                browserIntent.putExtra("linkName", linkName);
                browserIntent.putExtra("url", linkUrl);
                browserIntent.putExtra("stats", false);
                startActivity(browserIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }


    }

    /**
     * Leaves the choice of app to the system through ACTION_VIEW; startActivity throws
     * ActivityNotFoundException when nothing can handle the URI.
     */
    private void navigateToNativeBrowser(String linkUrl) {
        Intent nativeBrowserIntent = new Intent(Intent.ACTION_VIEW);
        nativeBrowserIntent.setData(Uri.parse(linkUrl));
        startActivity(nativeBrowserIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whatever linksList holds at this point, which can be empty if the request has not
        // finished yet.
        outState.putParcelableArrayList(STATE_LINKS, linksList);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every menu item, including ones added by the host activity, so this screen shows
        // no options.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation closes the whole host activity instead of popping this fragment.
                getActivity().finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public entry point for loading; shows the spinner only when a request will actually be sent.
     */
    public void getLinksData() {
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            linksNoResTxt.setVisibility(View.VISIBLE);
        } else {
            pb.setVisibility(View.VISIBLE);
            getLinksJsonData();
        }
    }

    /**
     * The spinner is hidden on both success and error. Success with data refills linksList; an
     * empty object, an empty parsed list or any Volley error shows the no-results text instead.
     */
    private void getLinksJsonData() {
        final String linkUrl = getLinkUrl();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, linkUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                pb.setVisibility(View.GONE);

                if (response != null && response.length() != 0) {
                    ArrayList<Links> dataList = parseResponseJson(response);
                    if (dataList != null && dataList.size() != 0) {
                        // Replaces what a rebuilt view still holds, so no link shows twice.
                        linksList.clear();
                        linksList.addAll(dataList);
                        linksAdapter.notifyDataSetChanged();
                    } else {
                        linksNoResTxt.setVisibility(View.VISIBLE);
                    }
                } else {
                    linksNoResTxt.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pb.setVisibility(View.GONE);
                linksNoResTxt.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds a JSON Content-Type header to the GET request; no other headers are sent.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Builds the request URL from a base site URL plus formatted string resources. The base URL
     * comes from the "SiteURL" preference for HS apps and from a string resource otherwise. The
     * version tag is "a-" plus the app's versionName, or "a-0.0.0" when the package lookup fails.
     */
    public String getLinkUrl() {
        String version = "";
        String url = "";

        try {
            version = "a-" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Error getting version name", e);
            version = "a-0.0.0";
        }

        String api = getResources().getString(R.string.api);

        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            url = sharedPreference.getValue(getActivity(), "SiteURL");
        } else {
            url = getResources().getString(R.string.SiteURL);
        }

        // For team screens the sport-specific path is appended first, and the general list-links
        // path is still appended after it; both formats take the api and version strings.
        if (isFromTeam) {
            url = url + getResources().getString(R.string.api_misc_listlinks_sportID, api, version, sportId);
        }

        url = url + getResources().getString(R.string.api_misc_listLinks, api, version);

        return url;
    }

    /**
     * Expects a shape like {"data":{"links":[{"LinkName":...,"LinkUrl":...,"LinkHandler":...}]}};
     * a missing data object or links array returns an empty list. The local linksList shadows the
     * field, so parsing never touches the displayed list.
     */
    private ArrayList<Links> parseResponseJson(JSONObject response) {
        ArrayList<Links> linksList = new ArrayList<>();
        if (response != null && response.length() != 0) {
            if (response.optJSONObject("data") != null) {
                try {
                    JSONObject object = response.getJSONObject("data");
                    if (object.optJSONArray("links") != null) {
                        JSONArray dataArray = object.getJSONArray("links");
                        // A JSONException, for example from an array element that is not an
                        // object, stops the loop, but links parsed before it are still returned.
                        for (int i = 0; i < dataArray.length(); i++) {
                            //"NA" denotes the data is not available
                            String linkName = "NA", linkUrl = "NA", linkHandler = "NA";
                            JSONObject linkObj = dataArray.getJSONObject(i);

                            // Each field is read only when present, so a missing key leaves "NA",
                            // which handleLinksListener treats as no URL or no handler.
                            if (Utills.contains(linkObj, "LinkName")) {
                                linkName = linkObj.getString("LinkName");
                            }
                            if (Utills.contains(linkObj, "LinkUrl")) {
                                linkUrl = linkObj.getString("LinkUrl");
                            }
                            if (Utills.contains(linkObj, "LinkHandler")) {
                                linkHandler = linkObj.getString("LinkHandler");
                            }

                            Links links = new Links();
                            links.setLinkName(linkName);
                            links.setLinkUrl(linkUrl);
                            links.setLinkHandler(linkHandler);
                            linksList.add(links);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return linksList;
    }

}
