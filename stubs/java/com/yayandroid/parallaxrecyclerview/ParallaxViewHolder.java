/*
 * Stand-in for com.yayandroid.parallaxrecyclerview's ParallaxViewHolder, which no registry serves
 * here: a RecyclerView view holder whose row holds a ParallaxImageView. Only the members this app
 * calls or overrides are provided.
 */
package com.yayandroid.parallaxrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Finds the row's ParallaxImageView by the id the subclass gives in getParallaxImageId(), and
 * passes animateImage() on to it.
 */
public abstract class ParallaxViewHolder extends RecyclerView.ViewHolder {

    private final ParallaxImageView backgroundImage;

    public ParallaxViewHolder(View itemView) {
        super(itemView);
        // Subclasses return a constant id, so calling it before they are constructed is safe.
        backgroundImage = (ParallaxImageView) itemView.findViewById(getParallaxImageId());
    }

    /**
     * The id of the ParallaxImageView in the row layout.
     */
    public abstract int getParallaxImageId();

    public ParallaxImageView getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * Moves the row's picture to match the row's current place on screen.
     */
    public void animateImage() {
        if (backgroundImage != null) {
            backgroundImage.animateImage();
        }
    }
}
