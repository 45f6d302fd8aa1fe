package com.selnodor.lib.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.text.TextUtils;

import com.selnodor.lib.R;
import com.selnodor.lib.beans.Links;
import com.balysv.materialripple.MaterialRippleLayout;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.lib.SidhelpApplication;

import java.util.ArrayList;

/**
 * List of additional links; in the HS app rows get a ripple and a link icon tinted with the stored
 * theme colors.
 */
public class LinksAdapter extends RecyclerView.Adapter<LinksAdapter.MyViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<Links> linksList;
    private SharedPreference sharedPreference;

    public LinksAdapter(Context context, ArrayList<Links> linksList) {
        this.context = context;
        this.linksList = linksList;
        layoutInflater = LayoutInflater.from(context);
        sharedPreference = new SharedPreference();
    }

    // This method is to set the data in the ArrayList
    public void setLinksData(ArrayList<Links> linksList) {
        this.linksList = linksList;
        // The new list may be shorter or longer, so every row is rebound
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.activity_additionallinks_row, parent, false);
        MyViewHolder holder;
        if (((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            // Color.parseColor throws if the stored "TableCellSelection" value is not a valid color
            // string; a school with none stored gets no ripple.
            String color = sharedPreference.getValue(context, "TableCellSelection");
            holder = new MyViewHolder(TextUtils.isEmpty(color) ? view : MaterialRippleLayout.on(view)
                    .rippleOverlay(true)
                    .rippleAlpha(0.2f)
                    .rippleColor(Color.parseColor(color))
                    .rippleHover(true)
                    .create());
        } else {
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        Links linksData = linksList.get(position);

        // A name of "NA" shows no text, so a recycled row does not keep the previous link's name.
        if (!linksData.getLinkName().equals("NA")) {
            holder.linkName.setText(linksData.getLinkName());
        } else {
            holder.linkName.setText("");
        }
        if (((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            String border = sharedPreference.getValue(context, "Border");

            Drawable linkIcon = ContextCompat.getDrawable(context, R.drawable.links_icon);
            // Using the border color as both multiply and add tints the icon toward that color;
            // parseColor throws if "Border" is invalid, and a missing one leaves the icon untinted.
            if (!TextUtils.isEmpty(border)) {
                ColorFilter filter = new LightingColorFilter(Color.parseColor(border), Color.parseColor(border));
                linkIcon.setColorFilter(filter);
            }
            holder.linkName.setCompoundDrawablesWithIntrinsicBounds(linkIcon, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ripple_custom);
            // View.setBackground needs API 16 (JELLY_BEAN); older devices keep the layout's own
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.linksLayout.setBackground(drawable);
            }
        }
    }

    @Override
    public int getItemCount() {
        return linksList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView linkName;
        RelativeLayout linksLayout;

        MyViewHolder(View itemView) {
            super(itemView);
            linksLayout = (RelativeLayout) itemView.findViewById(R.id.llHeadlineRow);
            linkName = (TextView) itemView.findViewById(R.id.txtLinksName);
        }
    }
}
