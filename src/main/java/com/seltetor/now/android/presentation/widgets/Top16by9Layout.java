/*
 * Stacks children vertically. The first child gets a height of 9/16 of the available width plus
 * the top padding, and every other child gets its own measured height. onMeasure stores the first
 * child's height in topHeight and onLayout reads it back, so layout depends on a preceding measure
 * pass. The measured height is the sum of the child heights.
 */
package com.seltetor.now.android.presentation.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class Top16by9Layout extends ViewGroup {

    String               logTag      = Top16by9Layout.class.getSimpleName();
    /**
     * First child's height from the last measure pass; -1 until onMeasure runs.
     */
    private int          topHeight   = -1;

    public Top16by9Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new Top16by9Layout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        final int childCount = getChildCount();
        int childTop = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                final Top16by9Layout.LayoutParams lp = (Top16by9Layout.LayoutParams) child.getLayoutParams();
                int measuredHeight = child.getMeasuredHeight();

                if (i == 0) {
                    // Uses the height computed in onMeasure, which includes the top padding.
                    measuredHeight = topHeight;
                }

                // The next child starts at this bottom, so a bottom margin shortens this child
                // rather than adding space below it.
                int childBottom = childTop + (measuredHeight) - lp.bottomMargin;

                final int childLeft = paddingLeft + lp.leftMargin;
                // The right edge is taken from this view's full width, minus only the right
                // margin.
                final int childRight = (r - l) - lp.rightMargin;

                // Only the first child is pushed down by paddingTop. Example: width 1080 and
                // paddingTop 24 give topHeight round(607.5) + 24 = 632, so the first child spans
                // 24 to 632, a 608 px 16:9 area.
                child.layout(childLeft, childTop + (i == 0 ? paddingTop : 0) + lp.topMargin, childRight, childBottom);

                childTop = childBottom;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int childTop = 0;
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final Top16by9Layout.LayoutParams lp = (Top16by9Layout.LayoutParams) child.getLayoutParams();
            // Every child gets at most the full width from the spec.
            int makeWithExactly = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.AT_MOST);
            int measureSpec = 0;

            if (i == 0) {

                int topHeight = Math.round(widthSize * 0.5625f) + getPaddingTop();
                this.topHeight = topHeight;
                // The child's params are rewritten to the computed height as well.
                lp.height = topHeight;

                measureSpec = View.MeasureSpec.makeMeasureSpec(topHeight, View.MeasureSpec.EXACTLY);

                child.measure(makeWithExactly, measureSpec);

            } else {
                // The first pass lets the child size itself against this view's specs; the second
                // pass pins that height with EXACTLY.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                measureSpec = View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
                child.measure(makeWithExactly, measureSpec);
            }

            // Accumulates the heights into the total passed to setMeasuredDimension; margins are
            // not included.
            childTop += View.MeasureSpec.getSize(measureSpec);
        }

        setMeasuredDimension(widthSize, childTop);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {

        // Picks the most specific constructor so that margins and gravity are kept.
        return p instanceof Top16by9Layout.LayoutParams
                ? new Top16by9Layout.LayoutParams((Top16by9Layout.LayoutParams) p)
                : p instanceof ViewGroup.MarginLayoutParams
                ? new Top16by9Layout.LayoutParams((ViewGroup.MarginLayoutParams) p)
                : new Top16by9Layout.LayoutParams(p);
    }

    public Top16by9Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's params pass, which the casts in onMeasure and onLayout rely on.
        return p instanceof Top16by9Layout.LayoutParams && super.checkLayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        private static final int[] gravityAttrs = new int[]{
                android.R.attr.layout_gravity
        };

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }


        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(Top16by9Layout.LayoutParams source) {
            super(source);
            this.gravity = source.gravity;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            final TypedArray a = c.obtainStyledAttributes(attrs, gravityAttrs);
            // Read from android:layout_gravity; NO_GRAVITY when absent.
            this.gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public int gravity = Gravity.NO_GRAVITY;
    }
}
