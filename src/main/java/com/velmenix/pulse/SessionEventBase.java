package com.velmenix.pulse;

import java.util.ArrayList;
import java.util.List;

/**
 * A condition of an insertion point: the event or property it reacts to, and the conditions that
 * must also hold under it.
 */
public abstract class SessionEventBase {

  /**
   * Events and playback properties a condition can name.
   */
  public enum EventType {
    ON_BEFORE_CONTENT,
    ON_CONTENT_END,
    ON_PAUSE,
    PLAYBACK_POSITION,
    PLAYBACK_TIME,
    TIME_SINCE_LINEAR
  }

  public EventType type;
  public List<SessionEventBase> children = new ArrayList<>();
}
