/*
 * Extends GridModel's counts with typed lookup of a cell by strip and position.
 */
package com.ralvorix.gridlayoutmanager;

import kv.TimelineEntry;

public interface CellProvider<T extends TimelineEntry> extends GridModel {
    T getCell(int strip, int cell);
}
