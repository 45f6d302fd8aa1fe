/*
 * Resolves one dimension resource to pixels at construction and applies it as the inset on every
 * side of each item.
 */
package com.selnodor.lib.extras;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Offsets every item by the same dimension on all four sides.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int itemOffset;

    public ItemOffsetDecoration(Context context, @DimenRes int itemOffsetId) {
        // Rounds to whole pixels, so 4dp at density 1.5 becomes 6px.
        this.itemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours both get this inset, so 6px leaves 12px between items but only 6px at the
        // list edges.
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}
