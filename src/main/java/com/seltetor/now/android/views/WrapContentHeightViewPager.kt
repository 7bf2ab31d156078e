/*
 * Lets a ViewPager's height follow its content rather than the height spec its parent offers.
 */
package com.seltetor.now.android.views

import android.content.Context
import android.util.AttributeSet

import androidx.core.view.children
import androidx.viewpager.widget.ViewPager

class WrapContentHeightViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    // Gives the pager the exact height of its tallest child, each measured without a height limit
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxChildHeight = 0

        // With no children the height stays 0, so the pager is measured 0 px tall.
        if (childCount != 0) {
            for (view in children) {
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                if (view.measuredHeight > maxChildHeight) {
                    maxChildHeight = view.measuredHeight
                }
            }
        }

        // The incoming height spec is ignored: children of 120 and 300 px give an exact 300 px
        // even if the parent allowed at most 200.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY))
    }
}
