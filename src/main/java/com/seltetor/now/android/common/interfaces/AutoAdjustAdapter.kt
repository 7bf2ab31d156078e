package com.seltetor.now.android.common.interfaces

/**
 * An adapter that keeps one highlighted row, read and moved by AutoAdjustRecyclerView.
 */
interface AutoAdjustAdapter {
    fun getSelectedPosition(): Int

    fun setSelectedPosition(position: Int)
}
