/*
 * Extends ViewPager to compute its own height whenever the height spec is not EXACTLY. In
 * fixed-ratio mode the height comes from itemWidth divided by ratio, and side padding centres a
 * page of itemWidth. Otherwise the peeking fraction of the width becomes side padding, and the
 * height is the tallest child's height clamped to minHeight and maxHeight. The setters only store
 * values, so they take effect on the next measure pass.
 */
package com.seltetor.now.android.presentation.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DStvViewPager extends ViewPager {
    final float displayDensity;
    /**
     * Width divided by height; used only in fixed-ratio mode.
     */
    private float ratio = 4f / 3f;
    private boolean fixedRatioEnabled = false;
    /**
     * Fraction of the measured width applied as padding on each side, so neighbouring pages show
     * at the edges.
     */
    private float peeking = 0f;
    /**
     * Pixels once setItemWidth has been called; the default of 100 is used as pixels as it stands.
     */
    private float itemWidth = 100f;
    private int minHeight = 0;
    private int maxHeight = Integer.MAX_VALUE;

    public DStvViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayDensity = getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height is used as given; otherwise the height is computed here.
        if (mode != MeasureSpec.AT_MOST && mode != MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (fixedRatioEnabled) {
            // Take the specified itemWidth and calculate the height based on the ratio. Then apply needed padding to
            // the left and right, horizontally centering the view
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (itemWidth / ratio + 0.5f), MeasureSpec.EXACTLY));
            float padding;
            padding = (getMeasuredWidth() - itemWidth) / 2f;
            // A 400 px wide pager with a 300 px item gets 50 px on each side; when the item is as
            // wide as the view or wider, the padding is left as it was.
            if (padding > 0) {
                int px = (int) (padding + 0.5f);
                setPadding(px, 0, px, 0);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            // With a 400 px width and peeking 0.1, each side gets (int)(40 + 0.5) = 40 px.
            final int paddingLeftRight = (int) (measuredWidth * peeking + 0.5f);
            setPadding(paddingLeftRight, 0, paddingLeftRight, 0);

            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth,
                    MeasureSpec.EXACTLY);

            int maxHeight = 0;
            final int childCount = getChildCount();
            if (childCount > 0) {
                // Children get the width minus both peeking paddings, here 400 − 80 = 320 px, and
                // keep the parent's measured height with the original mode.
                final int valueWithoutPadding = measuredWidth - (int) (measuredWidth * 2 * peeking + 0.5f);
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(valueWithoutPadding, MeasureSpec.EXACTLY);
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    child.measure(childWidthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, mode));
                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                }
            }
            // The maximum is applied last, so it wins when minHeight exceeds maxHeight; with no
            // children the height falls back to minHeight.
            maxHeight = Math.min(Math.max(minHeight, maxHeight), this.maxHeight); // Apply min & max height constraints
            final int imageSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);

            // Remeasures with the exact width and computed height so the pager's final size
            // matches its tallest child.
            super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), imageSpec);
        }
    }

    public void setFixedRatio(boolean fixedRatioEnabled) {
        this.fixedRatioEnabled = fixedRatioEnabled;
    }

    /**
     * Converts dp to pixels: 200 dp at density 2 gives 400 px.
     */
    public void setItemWidth(int widthInDp) {
        itemWidth = widthInDp * getResources().getDisplayMetrics()
                .density;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setPeeking(float peeking) {
        this.peeking = peeking;
    }

    /**
     * Ratio format = width/height
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
