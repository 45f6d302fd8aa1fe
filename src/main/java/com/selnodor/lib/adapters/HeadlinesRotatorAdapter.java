/*
 * Builds one pager page per headline in the list. Each page is a rotator fragment whose arguments
 * hold that headline's title, category, time, id and photo URL. The sport name, teams flag and
 * position are the same for every page. If a page cannot be built, the error is logged and the
 * page fragment is null. setData swaps in a new list and notifies the pager.
 */
package com.selnodor.lib.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selnodor.lib.beans.Headlines;
import com.selnodor.lib.extras.Logger;
import com.selnodor.lib.fragments.HeadlinesFragment;
import com.selnodor.lib.fragments.HeadlinesRotatorFragment;

import java.util.ArrayList;

public class HeadlinesRotatorAdapter extends FragmentStatePagerAdapter {

    private Context context;

    private ArrayList<Headlines> mHeadlinesTop;          // Headlines list

    /**
     * The same value is passed to every page, not the page's own index.
     */
    private int mPos;                                   // Position passed on to each page
    private boolean mTeams;                             // Boolean value of teams
    private String sportName;                           // Name of the sport
    private static final String LOG_TAG = "Headlines Rotator Adapter";

    public HeadlinesRotatorAdapter(HeadlinesFragment headlinesFragment, Context context, ArrayList<Headlines> mHeadlinesTop, int mPos, boolean mTeams, String sportName) {
        // The child fragment manager ties the pages' lifecycle to the hosting headlines fragment.
        super(headlinesFragment.getChildFragmentManager());

        this.context = context;
        this.mHeadlinesTop = mHeadlinesTop;
        this.mPos = mPos;
        this.mTeams = mTeams;
        this.sportName = sportName;

    }

    @Override
    public Fragment getItem(int pos) {

        Fragment fragment = null;

        String title = "";
        String category = "";
        String time = "";                              //Variables used to pass the values to the rotator page
        String newsID = "";
        String photoURL = "";


        Bundle bundle = new Bundle();

        try {
            Headlines headlines = mHeadlinesTop.get(pos);
            title = headlines.getTitle();
            category = headlines.getCategory();
            time = headlines.getTime();
            newsID = headlines.getId();
            photoURL = headlines.getPicUrl();

            // These bundle keys must match the names the rotator fragment reads from its
            // arguments.
            bundle.putString("title", title);
            bundle.putString("category", category);
            bundle.putString("time", time);
            bundle.putString("newsID", newsID);
            bundle.putString("photoURL", photoURL);
            bundle.putString("sportName", sportName);
            bundle.putBoolean("teams", mTeams);
            bundle.putInt("pos", mPos);
            // Passing the bundle to Fragment.instantiate makes it the fragment's arguments.
            fragment = Fragment.instantiate(context, HeadlinesRotatorFragment.class.getName(), bundle);


        } catch (Exception e) {
            // An error here, such as a position past the end of the list, is only logged, and null
            // is returned for that page.
            Logger.e(LOG_TAG, "Error getting data", e);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return this.mHeadlinesTop.size();
    }

    public void setData(ArrayList<Headlines> data) {
        this.mHeadlinesTop = data;
        notifyDataSetChanged();
    }
}
