/*
 * Stand-in for com.matthewtamlin.sliding_intro_screen_library.indicators' DotIndicator, which no
 * registry serves here: a row of dots showing which page of a pager is selected. Only the
 * members this app calls are provided.
 */
package com.matthewtamlin.sliding_intro_screen_library.indicators;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws one dot per item in a horizontal row, centred in the view. The selected dot is drawn
 * larger and in the selected colour; the others are drawn in the unselected colour. Changing the
 * selection with animate set fades and grows the new dot while the old one shrinks back.
 */
public class DotIndicator extends View {

    private static final float UNSELECTED_DIAMETER_DP = 6f;
    private static final float SELECTED_DIAMETER_DP = 9f;
    private static final float SPACING_DP = 8f;
    private static final long TRANSITION_MILLIS = 200L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    private float unselectedDiameter;
    private float selectedDiameter;
    private float spacing;

    private int numberOfItems = 0;
    private int selectedItem = 0;
    private int selectedDotColor = Color.WHITE;
    private int unselectedDotColor = Color.argb(128, 255, 255, 255);

    // The previously selected item while a transition runs, or -1; progress runs from 0 to 1.
    private int previousItem = -1;
    private float progress = 1f;
    private ValueAnimator animator;

    public DotIndicator(Context context) {
        super(context);
        init();
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.FILL);
        unselectedDiameter = dp(UNSELECTED_DIAMETER_DP);
        selectedDiameter = dp(SELECTED_DIAMETER_DP);
        spacing = dp(SPACING_DP);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Sets how many dots are shown. The selection is kept when it is still in range, otherwise it
     * moves to the last dot.
     */
    public void setNumberOfItems(int numberOfItems) {
        if (numberOfItems < 0) {
            throw new IllegalArgumentException("numberOfItems must not be negative");
        }
        cancelTransition();
        this.numberOfItems = numberOfItems;
        if (selectedItem >= numberOfItems) {
            selectedItem = Math.max(0, numberOfItems - 1);
        }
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

    /**
     * Selects the dot at index. Does nothing when there are no dots, when the index is out of
     * range, or when that dot is already selected.
     */
    public void setSelectedItem(int index, boolean animate) {
        if (numberOfItems == 0 || index < 0 || index >= numberOfItems || index == selectedItem) {
            return;
        }
        cancelTransition();
        int oldItem = selectedItem;
        selectedItem = index;
        if (animate) {
            previousItem = oldItem;
            progress = 0f;
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(TRANSITION_MILLIS);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    if (progress >= 1f) {
                        previousItem = -1;
                    }
                    invalidate();
                }
            });
            animator.start();
        }
        invalidate();
    }

    private void cancelTransition() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        previousItem = -1;
        progress = 1f;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTransition();
        super.onDetachedFromWindow();
    }

    private float rowWidth() {
        if (numberOfItems == 0) {
            return 0f;
        }
        // Every slot is wide enough for a selected dot, so the row does not shift as it moves.
        return numberOfItems * selectedDiameter + (numberOfItems - 1) * spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(rowWidth());
        int desiredHeight = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(selectedDiameter);
        setMeasuredDimension(resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (numberOfItems == 0) {
            return;
        }
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float startX = getPaddingLeft() + (contentWidth - rowWidth()) / 2f;
        float centerY = getPaddingTop() + contentHeight / 2f;

        for (int i = 0; i < numberOfItems; i++) {
            // 1 means fully selected, 0 fully unselected.
            float weight;
            if (i == selectedItem) {
                weight = progress;
            } else if (i == previousItem) {
                weight = 1f - progress;
            } else {
                weight = 0f;
            }
            int color = (Integer) argbEvaluator.evaluate(weight, unselectedDotColor, selectedDotColor);
            float diameter = unselectedDiameter + (selectedDiameter - unselectedDiameter) * weight;
            float centerX = startX + i * (selectedDiameter + spacing) + selectedDiameter / 2f;
            paint.setColor(color);
            canvas.drawCircle(centerX, centerY, diameter / 2f, paint);
        }
    }
}
