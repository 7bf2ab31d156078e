package com.ralvorix.gridlayoutmanager;

import kv.TimelineEntry;

/**
 * Grid model that also returns items by their global index.
 */
public interface ItemProvider<T extends TimelineEntry> extends GridModel {

    /**
     * @param index global index from 0 to {@link #getTotalCount()} - 1
     * @return item at the specified index
     */
    T getItem(int index);

}
