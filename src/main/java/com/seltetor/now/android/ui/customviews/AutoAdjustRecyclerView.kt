/*
 * Moves the selection highlight in a list whose adapter must be an AutoAdjustAdapter and whose
 * layout manager must be a SmoothScrollLinearLayoutManager, since both are cast without checks.
 * Selection is kept in two places: the adapter's selected position and the cached selectedView.
 */
package com.seltetor.now.android.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.seltetor.now.android.common.interfaces.AutoAdjustAdapter

class AutoAdjustRecyclerView constructor(context: Context, attrs: AttributeSet) :
    RecyclerView(context, attrs) {

    private var selectedView: View? = null

    fun selectItem(currentItem: Int) {
        val itemView = findViewHolderForAdapterPosition(currentItem)?.itemView

        val autoAdjustAdapter = adapter as AutoAdjustAdapter
        val currentPosition = autoAdjustAdapter.getSelectedPosition()
        // Aim one item past the target in the direction of travel so a neighbour stays in view,
        // e.g. selected 3 and target 5 gives 6, target 2 gives 1.
        var nextItem =
            if (currentItem > currentPosition) currentItem + 1 else currentItem - 1

        // Off either end, fall back to the target itself, e.g. moving to index 9 of 10 items gives
        // 10, so 9 is used.
        if (nextItem < 0 || nextItem >= (adapter?.itemCount ?: 0)) {
            nextItem = currentItem
        }

        var nextView: View? = null
        // A laid-out target means a short hop, so jump instantly; otherwise smooth-scroll at the
        // faster speed.
        if (itemView != null) {
            (layoutManager as SmoothScrollLinearLayoutManager).scrollSpeed = 100f
            scrollToPosition(nextItem)
            selectedView?.isSelected = false
            findViewHolderForAdapterPosition(currentPosition)?.itemView?.isSelected = false
            nextView = findViewHolderForAdapterPosition(currentItem)?.itemView

        } else {
            (layoutManager as SmoothScrollLinearLayoutManager).scrollSpeed = 10f
            smoothScrollToPosition(nextItem)
            selectedView?.isSelected = false
            findViewHolderForAdapterPosition(currentPosition)?.itemView?.isSelected = false
            // Right after a smooth scroll starts, the target may still have no view holder,
            // leaving nextView null.
            nextView = findViewHolderForAdapterPosition(currentItem)?.itemView
        }

        nextView?.isSelected = true
        autoAdjustAdapter.setSelectedPosition(currentItem)
        // Only remember the selection when the item was already laid out
        if (itemView != null) {
            selectedView = nextView
        }
    }
}
