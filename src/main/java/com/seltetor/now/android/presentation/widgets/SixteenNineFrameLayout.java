/*
 * Frame layout whose height is forced to 9/16 of the width it is offered; the width spec is passed
 * through unchanged.
 */
package com.seltetor.now.android.presentation.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SixteenNineFrameLayout extends FrameLayout {

    public SixteenNineFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        float widthMeasureValue = View.MeasureSpec.getSize(widthMeasureSpec);
        // 0.5625 is 9/16; a 1080 px width gives 607.5, which is truncated to 607.
        int height = (int) (widthMeasureValue * .5625f);
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    public SixteenNineFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
