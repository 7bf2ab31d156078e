/*
 * Linear layout manager whose smooth scrolls use a speed callers can change between scrolls.
 */
package com.seltetor.now.android.ui.customviews

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SmoothScrollLinearLayoutManager(
    private val context: Context,
    layoutDirection: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, layoutDirection, reverseLayout) {

    /**
     * Milliseconds per inch of scroll; lower is faster, e.g. 10 at 480 dpi gives about 0.02 ms per
     * pixel.
     */
    var scrollSpeed = 100f

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        // Built afresh on each call and reading scrollSpeed each time it computes speed, so
        // changes made before a scroll take effect.
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return scrollSpeed / displayMetrics.densityDpi
            }
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
