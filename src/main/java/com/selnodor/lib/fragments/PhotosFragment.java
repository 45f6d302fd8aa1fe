/*
 * Shows a list of photo galleries and opens one gallery's thumbnails on a tap. The list comes from
 * a Volley GET whose JSON is parsed into Photos objects and held in photosList, which the
 * PhotosAdapter also reads. Tapping a row sends a second request for that gallery and starts
 * LinksChildActivity with its "galleries" array as a JSON string. The isItemClicked flag lets only
 * one such gallery request run at a time. Colours, the divider and the base URL come from
 * SharedPreference when the application reports isHsApp, and from fixed resources otherwise. Each
 * resume also empties an ".Images" folder under the public Pictures directory.
 */
package com.selnodor.lib.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.selnodor.lib.activities.LinksChildActivity;
import com.selnodor.lib.adapters.PhotosAdapter;
import com.selnodor.lib.beans.Photos;
import com.selnodor.lib.extras.ClickListener;
import com.selnodor.lib.extras.InsetDivider;
import com.selnodor.lib.extras.Logger;
import com.selnodor.lib.extras.RecyclerTouchListener;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.Parse;
import com.selnodor.lib.network.VolleySingleton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotosFragment extends Fragment {
    private static final String LOG_TAG = "PhotosFragment";
    private static final String STATE_PHOTOS = "state_photos";
    /**
     * mPos and mTeams are not used on this screen; they are only forwarded to LinksChildActivity
     * as the "position" and "teams" extras.
     */
    private int mPos;
    private boolean mTeams;
    private TextView photosNoResTxt;
    private RelativeLayout mainLayout;
    private ProgressBar pb;
    private MenuItem mRefreshItem;

    private PhotosAdapter photosAdapter;
    /**
     * The adapter is built around this same list object, so the response handler refills it in
     * place and then notifies the adapter. A restore replaces the reference and hands the new list
     * to the adapter.
     */
    private ArrayList<Photos> photosList = new ArrayList<>();
    private boolean isFromActivity;
    private String linkName;

    /**
     * Created in onViewCreated. Background, divider and URL lookups all read through it, so they
     * must run after the view exists.
     */
    private SharedPreference sharedPreference;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle, or these reads fail. A missing
        // key yields 0, false or null.
        mPos = getArguments().getInt("position");
        mTeams = getArguments().getBoolean("teams");
        isFromActivity = getArguments().getBoolean("isFromActivity");
        linkName = getArguments().getString("linkName");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_additional_links, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView photosRecyclerView = (RecyclerView) view.findViewById(R.id.linksList);
        photosNoResTxt = (TextView) view.findViewById(R.id.linksNoResTxt);
        mainLayout = (RelativeLayout) view.findViewById(R.id.link_page);
        pb = (ProgressBar) view.findViewById(R.id.progBar);
        sharedPreference = new SharedPreference();
        photosRecyclerView.setEnabled(false);


        // The stored "Background" value goes through Color.parseColor, so it must be a colour
        // string that method accepts. An empty value leaves the layout's own background.
        if (((SidhelpApplication)getActivity().getApplicationContext()).isHsApp()) {
            String bkg = sharedPreference.getValue(getActivity(),"Background");
            if (!TextUtils.isEmpty(bkg)) {
                mainLayout.setBackgroundColor(Color.parseColor(bkg));
            }
        } else {
            mainLayout.setBackgroundResource(R.drawable.bg_img);
        }

        // When offline, none of the adapter, divider, touch listener, toolbar or options-menu
        // setup below happens. The screen only shows the no-results text until the view is built
        // again.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            photosNoResTxt.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            photosRecyclerView.setHasFixedSize(true);
            photosRecyclerView.setLayoutManager(linearLayoutManager);

            // This drawable is used only by the non-HS branch; the HS branch draws its own inset
            // divider in the stored colour.
            Drawable divider = ContextCompat.getDrawable(getActivity(),R.drawable.divider_sample);
            if (((SidhelpApplication)getActivity().getApplicationContext()).isHsApp()) {
                String dividerColor = sharedPreference.getValue(getActivity(),"TableCellSelection");

                // A school whose colours lack this one gets no divider.
                if (!TextUtils.isEmpty(dividerColor)) {
                    RecyclerView.ItemDecoration itemDecoration = new InsetDivider.Builder(getActivity())
                            .orientation(LinearLayoutManager.VERTICAL)
                            .dividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_size))
                            .color(Color.parseColor(dividerColor))
                            .insets(getResources().getDimensionPixelSize(R.dimen.divider_size), 0)
                            .overlay(true)
                            .build();

                    photosRecyclerView.addItemDecoration(itemDecoration);
                }
            } else {
                photosRecyclerView.addItemDecoration(new DividerItemDecoration(divider));
            }

            // The adapter starts with the list as it is now, which is empty on a fresh start.
            // getPhotosData fills it later.
            photosAdapter = new PhotosAdapter(getActivity(), photosList);
            photosRecyclerView.setAdapter(photosAdapter);

            setHasOptionsMenu(true);

            // A state saved before the first answer came (or after it failed) holds no galleries,
            // so they are fetched as on a fresh start.
            if (savedInstanceState == null || savedInstanceState.getParcelableArrayList(STATE_PHOTOS).isEmpty()) {
                pb.setVisibility(View.VISIBLE);
                getPhotosData(false);
            } else {
                // The restored list becomes the field, so that taps, which read
                // photosList.get(position), index the same rows the adapter shows.
                photosList = savedInstanceState.getParcelableArrayList(STATE_PHOTOS);
                photosAdapter.setPhotosData(photosList);
            }

            photosRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), photosRecyclerView, new ClickListener() {
                @Override
                public void onClick(final View view, final int position) {
                    // Delay lets the touch feedback show; the flag blocks repeated taps
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The 300 ms delay can outlast the fragment's attachment, so the tap
                            // is dropped once there is no activity.
                            if (getActivity() == null) return;
                            if (!isItemClicked) {
                                isItemClicked = true;
                                // position is the one captured at tap time, but it is looked up
                                // 300 ms later in the current photosList.
                                String id = photosList.get(position).getGalleryID();
                                getThumbnailsData(id);
                            }
                        }
                    },300);
                }

                // Long presses are ignored.
                @Override
                public void onLongClick(View view, int position) {

                }
            }));

            AppCompatActivity act = (AppCompatActivity) getActivity();
            if (act.getSupportActionBar() != null) {
                // Only when hosted directly by an activity does the toolbar get a blank title, the
                // logo and an up arrow. The up arrow is handled in onOptionsItemSelected.
                if (isFromActivity) {
                    act.getSupportActionBar().setTitle(" ");
                    act.getSupportActionBar().setLogo(R.drawable.ic_toolbar_drawble);
                    act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                    if (((SidhelpApplication)getActivity().getApplicationContext()).isHsApp()) {
                        sharedPreference.getValue(getActivity(),"UniversityName");
                    }
                }
            }
            setHasOptionsMenu(true);
        }
    }

    /**
     * Set on a tap. Cleared when there is no network and in both callbacks of the gallery request,
     * so the next tap is accepted only after the current request ends.
     */
    private boolean isItemClicked = false;
    /**
     * Offline, the flag is reset at once so a later tap can retry. Online, the spinner is shown
     * and the flag stays set until the request answers.
     */
    private void getThumbnailsData(String id) {
        if(!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getActivity().getResources().getString(R.string.error_network_connection));
            isItemClicked = false;
        } else {
            pb.setVisibility(View.VISIBLE);
            getThumbnailsJsonData(id);
        }
    }


    /**
     * The folder name under the public Pictures directory that is created and emptied on each
     * resume.
     */
    private String DirectoryName = ".Images";

    @Override
    public void onResume() {
        super.onResume();

        // Ensure the image cache directory exists, then empty it
        createFile(getActivity(),DirectoryName,"",true);

        File imagesDir = new File(Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), DirectoryName);
        // The folder is emptied, not removed, each time this fragment resumes, including on
        // returning from LinksChildActivity.
        deleteContents(imagesDir);
    }

    /**
     * This request keeps Volley's default retry policy, unlike the list request, which takes the
     * singleton's.
     */
    private void getThumbnailsJsonData(String id) {

        String linkUrl = getPhotoUrl(id);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, linkUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (getActivity() == null) return;
                isItemClicked = false;
                pb.setVisibility(View.GONE);
                // An empty or null answer, or one without a "data" object, just hides the spinner
                // and opens nothing.
                if(response != null && response.length()!=0) {

                    if(response.optJSONObject("data") != null) {

                        try {
                            // A missing "galleries" key throws JSONException, which is caught
                            // below, so nothing opens. An empty array also opens nothing.
                            JSONArray galleriesArray = response.getJSONObject("data").getJSONArray("galleries");
                            if(galleriesArray != null && galleriesArray.length()!=0) {

                                Intent intent = new Intent(getActivity(), LinksChildActivity.class);
                                intent.putExtra("data", galleriesArray.toString());
                                // The ordinal of linksDataType.Thumbnail is sent as an int under
                                // "type", alongside the raw array string under "data".
                                intent.putExtra("type", LinksChildActivity.linksDataType.Thumbnail.ordinal());
                                intent.putExtra("teams", mTeams);
                                intent.putExtra("position", mPos);

                                startActivity(intent);
                                // The custom slide transition must be set right after
                                // startActivity to apply to that launch.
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
                isItemClicked = false;
                pb.setVisibility(View.GONE);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The same single JSON Content-Type header is sent on both requests.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items already in the menu before the gallery menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.gallery, menu);
        // Kept for setRefreshActionButtonState. Until this runs it is null, and that method then
        // does nothing.
        mRefreshItem = menu.findItem(R.id.action_refresh);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        if (item.getItemId() == R.id.action_refresh){
            // When offline, a refresh tap does nothing at all, with no snackbar and no spinner.
            if(Utills.getInstance().isNetworkAvailable(getActivity())) {
                setRefreshActionButtonState(true);
                getPhotosData(true);
            }
        } else if(item.getItemId() == android.R.id.home) {
            // Up finishes the whole host activity rather than popping back within it.
            getActivity().finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * isRefresh is true for a tap on refresh; every answer with data replaces the list either way.
     */
    private void getPhotosData(boolean isRefresh) {
        // When offline, no request is made and the current rows stay, with the no-results text
        // shown over them.
        if(!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            photosNoResTxt.setVisibility(View.VISIBLE);
        } else {
            getPhotosJsonData(isRefresh);
        }
    }

    /**
     * While refreshing, the refresh item's icon is swapped for an indeterminate progress layout;
     * false restores the icon.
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

    private void getPhotosJsonData(final boolean isRefresh) {
        // An empty id makes getPhotoUrl build the gallery-list URL rather than one gallery's URL.
        String linkUrl = getPhotoUrl("");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, linkUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // Both spinners are stopped in each callback, because a first load starts pb and a
                // refresh starts the menu spinner.
                pb.setVisibility(View.GONE);
                setRefreshActionButtonState(false);
                if(response != null && response.length()!=0) {
                    // The answer is parsed into Photos; a null or empty result counts as no data.
                    ArrayList<Photos> dataList = Parse.getInstance().parsePhotosResponseJson(response);

                    if(dataList != null && dataList.size()!=0) {
                        // The list is cleared only once non-empty data has arrived, so a failed or
                        // empty refresh leaves the old rows on screen. A first load clears it too:
                        // a view rebuilt by the pager keeps this fragment and its list.
                        photosList.clear();
                        photosList.addAll(dataList);
                        photosAdapter.notifyDataSetChanged();
                        photosNoResTxt.setVisibility(View.GONE);
                    } else {
                        photosNoResTxt.setVisibility(View.VISIBLE);
                    }
                } else {
                    photosNoResTxt.setVisibility(View.VISIBLE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                setRefreshActionButtonState(false);
                // A network error shows the no-results text but keeps any rows already listed.
                photosNoResTxt.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };


        // Only this list request takes the singleton's retry policy.
        jsonObjectRequest.setRetryPolicy(VolleySingleton.getInstance().getRetryPolicy());
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the list lets a recreated view with a non-empty saved list skip the network
        // entirely.
        outState.putParcelableArrayList(STATE_PHOTOS, photosList);
    }

    // ----   Helper Method(s)   ----

    public String getPhotoUrl(String id) {

        // The fallback is used if the package lookup fails. For a versionName of "2.1", version
        // becomes "a-2.1".
        String version = "a-0.0.0";
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = "a-" + pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Error getting version name", e);
        }
        String api = getResources().getString(R.string.api);
        String url = "";

        // For HS apps the base comes from the stored "SiteURL". An empty stored value leaves url
        // as "", so the result is only the formatted path.
        if (((SidhelpApplication)getActivity().getApplicationContext()).isHsApp()) {
            String SiteURL = sharedPreference.getValue(getActivity(),"SiteURL");
            if (!TextUtils.isEmpty(SiteURL)) {
                url = SiteURL;
            }
        } else {
            url = getResources().getString(R.string.SiteURL);
        }

        // With id "17" the galleriesID format gets (api, "a-2.1", "17"); with an empty id the
        // gallery-list format gets only (api, "a-2.1"). The formatted path is appended to the
        // base.
        if(!TextUtils.isEmpty(id)) {
            url = url+getResources().getString(R.string.api_photos_galleries_galleriesID, api, version, id);
        } else {
            url = url+getResources().getString(R.string.api_photos_galleries, api, version);
        }

        return url;
    }

    /**
     * When selectExternal is true, the folder sits in the public Pictures directory and is created
     * if absent. Otherwise Context.getDir gives a private app directory.
     */
    private File createFile(Context context, String directoryName, String fileName,
                            boolean selectExternal) {

        File file = null;

        if (selectExternal) {
            file = getAlbumStorageDir(directoryName);
        } else {
            file = context.getDir(directoryName, Context.MODE_PRIVATE);
        }

        return new File(file, fileName);
    }

    private File getAlbumStorageDir(String albumName) {
        File file = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                albumName);
        // mkdirs also returns false when the folder already exists, so this message appears on
        // every call after the first.
        if (!file.mkdirs()) {
            Log.e("ImageSaver", "Directory not created");
        }
        return file;
    }

    /**
     * Deletes everything inside dir but not dir itself, recursing into each subfolder before
     * deleting it. It keeps going after a failed delete and then returns false. If dir is missing
     * or is not a directory, listFiles is null and it returns true.
     */
    public boolean deleteContents(File dir) {
        File[] files = dir.listFiles();
        boolean success = true;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    success &= deleteContents(file);
                }
                if (!file.delete()) {
                    success = false;
                }
            }
        }
        return success;
    }
}
