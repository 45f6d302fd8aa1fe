/*
 * Shows a team's section as a pager of tabs, one child fragment per usable entry in the
 * TeamWiseTabBars array, under the host activity's toolbar and tab strip. onCreate reads the sport
 * id and name from the arguments. onViewCreated finds the toolbar, pager and tab layout in the
 * activity, builds the adapter through setupViewPager and links the tabs to the pager. The
 * fragment is its own page-change listener: each selection resets the action bar title and, when
 * isHsApp is true, the saved university subtitle, then sends an analytics screen view named after
 * that tab. The home button closes the host activity.
 */
package com.selnodor.lib.fragments;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.selnodor.lib.R;
import com.selnodor.lib.adapters.ViewPagerAdapter;
import com.selnodor.lib.extras.NonSwipeableViewPager;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class TeamPagerFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private String sportId;
    private String sportName;
    private ViewPagerAdapter adapter;
    private SharedPreference sharedPreference;
    private TypedArray tabs;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    private ArrayList<String> titles;
    private Tracker mTracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null; either key may be missing and give null, which the later
        // TextUtils.isEmpty checks treat as no title.
        sportId = getArguments().getString("sportId");
        sportName = getArguments().getString("sportName");
        mTracker = SidhelpApplication.getTracker();
        // Required for onOptionsItemSelected to receive the home button press.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views are looked up in the activity, not in the inflated fragment layout, so the
        // host's layout must hold the toolbar, viewpager and tabs ids.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        viewPager = (NonSwipeableViewPager) getActivity().findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        sharedPreference = new SharedPreference();
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // Give the TabLayout the ViewPager
        tabLayout = (TabLayout) getActivity().findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        // Registered only after sharedPreference exists, because onPageSelected reads it.
        viewPager.addOnPageChangeListener(this);
        tabs = getResources().obtainTypedArray(R.array.TeamWiseTabBars);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from API 21, and its value is in pixels.
            toolbar.setElevation(4);
        }
        titles = new ArrayList<>();
        // Built from the same TeamWiseTabBars array that setupViewPager reads; onPageSelected
        // indexes it by page position.
        titles = Utills.getInstance().getTeamTitles(getActivity(), tabs);
        tabs.recycle();
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setLogo(R.drawable.ic_toolbar_drawble);
        if (!TextUtils.isEmpty(sportName)) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(sportName);
        }
        // When isHsApp is true, the subtitle is the university name saved under UniversityName; an
        // empty or missing value leaves the subtitle unchanged.
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            String uni_name = sharedPreference.getValue(getActivity(), "UniversityName");
            if (!TextUtils.isEmpty(uni_name)) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(uni_name);
            }
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupViewPager(viewPager);
    }

    /**
     * Each TeamWiseTabBars entry is the id of a string array: element 0 is a key, matched ignoring
     * case, that picks the page fragment, and element 1 is the tab label. An entry with an unknown
     * key adds no page, so five entries with one unrecognised key give four pages. The adapter
     * also receives sportId and sportName, and the typed array is recycled once the loop ends.
     */
    private void setupViewPager(ViewPager viewPager) {
        tabs = getResources().obtainTypedArray(R.array.TeamWiseTabBars);
        adapter = new ViewPagerAdapter(getChildFragmentManager(), true, sportId, sportName);
        for (int i = 0; i < tabs.length(); i++) {
            int id = tabs.getResourceId(i, 0);
            String[] selTabDetails = getResources().getStringArray(id);
            if (selTabDetails[0].equalsIgnoreCase("teamwise_news")) {
                adapter.addFrag(new HeadlinesFragment(), selTabDetails[1]);
            } else if (selTabDetails[0].equalsIgnoreCase("teamwise_schedule")) {
                adapter.addFrag(new ScheduleFragment(), selTabDetails[1]);
            } else if (selTabDetails[0].equalsIgnoreCase("teamwise_roster")) {
                adapter.addFrag(new RosterFragment(), selTabDetails[1]);
            } else if (selTabDetails[0].equalsIgnoreCase("teamwise_coaches")) {
                adapter.addFrag(new CoachesFragment(), selTabDetails[1]);
            } else if (selTabDetails[0].equalsIgnoreCase("teamwise_links")) {
                adapter.addFrag(new AdditionalLinksFragment(), selTabDetails[1]);
            }
        }
        tabs.recycle();

        viewPager.setAdapter(adapter);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes the whole host activity instead of popping a fragment.
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
        // The title is reset and the screen recorded only when titles is non-empty;
        // titles.get(position) needs an entry for every page index.
        if (titles != null && titles.size() > 0) {
            if (!TextUtils.isEmpty(sportName)) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(sportName);
            }
            recordScreenView(titles.get(position));
        }
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            String uni_name = sharedPreference.getValue(getActivity(), "UniversityName");
            if (!TextUtils.isEmpty(uni_name)) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(uni_name);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The screen name is set on the shared tracker before sending, so this hit is credited to the
     * tab title, and the name stays set for later hits.
     */
    private void recordScreenView(String screenName) {
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
