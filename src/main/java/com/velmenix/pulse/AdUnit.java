/*
 * Playback contract for one ad unit: transport controls, volume and mute, seeking, click-through,
 * finishing and closing, plus a failure listener, its media files and its URL.
 */
package com.velmenix.pulse;

import ad.tracking.PlaybackFailure;
import java.net.URL;
import java.util.List;

public interface AdUnit {
  void play();
  void pause();
  void resume();
  void skip();
  void setListener(PlaybackFailure listener);
  void setVolume(float volume);
  void mute();
  void unmute();
  List<MediaFile> getEvents();
  URL getUrl();
  boolean isActive();
  float getVolume();
  void setPosition(float position);
  void clickThrough();
  void finish();
  void close();
}
