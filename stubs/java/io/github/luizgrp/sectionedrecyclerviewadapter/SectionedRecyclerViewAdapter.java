/*
 * Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter's SectionedRecyclerViewAdapter,
 * which no registry serves here: a RecyclerView adapter that shows each added section as its
 * header row followed by its item rows. Only the members this app calls are provided.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Lays sections out one after another, in the order they were added. Each section takes
 * 1 + getContentItemsTotal() adapter positions: its header, then its items. View types are
 * per section and per kind (header or item), so a recycled holder always goes back to the
 * section that created it.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int KIND_HEADER = 0;
    private static final int KIND_ITEM = 1;
    private static final int KINDS = 2;

    private final ArrayList<StatelessSection> sections = new ArrayList<StatelessSection>();

    public SectionedRecyclerViewAdapter() {
    }

    /**
     * Appends a section after those already added. The caller notifies or resets the adapter
     * afterwards if it is already attached.
     */
    public void addSection(StatelessSection section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections) {
            count += 1 + section.getContentItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            int size = 1 + sections.get(i).getContentItemsTotal();
            if (position < start + size) {
                int kind = position == start ? KIND_HEADER : KIND_ITEM;
                return i * KINDS + kind;
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = sections.get(viewType / KINDS);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % KINDS == KIND_HEADER) {
            View view = inflater.inflate(section.headerLayoutId, parent, false);
            return section.getHeaderViewHolder(view);
        } else {
            View view = inflater.inflate(section.itemLayoutId, parent, false);
            return section.getItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (StatelessSection section : sections) {
            int size = 1 + section.getContentItemsTotal();
            if (position < start + size) {
                if (position == start) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    // Item positions are counted within the section, after its header.
                    section.onBindItemViewHolder(holder, position - start - 1);
                }
                return;
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
