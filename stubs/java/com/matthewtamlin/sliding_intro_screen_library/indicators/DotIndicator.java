/*
 * Stand-in for com.matthewtamlin.sliding_intro_screen_library.indicators' DotIndicator, which no
 * registry serves here: a row of dots showing which page of a pager is selected. Only the
 * members this app calls are provided.
 */
package com.matthewtamlin.sliding_intro_screen_library.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot per item in a horizontal row, centred in the view: the selected dot larger and in
 * the selected colour, the others in the unselected colour.
 */
public class DotIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float diameter;
    private final float spacing;

    private int numberOfItems = 0;
    private int selectedItem = 0;
    private int selectedDotColor = Color.WHITE;
    private int unselectedDotColor = Color.GRAY;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        diameter = 6 * density;
        spacing = 8 * density;
    }

    public void setNumberOfItems(int numberOfItems) {
        this.numberOfItems = numberOfItems;
        selectedItem = Math.min(selectedItem, Math.max(0, numberOfItems - 1));
        requestLayout();
        invalidate();
    }

    public void setSelectedDotColor(int color) {
        selectedDotColor = color;
        invalidate();
    }

    public void setUnselectedDotColor(int color) {
        unselectedDotColor = color;
        invalidate();
    }

    /** Selects the dot at index; with no dots (or an index out of range) nothing changes. */
    public void setSelectedItem(int index, boolean animate) {
        if (index >= 0 && index < numberOfItems) {
            selectedItem = index;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every slot is wide enough for the larger selected dot, so the row does not shift.
        int width = (int) Math.ceil(numberOfItems * (diameter * 1.5f + spacing)) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(diameter * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = diameter * 1.5f + spacing;
        float startX = (getWidth() - numberOfItems * slot) / 2f + slot / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < numberOfItems; i++) {
            boolean selected = i == selectedItem;
            paint.setColor(selected ? selectedDotColor : unselectedDotColor);
            canvas.drawCircle(startX + i * slot, centerY, (selected ? diameter * 1.5f : diameter) / 2f, paint);
        }
    }
}
