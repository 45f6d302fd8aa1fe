/*
 * Stand-in for com.yayandroid.parallaxrecyclerview's ParallaxImageView, which no registry serves
 * here: an ImageView whose picture shifts vertically with the view's place on screen, so it
 * scrolls slower than the list around it. Only the members this app calls are provided.
 */
package com.yayandroid.parallaxrecyclerview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Scales the picture to cover the view with some extra height, then moves it within that extra
 * height: at the bottom of the window the picture's bottom part shows, at the top its top part.
 * The shift is recomputed by animateImage(), normally on every scroll.
 */
public class ParallaxImageView extends ImageView {

    // Extra picture height, as a share of the view height, that the picture travels through.
    private static final float EXTRA_HEIGHT_RATIO = 0.3f;
    private static final float CENTERED = 0.5f;

    private final Matrix matrix = new Matrix();
    private final int[] location = new int[2];

    // 0 with the view at the bottom edge of the window, 1 with it at the top edge.
    private float shift = CENTERED;

    public ParallaxImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Recomputes the shift from where the view now sits in its window and moves the picture.
     */
    public void animateImage() {
        if (getHeight() == 0) {
            return;
        }
        int windowHeight = getRootView().getHeight();
        if (windowHeight <= 0) {
            windowHeight = getResources().getDisplayMetrics().heightPixels;
        }
        getLocationInWindow(location);
        // The view travels from its top at the window's bottom edge to its bottom at the top edge.
        float travel = windowHeight + getHeight();
        float fraction = (windowHeight - location[1]) / travel;
        shift = Math.max(0f, Math.min(1f, fraction));
        applyShift();
    }

    /**
     * Resets the shift to the centre, for a view that is rebound to another item. The next
     * animateImage() moves it to match the new position.
     */
    public void reuse() {
        shift = CENTERED;
        applyShift();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyShift();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyShift();
    }

    private void applyShift() {
        // The ImageView constructor may set a drawable before this class's fields exist.
        if (matrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        matrix.reset();
        if (drawableWidth > 0 && drawableHeight > 0) {
            float scale = Math.max((float) viewWidth / drawableWidth,
                    viewHeight * (1f + EXTRA_HEIGHT_RATIO) / drawableHeight);
            float dx = (viewWidth - drawableWidth * scale) / 2f;
            float room = drawableHeight * scale - viewHeight;
            // Moving up the window reveals more of the picture's top, so it lags behind the list.
            float dy = -room * (1f - shift);
            matrix.setScale(scale, scale);
            matrix.postTranslate(Math.round(dx), Math.round(dy));
        }
        setImageMatrix(matrix);
    }
}
