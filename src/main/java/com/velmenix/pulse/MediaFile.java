/*
 * Holds the properties of one ad video file as public fields. Getters cover five of the fields,
 * setters cover all eight, and nothing is validated or derived.
 */
package com.velmenix.pulse;

import java.net.URI;

/**
 * Information about a video file for ad playback.
 */
public class MediaFile {
  /**
   * DeliveryType has no getter, so callers read the public deliveryType field directly.
   */
  public enum DeliveryType {
    PROGRESSIVE,
    STREAMING,
  };

  public URI getMediaUrl() {
    return mediaUrl;
  }

  public String getApiFramework() {
    return apiFramework;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getBitrate() {
    return bitrate;
  }

  public void setDeliveryType(DeliveryType deliveryType) {
    this.deliveryType = deliveryType;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }

  public void setApiFramework(String apiFramework) {
    this.apiFramework = apiFramework;
  }

  public void setBitrate(int bitrate) {
    this.bitrate = bitrate;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setMediaUrl(URI mediaUrl) {
    this.mediaUrl = mediaUrl;
  }

  /**
   * type and mimeType are separate strings with no getters.
   */
  public String type;
  public String mimeType;
  public DeliveryType deliveryType;
  public URI mediaUrl;
  public String apiFramework;
  /**
   * Width, height and bitrate stay 0 until their setters are called.
   */
  public int width;
  public int height;
  public int bitrate;
}
