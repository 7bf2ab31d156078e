/*
 * Contract for an ad break entry: its index, break type, count, and reset.
 */
package com.velmenix.pulse;

public interface AdEntry {
  int getIndex();
  AdRequestSettings.BreakType getType();
  void reset();
  int getCount();
}
