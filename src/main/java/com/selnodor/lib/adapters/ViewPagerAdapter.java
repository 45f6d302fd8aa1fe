package com.selnodor.lib.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Tab pager of the main and team screens: holds the tab fragments in the order they are added,
 * with their titles for the TabLayout.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private final ArrayList<String> titleList = new ArrayList<String>();
    private boolean teams;                              // true in the team pager
    private String sportId;                             // Sport of the team pager, "" otherwise
    private String sportName;

    public ViewPagerAdapter(FragmentManager manager, boolean teams, String sportId, String sportName) {
        super(manager);
        this.teams = teams;
        this.sportId = sportId;
        this.sportName = sportName;
    }

    /**
     * Adds a page. Every tab fragment reads these arguments unchecked in onCreate, so each page gets
     * them here: "position" is the page's index, which the tab fragments use to find their entry
     * in the tab array.
     */
    public void addFrag(Fragment fragment, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", fragmentList.size());
        bundle.putBoolean("teams", teams);
        bundle.putString("sportId", sportId);
        bundle.putString("sportName", sportName);
        fragment.setArguments(bundle);
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
