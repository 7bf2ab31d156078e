package com.seltetor.now.android.ui.leanback.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class TvSettingsLinearLayoutManager extends LinearLayoutManager {
    public TvSettingsLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Returning the focused view keeps focus where it is. This stops focus leaving the list upward
     * from the first row, downward when currentPosition equals getItemCount() - 1, and sideways in any row.
     */
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int currentPosition = getPosition(focused);
        if (currentPosition == getItemCount() - 1 && direction == View.FOCUS_DOWN) {
            return focused;
        } else if (currentPosition == 0 && direction == View.FOCUS_UP) {
            return focused;
        } else if (direction == View.FOCUS_RIGHT || direction == View.FOCUS_LEFT) {
            return focused;
        }
        // Every other move uses the normal focus search.
        return super.onInterceptFocusSearch(focused, direction);
    }

    public TvSettingsLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
