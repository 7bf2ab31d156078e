/*
 * Smooth scroller that moves a RecyclerView target so its center lines up with the center of the
 * visible box.
 */
package app.resources4;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CenteredSmoothScroller extends LinearSmoothScroller {
    public CenteredSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        int viewHeight = viewEnd - viewStart;
        int boxHeight = boxEnd - boxStart;

        // The snap preference is ignored; with box 0–1000 and view 1200–1400 the result is 500 −
        // 1300 = −800.
        return (boxStart + (boxHeight / 2)) - (viewStart + (viewHeight / 2));
    }


}
