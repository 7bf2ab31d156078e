/*
 * Stacks at most two children: the child at index 1 is centred at the top, the child at index 0 is
 * anchored to the bottom, and the lower part of the top child overlaps the bottom child. onMeasure
 * measures index 1 first and turns its height and the icon_overlap fraction into overlapPx.
 * onLayout then reads overlapPx to grow the bottom slot upward and to push the bottom child's
 * content down by the same amount.
 */
package com.seltetor.now.android.presentation.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import res.StyleableIds;

public class IconHeaderLayout extends ViewGroup {

    /**
     * Pixels the bottom child reaches up under the top child; recomputed on each measure pass and
     * read by onLayout.
     */
    private int               overlapPx    = 0;
    /**
     * Overlap already added to a non-CardView child's top padding, so the next layout pass adds
     * only the difference.
     */
    private int               appliedOverlapPx = 0;
    /**
     * Fraction of the top child's height, margins included, that becomes overlapPx; read from
     * icon_overlap and 0.5 when unset.
     */
    private float             iconOverlap  = .5f;
    /**
     * Area inside this view's padding, in local coordinates, within which both children are placed
     * by gravity.
     */
    private final Rect        contentRect  = new Rect();
    private final Rect        slotRect     = new Rect();

    public IconHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.IconHeaderLayout);

        iconOverlap = a.getFloat(StyleableIds.IconHeaderLayout_icon_overlap, iconOverlap);

        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        int start = getPaddingLeft();
        int end = r - l - getPaddingRight();

        contentRect.set(start, top, end, bottom);

        // Children are laid out in reverse order: the icon at the top, then the card at the bottom
        for (int i = getChildCount() - 1; i > -1; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (i == 1) { // Icon
                Gravity.apply(Gravity.TOP | Gravity.CENTER_HORIZONTAL, childWidth, childHeight, contentRect, slotRect);
            } else {  // Card
                // The slot is the measured height plus overlapPx, anchored to the bottom. Example:
                // content 280 px tall, top child 80 px, overlap 40, bottom child 200 px: the top
                // child spans 0 to 80 and the bottom slot spans 40 to 280.
                Gravity.apply(Gravity.BOTTOM, childWidth, childHeight + overlapPx, contentRect, slotRect);

                // For a CardView the top content padding is set to overlapPx; other views get
                // overlapPx added to their own top padding.
                if (child instanceof CardView) {
                    ((CardView) child).setContentPadding(child.getPaddingLeft(), overlapPx, child.getPaddingRight(), child.getPaddingBottom());
                } else  {
                    // Adds only the change since the last layout: with overlap 40 the first pass
                    // adds 40, a repeat pass adds 0, and a later overlap of 50 adds 10.
                    child.setPadding(child.getPaddingLeft(), overlapPx - appliedOverlapPx + child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom());
                    appliedOverlapPx = overlapPx;
                }
            }

            child.layout(slotRect.left, slotRect.top, slotRect.right, slotRect.bottom);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onLayout only handles indices 0 and 1, so any further child is rejected here.
        if (getChildCount() > 2) {
            throw new RuntimeException("This layout expects a max of 2 views only");
        }
        int width = 0;
        int height = 0;
        int childState = 0;
        int maxChildIconHeight = 0;

        // Children are measured in reverse order; the overlap is a fraction of the first measured child's height
        for (int i = getChildCount() - 1; i > -1; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // The cast needs this class's LayoutParams, which checkLayoutParams enforces.
            MarginLayoutParams lp = (LayoutParams) child.getLayoutParams();

            int totalHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int totalWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;


            // Takes the first visible child met in reverse order, normally index 1. If index 1 is
            // GONE or measures to zero, index 0's height is used instead.
            if (maxChildIconHeight == 0) {
                maxChildIconHeight = totalHeight;
            }

            width = Math.max(width, totalWidth);
            height += totalHeight;
            childState = combineMeasuredStates(childState, child.getMeasuredState());
        }

        overlapPx = Math.round(maxChildIconHeight * iconOverlap);

        // Height is the sum of the visible children's heights with margins plus the vertical padding,
        // but at least the suggested minimum.
        height = Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());

        width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());

        // Shifting childState moves the height bits into the position that resolveSizeAndState
        // expects for the height dimension.
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, childState),
                resolveSizeAndState(height, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }

}
