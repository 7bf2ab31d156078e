/*
 * Linear layout manager for RecyclerView that lays out 600 pixels of extra content beyond the
 * visible area. It can also keep focus on the first or last item when focus would move past that
 * end of the list. The edge rule applies only to directions registered with addFocusKeyCodes.
 */
package com.seltetor.now.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

public class PreCachingLinearLayoutManager extends LinearLayoutManager {

    /**
     * The value is returned to RecyclerView as extra layout space, so views near the visible area
     * are built before they scroll into view.
     */
    private int extraLayoutSpace = 600;

    /**
     * The values are compared with View.FOCUS_* direction constants, not key event codes. While
     * the set is empty, focus handling is left entirely to the parent class.
     */
    private Set<Integer> focusKeyCodes = new HashSet<>();

    public PreCachingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    public PreCachingLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Repeated values are absorbed by the set, and the values are never checked against valid
     * directions.
     */
    public void addFocusKeyCodes(int... keyCodes){
        for (int keyCode:keyCodes) {
            this.focusKeyCodes.add(keyCode);
        }
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return extraLayoutSpace;
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        if (focusKeyCodes.isEmpty()){
            return super.onInterceptFocusSearch(focused, direction);
        }
        int adapterPosition = getPosition(focused);
        int itemCount = getItemCount();
        // Returning the focused view keeps focus in place. For example, with 10 items and focus on
        // position 9, moving right stays on item 9, but only if FOCUS_RIGHT was registered.
        if (adapterPosition == itemCount - 1 && direction == (View.FOCUS_RIGHT) && focusKeyCodes.contains(View.FOCUS_RIGHT)) {
            return focused;
        }
        if (adapterPosition == 0 && direction == (View.FOCUS_LEFT) && focusKeyCodes.contains(View.FOCUS_LEFT)) {
            return focused;
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }
}
