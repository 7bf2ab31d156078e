/*
 * Surrounds every RecyclerView item with a uniform gap and draws the theme's list divider across
 * it, above the items. The constructor reads android:listDivider from the context theme and the
 * gap size from a dimension resource. getItemOffsets reserves that size on all four sides.
 * onDrawOver then paints two bands for each visible child: one below it and one to its right.
 */
package com.seltetor.now.android.presentation.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DimenRes;

public class SpacingDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int dividerSize;

    public SpacingDividerDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        dividerSize = context.getResources().getDimensionPixelSize(DimenRes.live_tv_channel_row_divider_with);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    public void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts dividerSize past the right margin. Its height reaches dividerSize
            // above and below the child, so it spans the child plus both gaps.
            final int left = child.getRight() + params.rightMargin + dividerSize;
            final int right = left + divider.getIntrinsicWidth();
            final int top = child.getTop() - params.topMargin - dividerSize;
            final int bottom = child.getBottom() + params.bottomMargin + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        if (parent.getChildCount() == 0) {
            return;
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin - dividerSize;
            final int right = child.getRight() + params.rightMargin + dividerSize;
            // Two stacked items are separated by 2 * dividerSize (bottom offset plus top offset),
            // so this band starts mid-gap. Example: dividerSize 4, child bottom 100 and no margin
            // give a band from 104 to 104 plus the intrinsic height, with the next child starting
            // at 108.
            final int top = child.getBottom() + params.bottomMargin + dividerSize;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state)
    {
        outRect.set(dividerSize, dividerSize, dividerSize, dividerSize);
    }
}
