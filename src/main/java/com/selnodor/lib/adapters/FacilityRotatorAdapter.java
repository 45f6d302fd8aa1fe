/*
 * Pages through a facility's image URLs, with each page a FacilityRotatorFragment. Each page
 * receives its image, the whole Facilities object and its index. Pages are nested in
 * FacilityArticleFragment through its child fragment manager. The page count is the number of
 * images.
 */
package com.selnodor.lib.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selnodor.lib.beans.Facilities;
import com.selnodor.lib.fragments.FacilityArticleFragment;
import com.selnodor.lib.fragments.FacilityRotatorFragment;

import java.util.ArrayList;

public class FacilityRotatorAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private Facilities facilities;
    private ArrayList<String> images;

    public FacilityRotatorAdapter(FacilityArticleFragment facilityArticleFragment, Context context, ArrayList<String> images, Facilities facilities) {
        // Using the child fragment manager ties the page fragments to the article fragment's
        // lifecycle rather than the activity's.
        super(facilityArticleFragment.getChildFragmentManager());
        this.context = context;
        this.images = images;
        this.facilities = facilities;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("image", images.get(position));
        bundle.putParcelable("data", facilities);
        bundle.putInt("position", position);
        // Fragment.instantiate builds the page by class name and attaches the bundle as its
        // arguments.
        return Fragment.instantiate(context, FacilityRotatorFragment.class.getName(), bundle);

    }

    @Override
    public int getCount() {
        return images.size();
    }

    // New data may put other images or another facility at the same positions, so every page is
    // rebuilt, not kept
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Replaces both the image list and the facility, then rebuilds the pages.
     */
    public void setData(ArrayList<String> images, Facilities facilities) {
        this.images = images;
        this.facilities = facilities;
        notifyDataSetChanged();
    }
}
