/*
 * Keeps NavigationItems in a list parallel to its child views and steps expansion backward through
 * them. Child clipping is off, so items translated past the layout's bounds still draw.
 */
package com.seltetor.now.android.ui.leanback.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class NavigationLayout extends LinearLayout {
    private List<NavigationItem> items = new ArrayList<>();

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public NavigationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClipChildren(false);
    }

    private int getExpandedIndex() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isExpanded()) {
                return i;
            }
        }
        return -1;
    }

    public void addItem(NavigationItem item) {
        items.add(item);
        addView(item.getView());
    }

    public boolean hasCollapsibleItems() {
        // Returns false once item 0 is expanded, which stops expandPrevious.
        return items.size() > 0 && !items.get(0).isExpanded();
    }

    public NavigationItem getItem(int index) {
        return items.get(index);
    }

    public void collapseItem(int index) {
        getItem(index).collapse();
    }

    public boolean isItemExpanded(int index) {
        return getItem(index).isExpanded();
    }

    public void expandPrevious() {
        if (!hasCollapsibleItems()) {
            return;
        }

        // Item 0 is known not to be expanded, so a found index is at least 1 and selected - 1 is
        // valid. For example, with three items and item 2 expanded, it collapses 2 and expands 1;
        // with none expanded, it expands 2.
        int selected = getExpandedIndex();
        if (selected == -1) {
            items.get(items.size() - 1).expand();
        } else {
            items.get(selected).collapse();
            items.get(selected - 1).expand();
        }
    }
}
