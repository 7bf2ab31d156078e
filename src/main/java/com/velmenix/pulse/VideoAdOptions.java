package com.velmenix.pulse;

import ad.tracking.BaseAd;
import java.net.URL;
import java.util.ArrayList;

/**
 * Video ad properties.
 */
public final class VideoAdOptions extends BaseAd {

  /**
   * Determines if and when the video file is replayed.
   */
  public enum ReplayMode {
    /**
     * Never replay the video file.
     */
    NEVER,
    /**
     * Always replay the video file.
     */
    ALWAYS,
    /**
     * Replay the video file only after its first completion.
     */
    AFTER_FIRST_COMPLETION
  }

  /**
   * A list of the video media files associated with this ad.
   */
  public ArrayList mediaFiles;
  /**
   * The URL to open when a user interacts with the ad.
   */
  public URL clickThroughUrl;

  /**
   * The volume of the video ad.
   */
  public float volume;
  /**
   * The opacity of the video ad.
   */
  public float opacity;
  /**
   * The time in seconds after which the skip option is enabled.
   */
  public float skipOffset;
  /**
   * Whether the video ad is enabled.
   */
  public boolean enabled;
  /**
   * The timeout for loading the ad resource.
   */
  public long timeoutMillis;

  /**
   * Indicates if and when the video file should be replayed.
   */
  public ReplayMode replayMode;
}
