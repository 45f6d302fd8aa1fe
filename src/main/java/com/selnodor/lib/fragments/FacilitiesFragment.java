/*
 * Loads a list of facility records from a remote JSON endpoint and shows them in a vertical
 * RecyclerView. onCreate reads the fragment arguments, and onViewCreated wires the views and
 * applies theme colors, either from SharedPreference or from fixed resources, depending on the
 * application's isHsApp flag. It then either restores a saved list or starts the chain
 * getFacilitiesData → getFacilitiesJsonData, which queues a Volley GET built by getFacilityUrl.
 * The response is parsed by parseFacilitiesResponseJson into Facilities beans. Those beans are
 * copied into facilitiesList, the list the adapter and onSaveInstanceState both read, so a
 * configuration change can skip the network call.
 */
package com.selnodor.lib.fragments;

import android.content.pm.PackageManager;
import android.graphics.Color;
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
import com.selnodor.lib.R;
import com.selnodor.lib.adapters.FacilityAdapter;
import com.selnodor.lib.beans.Facilities;
import com.selnodor.lib.extras.InsetDivider;
import com.selnodor.lib.extras.Logger;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacilitiesFragment extends Fragment {
    private static final String LOG_TAG = "FacilitiesFragment";
    /**
     * Bundle key for the parcelable facility list; onSaveInstanceState writes it and onViewCreated
     * reads it back to decide whether a fetch is needed.
     */
    private static final String STATE_FACILITIES = "state_facilities";
    private int mPos;
    private boolean mTeams;
    /**
     * This exact instance is passed to FacilityAdapter, so the response handler fills it in place
     * with clear/addAll instead of assigning a new list; otherwise the adapter would keep showing
     * the old object.
     */
    private ArrayList<Facilities> facilitiesList = new ArrayList<Facilities>();
    private FacilityAdapter facilityAdapter;
    private TextView facilityNoResTxt;
    private RelativeLayout mainLayout;
    private ProgressBar pb;
    private MenuItem mRefreshItem;
    private boolean isFromActivity;
    private String linkName;
    private SharedPreference sharedPreference;

    public FacilitiesFragment() {
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPos = getArguments().getInt("position");
        mTeams = getArguments().getBoolean("teams");
        isFromActivity = getArguments().getBoolean("isFromActivity");
        linkName = getArguments().getString("linkName");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_additional_links, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        RecyclerView facilityRecyclerView = (RecyclerView) view.findViewById(R.id.linksList);
        facilityNoResTxt = (TextView) view.findViewById(R.id.linksNoResTxt);
        mainLayout = (RelativeLayout) view.findViewById(R.id.link_page);
        pb = (ProgressBar) view.findViewById(R.id.progBar);

        sharedPreference=new SharedPreference();

        // Theme branch: under isHsApp the background color comes from the stored "Background"
        // preference, otherwise a fixed drawable is used.
        if(((SidhelpApplication) getActivity().getApplicationContext()).isHsApp())
        {
            String bkg=sharedPreference.getValue(getActivity(),"Background");
            // The empty check skips a missing value, but a non-empty value must be a format
            // Color.parseColor accepts, such as "#RRGGBB", or parseColor throws.
            if (!TextUtils.isEmpty(bkg))
                mainLayout.setBackgroundColor(Color.parseColor(bkg));
        }

        else{
            mainLayout.setBackgroundResource(R.drawable.bg_img);
        }
        // When offline, the RecyclerView never gets a layout manager or adapter and no request is
        // queued; only the snackbar and the no-result text appear.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            facilityNoResTxt.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            facilityRecyclerView.setHasFixedSize(true);
            facilityRecyclerView.setLayoutManager(linearLayoutManager);

            ContextCompat.getDrawable(getActivity(), R.drawable.divider_sample);
            // Inset divider
            if(((SidhelpApplication) getActivity().getApplicationContext()).isHsApp())
            {
                String dividerColor=sharedPreference.getValue(getActivity(),"TableCellSelection");
                if (!TextUtils.isEmpty(dividerColor)) {
                    // The inset divider is added only when a "TableCellSelection" color is stored,
                    // so without that preference rows are drawn with no divider.
                    facilityRecyclerView.addItemDecoration(new InsetDivider.Builder(getActivity())
                            .orientation(LinearLayoutManager.VERTICAL)
                            .dividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_size))
                            .color(Color.parseColor(dividerColor))
                            .insets(getResources().getDimensionPixelSize(R.dimen.divider_size), 0)
                            .overlay(true)
                            .build());
                }

            }

            // The adapter is built over the still-empty list so the RecyclerView is attached
            // before any data arrives.
            facilityAdapter = new FacilityAdapter(getActivity(), facilitiesList, mPos, mTeams);
            facilityRecyclerView.setAdapter(facilityAdapter);

            setHasOptionsMenu(true);
            // A fetch runs when there is no saved state or when the saved list is empty; for
            // example, rotating after a failed fetch saved an empty list, so the request is
            // repeated rather than showing nothing.
            if (savedInstanceState == null || savedInstanceState.getParcelableArrayList(STATE_FACILITIES).isEmpty()) {
                // The progress bar is shown here and hidden in both the success and the error
                // callback of the Volley request.
                pb.setVisibility(View.VISIBLE);
                getFacilitiesData(false);
            } else {
                // The restored list replaces the field reference, so the adapter is given it
                // explicitly through setFacilitiesData, because it still holds the old empty
                // instance.
                facilitiesList = savedInstanceState.getParcelableArrayList(STATE_FACILITIES);
                facilityAdapter.setFacilitiesData(facilitiesList);
            }


            AppCompatActivity act = (AppCompatActivity) getActivity();
            // Toolbar setup applies only when a support action bar exists and the isFromActivity
            // argument is set: blank title, logo, and an up arrow handled in
            // onOptionsItemSelected.
            if (act.getSupportActionBar() != null && isFromActivity) {
                act.getSupportActionBar().setTitle(" ");
                act.getSupportActionBar().setLogo(R.drawable.ic_toolbar_drawble);
                act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                if(((SidhelpApplication) getActivity().getApplicationContext()).isHsApp())
                    sharedPreference.getValue(getActivity(), "UniversityName");
            }

            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_FACILITIES, facilitiesList);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Removes every item already in the menu, so this screen shows no option items.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        // The up arrow finishes the host activity; overridePendingTransition is called right after
        // finish so the exit uses the slide animations.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            getActivity().
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void getFacilitiesData(boolean isRefresh) {
        // Connectivity is checked again at request time, giving the same snackbar and no-result
        // text as the offline path in onViewCreated.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            facilityNoResTxt.setVisibility(View.VISIBLE);
        } else {
            getFacilitiesJsonData(isRefresh);
        }
    }

    private void getFacilitiesJsonData(boolean isRefresh) {
        // An empty id selects the list endpoint in getFacilityUrl rather than the per-id one.
        String linkUrl = getFacilityUrl("");

        // Volley delivers both listeners on the main thread, which is why they can touch views
        // directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, linkUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pb.setVisibility(View.GONE);
                // An empty response, an empty parse result and a network error all end with the
                // no-result text, and in each of these cases facilitiesList is left as it was.
                if (response != null && response.length() != 0) {
                    ArrayList<Facilities> dataList = parseFacilitiesResponseJson(response);
                    if (dataList != null && dataList.size() != 0) {
                        // Clearing before adding replaces the content instead of appending, so a
                        // repeated fetch does not duplicate rows.
                        facilitiesList.clear();
                        facilitiesList.addAll(dataList);
                        facilityAdapter.notifyDataSetChanged();
                    } else {
                        facilityNoResTxt.setVisibility(View.VISIBLE);
                    }
                } else {
                    facilityNoResTxt.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                facilityNoResTxt.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The only header sent is the JSON content type, since the GET carries no body.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Expects {"data": {"facilities": [ … ]}} and returns an empty list when "data" or
     * "facilities" is absent. A JSONException stops the loop but keeps the items already added: in
     * a three-element array whose second entry is not an object, the list returned holds one item.
     */
    private ArrayList<Facilities> parseFacilitiesResponseJson(JSONObject response) {

        // This local list shadows the field of the same name; the caller copies the result into
        // the field.
        ArrayList<Facilities> facilitiesList = new ArrayList<>();
        if (response != null && response.length() != 0) {
            JSONObject obj = response.optJSONObject("data");
            if (obj != null) {
                try {
                    JSONObject object = response.getJSONObject("data");
                    if (object.optJSONArray("facilities") != null) {
                        JSONArray facilitiesArray = object.getJSONArray("facilities");

                        for (int i = 0; i < facilitiesArray.length(); i++) {
                            // Each field defaults to the text "NA" when its key is not reported
                            // present by Utills.contains.
                            String facilityId = "NA";
                            String facilityDescription = "NA";
                            String facilityName = "NA";
                            String order = "NA";
                            JSONObject facilityObj = facilitiesArray.getJSONObject(i);
                            if (Utills.contains(facilityObj, "facilityID")) {
                                facilityId = facilityObj.getString("facilityID");
                            }
                            if (Utills.contains(facilityObj, "facilityDescription")) {
                                facilityDescription = facilityObj.getString("facilityDescription");
                            }
                            if (Utills.contains(facilityObj, "facilityName")) {
                                facilityName = facilityObj.getString("facilityName");
                            }
                            if (Utills.contains(facilityObj, "displayOrder")) {
                                // getString converts a numeric value to text, so "displayOrder": 3
                                // is stored as "3".
                                order = facilityObj.getString("displayOrder");
                            }

                            ArrayList<String> imagesList = new ArrayList<>();
                            if (facilityObj.optJSONArray("images") != null) {
                                JSONArray imagesArray = facilityObj.getJSONArray("images");
                                if (imagesArray.length() > 0) {
                                    for (int k = 0; k < imagesArray.length(); k++) {
                                        // Each entry of "images" is read with getString, so
                                        // non-string entries are stored in their text form.
                                        imagesList.add(imagesArray.getString(k));
                                    }
                                }
                            }

                            Facilities facilities = new Facilities();
                            facilities.setFacilityID(facilityId);
                            facilities.setDisplayOrder(order);
                            facilities.setFacilityDescription(facilityDescription);
                            facilities.setFacilityName(facilityName);

                            // setImages is called only when at least one image was read; otherwise
                            // the bean keeps whatever images value Facilities starts with.
                            if (imagesList.size() > 0) {
                                facilities.setImages(imagesList);
                            }

                            facilitiesList.add(facilities);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return facilitiesList;
    }

    /**
     * Builds the request URL: base site URL + the formatted API path. The version segment is "a-"
     * plus the app's versionName (for example, "2.1" gives "a-2.1") and falls back to "a-0.0.0" if
     * the package lookup fails.
     */
    private String getFacilityUrl(String id) {
        String version = "a-0.0.0";
        try {
            version = "a-" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Error getting version name", e);
        }
        String api = getResources().getString(R.string.api);
        String url = "";
        // Under isHsApp the base is the stored "SiteURL", left as "" when nothing is stored;
        // otherwise it is the SiteURL string resource.
        if(((SidhelpApplication) getActivity().getApplicationContext()).isHsApp())
        {
            String siteUrl=sharedPreference.getValue(getActivity(), "SiteURL");
            if (!TextUtils.isEmpty(siteUrl)) url = siteUrl;
        }

        else{
            url=getResources().getString(R.string.SiteURL);
        }

        // A non-empty id formats api_facilities_id with api, version and id; an empty id formats
        // api_facilities with api and version only.
        if (!TextUtils.isEmpty(id))
            url += getResources().getString(R.string.api_facilities_id, api, version, id);
        else
            url += getResources().getString(R.string.api_facilities, api, version);

        return url;
    }
}
