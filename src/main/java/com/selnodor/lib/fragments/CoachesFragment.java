package com.selnodor.lib.fragments;

import android.content.Context;
import android.content.Intent;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.selnodor.lib.activities.ChildActivity;
import com.selnodor.lib.beans.Coach;
import com.selnodor.lib.extras.ClickListener;
import com.selnodor.lib.extras.InsetDivider;
import com.selnodor.lib.extras.Logger;
import com.selnodor.lib.extras.RecyclerTouchListener;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.Parse;
import com.selnodor.lib.network.VolleySingleton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team tab teamwise_coaches: the sport's coaches (arguments "sportId" and "position" from
 * ViewPagerAdapter) as rows of photo, name and coach type; a tap opens the coach's bio.
 */
public class CoachesFragment extends Fragment {

    private static final String STATE_COACHES = "state_coaches";
    private static final String LOG_TAG = "CoachesFragment";

    private String sportId;
    private int mPos;
    private RecyclerView coachesRecyclerView;
    private CoachesAdapter coachesAdapter;
    private ProgressBar pb;
    private TextView coachesNoResTxt;
    private RelativeLayout mainLayout;
    private ArrayList<Coach> coachesList = new ArrayList<Coach>();
    private SharedPreference sharedPreference;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sportId = getArguments().getString("sportId");
        mPos = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The coaches reuse the additional-links list page, as the roster does.
        return inflater.inflate(R.layout.fragment_additional_links, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        coachesRecyclerView = (RecyclerView) view.findViewById(R.id.linksList);
        coachesNoResTxt = (TextView) view.findViewById(R.id.linksNoResTxt);
        mainLayout = (RelativeLayout) view.findViewById(R.id.link_page);
        pb = (ProgressBar) view.findViewById(R.id.progBar);

        sharedPreference = new SharedPreference();
        // HS apps take their background color from preferences, other apps use the bundled image.
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            String bkg = sharedPreference.getValue(getActivity(), "Background");
            if (!TextUtils.isEmpty(bkg))
                mainLayout.setBackgroundColor(Color.parseColor(bkg));
        } else {
            mainLayout.setBackgroundResource(R.drawable.bg_img);
        }

        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            coachesNoResTxt.setVisibility(View.VISIBLE);
        } else {
            coachesRecyclerView.setHasFixedSize(true);
            coachesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Dividers as the other lists draw them: the school's cell color in HS apps (none when
            // it is not stored), the bundled divider otherwise.
            if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
                String dividerColor = sharedPreference.getValue(getActivity(), "TableCellSelection");
                if (!TextUtils.isEmpty(dividerColor)) {
                    RecyclerView.ItemDecoration itemDecoration = new InsetDivider.Builder(getActivity())
                            .orientation(LinearLayoutManager.VERTICAL)
                            .dividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_size))
                            .color(Color.parseColor(dividerColor))
                            .insets(getResources().getDimensionPixelSize(R.dimen.divider_size), 0)
                            .overlay(true)
                            .build();
                    coachesRecyclerView.addItemDecoration(itemDecoration);
                }
            } else {
                Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_sample);
                coachesRecyclerView.addItemDecoration(new DividerItemDecoration(dividerDrawable));
            }
            coachesAdapter = new CoachesAdapter(getActivity());
            coachesRecyclerView.setAdapter(coachesAdapter);

            // A configuration change shows the saved list without another request.
            if (savedInstanceState == null) {
                pb.setVisibility(View.VISIBLE);
                getCoachesJsonData();
            } else {
                coachesList = savedInstanceState.getParcelableArrayList(STATE_COACHES);
                coachesAdapter.notifyDataSetChanged();
            }

            setHasOptionsMenu(true);
            coachesRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), coachesRecyclerView, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // The list response already holds the whole coach, bio included, so the bio
                    // opens without a second request.
                    openCoachBio(coachesList.get(position));
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }
    }

    // Opens the coach in ChildActivity's person page, the one a player's bio uses
    private void openCoachBio(Coach coach) {
        // A coach comes with the same name, photo and bio keys as a player, so the player bio
        // page shows it; coachType stands in for the player's position.
        JSONObject data = new JSONObject();
        try {
            data.put("fname", coach.getFname());
            data.put("lname", coach.getLname());
            data.put("pos", coach.getCoachType());
            data.put("photo", coach.getPhoto());
            data.put("bio", coach.getBio());
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "Error building coach data", e);
        }
        Intent intent = new Intent(getActivity(), ChildActivity.class);
        intent.putExtra("data", data.toString());
        intent.putExtra("type", ChildActivity.ChildDataType.PlayersBio.ordinal());
        intent.putExtra("teams", true);
        intent.putExtra("position", mPos);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_COACHES, coachesList);
    }

    // Get the sport's coaches from server side, parse them and show them in the list
    private void getCoachesJsonData() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                getCoachesUrl(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                pb.setVisibility(View.GONE);
                // The parser gives an empty list for an empty, failed ("code" not 200) or
                // data-less answer, so one check covers them all.
                ArrayList<Coach> dataList = Parse.getInstance().parseCoachesResponseJson(response);
                if (dataList.size() == 0) {
                    coachesNoResTxt.setVisibility(View.VISIBLE);
                } else {
                    coachesList.addAll(dataList);
                    coachesAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                coachesNoResTxt.setVisibility(View.VISIBLE);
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

    // Build the coaches URL from the site URL, api, app version and sport id
    private String getCoachesUrl() {

        // This fallback is sent if the package version cannot be read, so the URL still has a
        // version segment.
        String vName = "a-0.0.0";
        try {
            vName = "a-" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Error getting version name", e);
        }

        String api = getResources().getString(R.string.api);
        String url;
        // HS apps read the site base URL saved with the picked school.
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            url = sharedPreference.getValue(getActivity(), "SiteURL");
        } else {
            url = getResources().getString(R.string.SiteURL);
        }

        return url + getResources().getString(R.string.api_roster_coaches_sportID, api, vName, sportId);
    }

    /**
     * Rows of the coaches list. It reads the fragment's list directly, so a restored or refilled
     * list only needs a notify.
     */
    private class CoachesAdapter extends RecyclerView.Adapter<CoachesAdapter.CoachHolder> {

        private LayoutInflater layoutInflater;
        private ImageLoader imageLoader = ImageLoader.getInstance();

        CoachesAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public CoachHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CoachHolder(layoutInflater.inflate(R.layout.coach_row, parent, false));
        }

        @Override
        public void onBindViewHolder(CoachHolder holder, int position) {
            Coach coach = coachesList.get(position);
            holder.name.setText(coach.getFname() + " " + coach.getLname());
            holder.coachType.setText(coach.getCoachType());
            // A coach without a photo ("NA") gets an empty address, which the loader's default
            // options show as the noimage placeholder; going through the loader also drops a
            // recycled row's earlier load.
            if (!coach.getPhoto().equals("NA")) {
                imageLoader.displayImage(coach.getPhoto(), holder.photo);
            } else {
                imageLoader.displayImage("", holder.photo);
            }
        }

        @Override
        public int getItemCount() {
            return coachesList.size();
        }

        class CoachHolder extends RecyclerView.ViewHolder {

            TextView name;
            TextView coachType;
            ImageView photo;

            CoachHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.txtCoachName);
                coachType = (TextView) itemView.findViewById(R.id.txtCoachType);
                photo = (ImageView) itemView.findViewById(R.id.imgCoach);
            }
        }
    }
}
