/*
 * Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter's StatelessSection, which no
 * registry serves here: one section of a SectionedRecyclerViewAdapter, shown as a header row
 * followed by its content rows. Only the members this app calls or overrides are provided.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A section with one header row and getContentItemsTotal() item rows. The adapter inflates the
 * layout ids given here and hands the views to the section for its own view holders.
 */
public abstract class StatelessSection {

    final int headerLayoutId;
    final int itemLayoutId;

    /**
     * @param headerLayoutId layout inflated for the header row
     * @param itemLayoutId   layout inflated for each item row
     */
    public StatelessSection(int headerLayoutId, int itemLayoutId) {
        this.headerLayoutId = headerLayoutId;
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * The number of item rows in this section, not counting its header.
     */
    public abstract int getContentItemsTotal();

    /**
     * Creates the view holder for an item row around a view inflated from the item layout.
     */
    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /**
     * Binds an item row; position counts from 0 within this section.
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Creates the view holder for the header row around a view inflated from the header layout.
     */
    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    /**
     * Binds the header row.
     */
    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);
}
