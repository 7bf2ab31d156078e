/*
 * Tracks the previous and current playback positions plus a timestamp.
 */
package com.velmenix.pulse;

import java.util.Calendar;

public final class PlaybackState {
  public float previousPosition;
  public float playbackPosition;
  public long timestampMillis;

  public PlaybackState() {
    Calendar calendar = Calendar.getInstance();

    // Starts the timestamp 100 days in the past, not at the current time.
    calendar.add(Calendar.DAY_OF_MONTH, -100);
    timestampMillis = calendar.getTimeInMillis();
  }
}
