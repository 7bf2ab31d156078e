/*
 * Converts between flat item positions and (strip, offset) pairs for a grid whose items are
 * grouped in strips. setSource installs a cell provider as both source and delegate, clears the
 * fallback, and builds two tables: the strip of every flat position and the first flat position of
 * each strip. getItem turns a flat index into strip and offset when there is no fallback, and
 * getCell turns strip and offset into a flat index when there is no delegate.
 */
package com.ralvorix.gridlayoutmanager;

public class SectionIndexer<I extends kv.TimelineEntry> implements ItemProvider<I>, CellProvider<I> {
  private CellProvider<I> delegate; // may be null if not available
  private ItemProvider<I> fallback;
  private int[] groupIndexes;
  private int[] groupStartPositions;
  private GridModel source;
  private int[] lookupBuffer = new int[2];

  /**
   * Builds an index of items based on the number of items in each strip.
   */
  private void buildIndex() {
    // Holds one entry per flat position, so its length follows the source's total count.
    groupIndexes = new int[this.source.getTotalCount()];
    int groupCount = source.getStripCount();
    int position = 0;

    groupStartPositions = new int[groupCount];
    for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
      // With strip sizes 2 and 3, the start positions become 0 and 2, and groupIndexes becomes [0,
      // 0, 1, 1, 1].
      groupStartPositions[groupIndex] = position;
      int groupSize = source.getStripSize(groupIndex);
      for (int index = 0; index < groupSize; index++) {
        groupIndexes[position + index] = groupIndex;
      }

      position += groupSize;
    }
  }

  @Override
  public I getCell(int strip, int pos) {
    return delegate != null ?
            delegate.getCell(strip, pos) :
            fallback.getItem(flatIndex(strip, pos));
  }

  /**
   * Stores the strip index in slot 1 and the offset within that strip in slot 0.
   */
  int[] fillGroupAndOffset(int index, int[] bufferArray) {
    bufferArray[1] = groupIndexes[index];
    // For index 3 in the example above, slot 1 is strip 1 and slot 0 is 3 - 2 = 1.
    bufferArray[0] = index - groupStartPositions[bufferArray[1]];
    return bufferArray;
  }

  @Override
  public I getItem(int flatIndex) {
    if (fallback != null) {
      return fallback.getItem(flatIndex);
    } else {
      // Reuses the instance's single buffer, so each call overwrites the previous result.
      fillGroupAndOffset(flatIndex, lookupBuffer);
      return delegate.getCell(lookupBuffer[1], lookupBuffer[0]);
    }
  }

  public void setSource(CellProvider<I> source) {
    this.source = delegate = source;
    this.fallback = null;
    // The tables are built only here, so they reflect the strip sizes at the time the source is
    // set.
    buildIndex();
  }

  @Override
  public int getTotalCount() {
    return source.getTotalCount();
  }

  @Override
  public int getStripSize(int groupIndex) {
    return source.getStripSize(groupIndex);
  }

  @Override
  public int getStripCount() {
    return source.getStripCount();
  }

  int flatIndex(int groupIndex, int offset) {
    // The offset is not checked against the strip's size.
    return groupStartPositions[groupIndex] + offset;
  }
}
