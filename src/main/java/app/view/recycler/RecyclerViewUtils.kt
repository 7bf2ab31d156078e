/*
 * Smooth-scrolls to an adapter position only if it lies in [0, itemCount); without an adapter, or
 * when the position is out of range, nothing happens.
 */
package app.view.recycler

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSmoothScroller

fun RecyclerView.smoothScrollToPositionSafely(position: Int) {
    val itemCount = adapter?.itemCount ?: return
    if (position < 0 || position >= itemCount) {
        // position is out of bounds
        return
    }
    val smoothScroller: RecyclerView.SmoothScroller = LinearSmoothScroller(context)
    smoothScroller.targetPosition = position
    layoutManager?.startSmoothScroll(smoothScroller)
}
