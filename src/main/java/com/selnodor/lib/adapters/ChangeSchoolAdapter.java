/*
 * Binds a list of School objects to rows of the school-name layout in a RecyclerView. The row
 * style depends on the app mode. In the high-school mode each row is wrapped in a ripple layout
 * whose color comes from a stored preference. Otherwise the row gets the ripple_custom drawable as
 * its background. setSchoolData swaps the whole list and redraws every row.
 */
package com.selnodor.lib.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodor.lib.R;
import com.selnodor.lib.beans.School;
import com.balysv.materialripple.MaterialRippleLayout;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.lib.SidhelpApplication;

import java.util.ArrayList;

public class ChangeSchoolAdapter extends RecyclerView.Adapter<ChangeSchoolAdapter.ItemViewHolder> {

    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<School> schoolsList;
    private SharedPreference sharedPreference;

    public ChangeSchoolAdapter(Context context, ArrayList<School> schoolList) {
        this.context = context;
        this.schoolsList = schoolList;
        layoutInflater = LayoutInflater.from(context);
        sharedPreference = new SharedPreference();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        final View view = layoutInflater.inflate(R.layout.activity_schoolname, viewGroup, false);
        ItemViewHolder viewHolder;
        // The ripple wrapper becomes the holder's root view, while the lookups in ItemViewHolder
        // still find the inner row's children.
        if (((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            // The stored value must be a string that Color.parseColor accepts, such as "#RRGGBB".
            // Before the first school is picked nothing is stored, so the app's Default colour
            // stands in.
            String backColor = sharedPreference.getValue(context, "TableCellSelection");
            if (backColor == null) {
                backColor = context.getString(R.string.Default);
            }
            viewHolder = new ItemViewHolder(
                    MaterialRippleLayout.on(view)
                            .rippleOverlay(true)
                            .rippleAlpha(0.2f)
                            .rippleColor(Color.parseColor(backColor))
                            .rippleHover(true)
                            .create()

            );
        } else {
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final School schoolData = schoolsList.get(position);
        // A site name of "NA", in any letter case, is treated as no name and leaves the row blank.
        if (!schoolData.getSiteName().equalsIgnoreCase("NA")) {
            holder.tvItem.setText(schoolData.getSiteName());
        } else {
            holder.tvItem.setText("");
        }
        if (!((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ripple_custom);
            // View.setBackground exists only from API 16 (Jelly Bean), so older devices keep the
            // layout's own background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.schoolRowLayout.setBackground(drawable);
            }
        }
    }

    @Override
    public int getItemCount() {
        return schoolsList.size();
    }

    /**
     * The adapter keeps this list reference rather than a copy, and notifyDataSetChanged rebinds
     * all visible rows.
     */
    public void setSchoolData(ArrayList<School> schoolList) {
        this.schoolsList = schoolList;
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final TextView tvItem;
        private RelativeLayout schoolRowLayout;

        ItemViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.tvItem = (TextView) view.findViewById(R.id.schoolname);
            this.schoolRowLayout = (RelativeLayout) view.findViewById(R.id.school_row_layout);

        }
    }

}
