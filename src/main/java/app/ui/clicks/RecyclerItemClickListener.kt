/*
 * Reports item taps and long presses on a RecyclerView to clickListener by feeding touches through
 * a GestureDetector, never intercepting them.
 */
package app.ui.clicks

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

open class RecyclerItemClickListener(
    context: Context,
    recyclerView: RecyclerView,
    private val clickListener: ItemClickListener
) : RecyclerView.OnItemTouchListener {
    private val mGestureDetector: GestureDetector

    init {
        mGestureDetector = GestureDetector(context, GestureListener(recyclerView))
    }

    private inner class GestureListener constructor(private val mRecyclerView: RecyclerView) :
        GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true makes the detector's onTouchEvent return true for this up event, which is
         * what triggers onItemClick.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val childView = mRecyclerView.findChildViewUnder(e.x, e.y)
            if (childView != null) {
                // The position can be RecyclerView.NO_POSITION (-1) when the adapter position is
                // unknown; it is passed on as is.
                clickListener.onItemLongClick(childView, mRecyclerView.getChildAdapterPosition(childView))
            }
        }
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val childView = rv.findChildViewUnder(e.x, e.y)
        // Events over empty space never reach the detector, so a gesture that starts on a child
        // but lifts between items sees no up event.
        if (childView != null && mGestureDetector.onTouchEvent(e)) {
            clickListener.onItemClick(childView, rv.getChildAdapterPosition(childView))
        }
        // Returning false leaves every event to the RecyclerView, so scrolling and child clicks
        // still work.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
