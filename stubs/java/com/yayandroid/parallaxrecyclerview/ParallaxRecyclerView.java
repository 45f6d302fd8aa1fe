/*
 * Stand-in for com.yayandroid.parallaxrecyclerview's ParallaxRecyclerView, which no registry
 * serves here: a RecyclerView that keeps the pictures of its ParallaxViewHolder rows shifted to
 * match their place on screen. Only the members this app calls are provided.
 */
package com.yayandroid.parallaxrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * After every scroll and layout, asks the holder of each visible child, when it is a
 * ParallaxViewHolder, to animate its image.
 */
public class ParallaxRecyclerView extends RecyclerView {

    public ParallaxRecyclerView(Context context) {
        super(context);
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        animateVisibleImages();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rows laid out or rebound without a scroll still get the shift for their position.
        animateVisibleImages();
    }

    private void animateVisibleImages() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            RecyclerView.ViewHolder holder = getChildViewHolder(child);
            if (holder instanceof ParallaxViewHolder) {
                ((ParallaxViewHolder) holder).animateImage();
            }
        }
    }
}
