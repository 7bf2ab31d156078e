package app.ui.clicks

import android.view.View

/**
 * Told of a tap or long press on a RecyclerView child, with the child's adapter position.
 */
interface ItemClickListener {
    fun onItemClick(view: View, position: Int)

    fun onItemLongClick(view: View, position: Int)
}
