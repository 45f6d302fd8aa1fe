package com.selnodor.lib.extras;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given height and colour after each row of a linear RecyclerView: below the
 * row in a vertical list (orientation 1), at its end side in a horizontal one (orientation 0).
 * The line is inset by the start and end insets. With overlay it is drawn over the bottom (or end)
 * of the row itself; without overlay each row is offset to make room for it.
 * Built through {@link Builder}.
 */
public class InsetDivider extends RecyclerView.ItemDecoration {

    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    private final int orientation;
    private final int dividerHeight;
    private final int startInset;
    private final int endInset;
    private final boolean overlay;
    private final Paint paint;

    private InsetDivider(Builder builder) {
        this.orientation = builder.orientation;
        this.dividerHeight = builder.dividerHeight;
        this.startInset = builder.startInset;
        this.endInset = builder.endInset;
        this.overlay = builder.overlay;
        this.paint = new Paint();
        this.paint.setColor(builder.color);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (overlay) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            outRect.set(dividerHeight, 0, 0, 0);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!overlay)
            drawDividers(c, parent);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (overlay)
            drawDividers(c, parent);
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        if (dividerHeight <= 0)
            return;
        boolean rtl = ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int alpha = (int) (child.getAlpha() * Color.alpha(paint.getColor()));
            int saved = paint.getAlpha();
            paint.setAlpha(alpha);
            if (orientation == VERTICAL) {
                // Start and end are left and right, swapped in a right-to-left layout.
                int left = parent.getPaddingLeft() + (rtl ? endInset : startInset);
                int right = parent.getWidth() - parent.getPaddingRight() - (rtl ? startInset : endInset);
                int bottomEdge = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                int top = overlay ? bottomEdge - dividerHeight : bottomEdge;
                c.drawRect(left, top, right, top + dividerHeight, paint);
            } else {
                int top = parent.getPaddingTop() + startInset;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - endInset;
                int left;
                if (rtl) {
                    int leftEdge = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
                    left = overlay ? leftEdge : leftEdge - dividerHeight;
                } else {
                    int rightEdge = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                    left = overlay ? rightEdge - dividerHeight : rightEdge;
                }
                c.drawRect(left, top, left + dividerHeight, bottom, paint);
            }
            paint.setAlpha(saved);
        }
    }

    /**
     * Collects the divider settings. Defaults: vertical, 1dp high, light grey, no insets, not
     * drawn over the rows.
     */
    public static class Builder {

        private int orientation = VERTICAL;
        private int dividerHeight;
        private int color = Color.LTGRAY;
        private int startInset = 0;
        private int endInset = 0;
        private boolean overlay = false;

        public Builder(Context context) {
            this.dividerHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        }

        /**
         * @param orientation 1 (vertical list) or 0 (horizontal list)
         */
        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * @param dividerHeight thickness of the line in pixels
         */
        public Builder dividerHeight(int dividerHeight) {
            this.dividerHeight = dividerHeight;
            return this;
        }

        /**
         * @param color colour of the line
         */
        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /**
         * @param start inset in pixels at the start side of the line
         * @param end   inset in pixels at the end side of the line
         */
        public Builder insets(int start, int end) {
            this.startInset = start;
            this.endInset = end;
            return this;
        }

        /**
         * @param overlay true to draw over the rows instead of offsetting them
         */
        public Builder overlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public InsetDivider build() {
            return new InsetDivider(this);
        }
    }
}
