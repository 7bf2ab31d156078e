/*
 * Slides a view vertically within its parent as focus enters or leaves, tracking an expanded flag.
 * Subclasses supply the view, report whether focus is inside it and hook onExpanded. They must
 * attach getFocusListener() to their view for focus to drive expand and collapse.
 */
package com.seltetor.now.android.ui.leanback.navigation;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import timber.log.Timber;

public abstract class NavigationItem {
    private boolean expanded = false;
    private View.OnFocusChangeListener focusListener = (view, hasFocus) -> onViewFocusChanged(view, hasFocus);

    private void animateSlide() {
        View view = getView();
        int height = view.getHeight();
        int top = view.getTop();
        // Translation that puts the view's top at the parent's bottom edge. For example, with
        // parent 1080, top 200 and height 300, expanded gives 880, and collapsed gives 580 so the
        // view's bottom meets 1080.
        int deltaYCollapsed = ((View) view.getParent()).getHeight() - top;
        ObjectAnimator animator;
        if (expanded) {
            animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{deltaYCollapsed});
        } else {
            animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{deltaYCollapsed - height});
        }
        animator.setInterpolator(new DecelerateInterpolator(3.f));
        animator.setDuration(500);
        animator.setAutoCancel(true);
        animator.start();
    }

    public void expand() {
        expanded = true;
        animateSlide();
        onExpanded();
    }

    public void collapse() {
        expanded = false;
        animateSlide();
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void onViewFocusChanged(View view, boolean hasFocus) {
        Timber.d("hasFocus %s", hasFocus);

        if (hasFocus && !expanded) {
            expand();
        } else if (!hasFocus && !hasFocusWithin() && expanded) {
            collapse();
        }
    }

    protected abstract void onExpanded();

    protected abstract View getView();

    protected abstract boolean hasFocusWithin();

    protected View.OnFocusChangeListener getFocusListener() {
        return focusListener;
    }
}
