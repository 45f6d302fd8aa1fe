/*
 * Runs the main tabbed screen: a ViewPager, a scrolling TabLayout and the toolbar, all found in
 * this fragment's layout via the activity. setupViewPager creates one child fragment per tab.
 * onViewCreated then links the tabs to the pager, chooses the tab array used for titles, and sets
 * the first title plus, in the isHsApp case, a subtitle. On each page change, onPageSelected
 * updates the toolbar and records the page title as the screen name on the analytics tracker.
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
import android.view.Menu;
import android.view.MenuInflater;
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

public class PagerFragment extends Fragment implements ViewPager.OnPageChangeListener{
    /**
     * Tab configuration array: TabBars, or in the HS build the school's array, for both the pages
     * and the titles.
     */
    private TypedArray tabs;
    private Tracker tracker;
    /**
     * Titles indexed by page position and read in onPageSelected, so they are expected to line up
     * with the pager's pages.
     */
    private ArrayList<String> titles;
    private NonSwipeableViewPager viewPager;
    private SharedPreference sharedPreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.headlines, menu);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        // The pager, toolbar and tabs are looked up through the activity, which holds this
        // fragment's layout as its content.
        viewPager = (NonSwipeableViewPager) getActivity().findViewById(R.id.viewpager);

        // The adapter must be set before setupWithViewPager below so the TabLayout can build its
        // tabs from it. setSupportActionBar must also precede the later getSupportActionBar calls,
        // which otherwise get no action bar.
        setupViewPager(viewPager);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        sharedPreference = new SharedPreference();
        tracker = SidhelpApplication.getTracker();

        TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        if (!((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            tabs = getResources().obtainTypedArray(R.array.TabBars);
        } else {
            // The stored "selected_tab" index selects which array getSchoolTab returns.
            int selectedIndex = sharedPreference.getIntValue(getActivity(), "selected_tab");
            tabs = Utills.getInstance().getSchoolTab(getActivity(), selectedIndex);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(4f);
        }

        // Tablets pass 5 as the getTitles index and other devices pass 4.
        if (((SidhelpApplication) getActivity().getApplicationContext()).isTablet()) {

            titles = Utills.getInstance().getTitles(getActivity(), 5, tabs);
        } else {
            titles = Utills.getInstance().getTitles(getActivity(), 4, tabs);
        }
        tabs.recycle();

        toolbar.setContentInsetsAbsolute(0, 0);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setIcon(R.drawable.app_logo);

        // With no titles the toolbar keeps its current title and no subtitle is set here.
        if (titles != null && titles.size() > 0) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(titles.get(0));
            /* on setting title we should also set university name as Subtitle */
            if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
                String universityName = sharedPreference.getValue(getActivity(), "UniversityName");
                ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle(universityName);
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {

        // The pages come from the same array as the titles: in the HS build the school's, which
        // may leave out the staff or photos tab.
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            tabs = Utills.getInstance().getSchoolTab(getActivity(), new SharedPreference().getIntValue(getActivity(), "selected_tab"));
        } else {
            tabs = getResources().obtainTypedArray(R.array.TabBars);
        }

        // Using the child fragment manager makes the pages belong to this fragment, so they are
        // removed along with it.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), false, "", "");
        // Each TabBars item is the id of a string array: element 0 is the tab type and element 1
        // its title. Types are compared ignoring case, except the "CustomTab" prefix, which is
        // case-sensitive. An unknown type adds no page, so there can be fewer pages than entries.
        // For example, {"teams", "Teams"} adds a TeamFragment titled "Teams".
        for (int i = 0; i < tabs.length(); i++) {
            String[] tabOptions = getResources().getStringArray(tabs.getResourceId(i, 0));


            if (tabOptions[0].equalsIgnoreCase("customizedNewsPage")) {
                adapter.addFrag(new HeadlinesFragment(), tabOptions[1]);
            } else
            if (tabOptions[0].equalsIgnoreCase("schedule")) {
                adapter.addFrag(new ScoreBoardFragment(), tabOptions[1]);
            } else
            if (tabOptions[0].equalsIgnoreCase("teams")) {
                adapter.addFrag(new TeamFragment(), tabOptions[1]);
            } else
            if (tabOptions[0].equalsIgnoreCase("photos")) {
                adapter.addFrag(new PhotosFragment(), tabOptions[1]);
            } else
            if (tabOptions[0].equalsIgnoreCase("UniversitySound")) {
                adapter.addFrag(new SoundFragment(), tabOptions[1]);
            } else
            if (tabOptions[0].equalsIgnoreCase("links")) {
                adapter.addFrag(new AdditionalLinksFragment(), tabOptions[1]);
            } else
            if (tabOptions[0].startsWith("CustomTab")) {
                adapter.addFrag(new CustomFragment(), tabOptions[1]);
            } else
            if (tabOptions[0].equalsIgnoreCase("staff")) {
                adapter.addFrag(new StaffFragment(), tabOptions[1]);
            } else
            if (tabOptions[0].equalsIgnoreCase("mediaschedule")) {
                adapter.addFrag(new MediaScheduleFragment(), tabOptions[1]);
            } else
            if (tabOptions[0].equalsIgnoreCase("youtubePlaylist")) {
                adapter.addFrag(new YoutubeFragment(), tabOptions[1]);
            } else
            if (tabOptions[0].equalsIgnoreCase("Hsapp")) {
                adapter.addFrag(new ChangeSchoolFragment(), tabOptions[1]);
            } else
            if (tabOptions[0].equalsIgnoreCase("facilities")) {
                adapter.addFrag(new FacilitiesFragment(), tabOptions[1]);
            }
        }
        tabs.recycle();

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
        // The same position picks both the toolbar title and the tracked screen name.
        if (titles != null && titles.size() > 0) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(titles.get(position));
            recordScreenView(titles.get(position));
        }

        // Here an empty stored name leaves the existing subtitle in place, whereas onViewCreated
        // sets it even when empty.
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            String universityName = sharedPreference.getValue(getActivity(), "UniversityName");
            if (!TextUtils.isEmpty(universityName)) {
                ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle(universityName);
            }
        }
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Sets the screen name on the shared tracker and sends a screen view with it.
     */
    private void recordScreenView(String pagetitle) {
        tracker.setScreenName(pagetitle);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
