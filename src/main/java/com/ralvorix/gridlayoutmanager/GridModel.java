package com.ralvorix.gridlayoutmanager;

/**
 * Provides the item and strip counts of the grid.
 */
interface GridModel {



    /**
     * @return total number of items
     */
    int getTotalCount();

    /**
     * Cell count of one strip. Zero is allowed and is skipped during layout.
     */
    int getStripSize(int stripIdx);

    int getStripCount();
}
