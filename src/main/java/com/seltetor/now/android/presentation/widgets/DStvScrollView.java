/*
 * Lets vertical drags scroll the content while horizontal gestures go on to the children. Each
 * intercepted event goes first to a GestureDetector whose listener reports whether a scroll is
 * mainly vertical. The view takes over the gesture only when that report and ScrollView's own
 * intercept decision are both true.
 */
package com.seltetor.now.android.presentation.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DStvScrollView extends ScrollView {
    private GestureDetector gestureDetector;
    public interface ScrollCallbacks {
    }

    public DStvScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept only when the gesture is mainly vertical
        boolean isVerticalScroll = gestureDetector.onTouchEvent(ev);
        // Runs on every event, not only vertical ones, so ScrollView keeps tracking the whole
        // gesture from its down event onward.
        boolean intercept = super.onInterceptTouchEvent(ev);
        return isVerticalScroll && intercept;
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only a movement with more vertical than horizontal distance counts: a drag of 3 px
            // across and 10 px down returns true, while equal distances return false.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

    public void setCallbacks(ScrollCallbacks scrollCallbacks) {
    }
}
