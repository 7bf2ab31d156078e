/*
 * Locates the toolbar's overflow ("more options") button by scanning the toolbar's children for
 * its ActionMenuView, then matching a child whose class simple name is OverflowMenuButton.
 */
package app.ads;

import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

public class OverflowMenuFinder {

    /**
     * There are three fallbacks when no button matches. The ActionMenuView itself is returned if
     * one exists. Otherwise the toolbar's last child is returned. A toolbar with no children gives
     * null.
     */
    public View findOverflowMenuButton(Toolbar toolbar) {
        ActionMenuView actionMenuView = null;
        View v = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            v = toolbar.getChildAt(i);
            if (v instanceof ActionMenuView) {
                actionMenuView = (ActionMenuView) v;
                break;
            }
        }

        if (actionMenuView != null) {
            for (int i = 0; i < actionMenuView.getChildCount(); i++) {
                View childAt = actionMenuView.getChildAt(i);
                if (childAt.getClass().getSimpleName().equals("OverflowMenuButton")) {
                    return childAt;
                }
            }
        }

        return v;
    }
}
