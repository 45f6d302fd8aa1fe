/*
 * Supplies one header-plus-rows section of a sectioned RecyclerView that lists teams by sport name
 * under a title. In the isHsApp variant rows get a ripple coloured from a stored preference;
 * otherwise they get the ripple_custom drawable. A tap waits 400 ms, checks the network and, if
 * connected, opens TeamPagerActivity with the team's sport id and name. The context must be an
 * AppCompatActivity because it is cast to one to set the slide transition.
 */
package com.selnodor.lib.extras;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.text.TextUtils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.selnodor.lib.R;
import com.selnodor.lib.activities.TeamPagerActivity;
import com.selnodor.lib.beans.Teams;
import com.selnodor.lib.lib.SidhelpApplication;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;

public class TeamSections extends StatelessSection {

    private String headerTitle;
    private ArrayList<Teams> teamsArrayList;
    private Context context;
    private SharedPreference sharedPreference;


    public TeamSections(String headerTitle, ArrayList<Teams> teamsArrayList, Context context) {
        super(R.layout.activity_teams_header,R.layout.activity_teams_row);

        this.headerTitle = headerTitle;
        this.teamsArrayList = teamsArrayList;
        this.context = context;
        sharedPreference = new SharedPreference();
    }

    @Override
    public int getContentItemsTotal() {
        // There is one row per team, so an empty list leaves just the header.
        return teamsArrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // The isHsApp variant wraps rows in a ripple layout coloured from a stored preference;
        // Color.parseColor throws if that preference is not a colour, and a school with none
        // stored gets no ripple.
        if(((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            String TableCellSelection = sharedPreference.getValue(context, "TableCellSelection");
            if(TextUtils.isEmpty(TableCellSelection))
                return new ItemViewHolder(view);
            return new ItemViewHolder(MaterialRippleLayout.on(view)
                    .rippleOverlay(true)
                    .rippleAlpha(0.2f)
                    .rippleColor(Color.parseColor(TableCellSelection))
                    .rippleHover(true)
                    .create());
        }
        else{
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final Teams teamData = teamsArrayList.get(position);

        // Outside the isHsApp variant the row background is the ripple_custom drawable, applied
        // only from Jelly Bean on, where View.setBackground exists.
        if(!((SidhelpApplication) context.getApplicationContext()).isHsApp()) {

            final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ripple_custom);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ((ItemViewHolder) holder).row_layout.setBackground(drawable);
            }
        }

        itemHolder.tvItem.setText(teamData.getSportName());

        // The listener is on the holder's root view, which in the isHsApp variant is the ripple
        // wrapper rather than the row layout.
        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch runs 400 ms after the tap through the view's message queue; if the
                // device is offline at that moment, the tap does nothing.
                itemHolder.rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean connected = Utills.getInstance().isNetworkAvailable(context);
                        if (connected) {

                            Intent intent = new Intent(context, TeamPagerActivity.class);
                            // TeamPagerActivity receives the team through the "sportId" and
                            // "sportName" extras.
                            intent.putExtra("sportId", teamData.getSportId());
                            intent.putExtra("sportName", teamData.getSportName());
                            context.startActivity(intent);

                            ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                }, 400);
            }
        });
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvItem;
        private final View rootView;
        RelativeLayout row_layout;
        ItemViewHolder(View view) {
            super(view);
            // view may be the ripple wrapper, and findViewById still reaches the row layout and
            // sport name inside it.
            rootView = view;

            row_layout = (RelativeLayout)view.findViewById(R.id.team_row_layout);
            tvItem = (TextView) view.findViewById(R.id.txtSportName);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        HeaderViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.subheader);
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // Only the title is set; unlike the staff section, the header's colours are not changed
        // here in either variant.
        headerHolder.tvTitle.setText(headerTitle);
    }
}
