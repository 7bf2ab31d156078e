/*
 * Fires a tracker URL once its macros are filled in, with a 12 second timeout, and ignores the
 * response; failures are reported with source TRACKER. The two constructors differ in which macros
 * they expand: one a VAST error code, the other a Pulse error code and a passback index. Both
 * expanders also fill CACHEBUSTING and TIMESTAMP, and they return the source URL unchanged if the
 * result is not a valid URL.
 */
package com.velmenix.pulse;

import ad.tracking.EventBus;
import ad.tracking.PlayerUtils;
import ad.tracking.VastErrorCode;
import ad.tracking.VastErrorCodeConverter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

public final class TrackerRequest extends PulseRequest {
  public TrackerRequest(URL url, VastErrorCode vastError, int passbackType, EventBus reporter) {
    super(reporter, AdErrorEvent.ErrorSource.TRACKER);

    // The request starts from the constructor, so creating the object sends it.
    startRequest(expandPulseErrorMacros(url, passbackType, vastError), 12.f, new EmptyTrackerCallback());
  }
  
  public static URL expandErrorCodeMacros(URL source, int value) {
    String urlString = source.toString();
    // Each macro matches both its bracketed and its percent-encoded form; the code written in is
    // first converted by VastErrorCodeConverter.
    urlString = urlString.replaceAll("\\[ERRORCODE\\]|%5BERRORCODE%5D", String.valueOf(VastErrorCodeConverter.toErrorCode(value)));
    
    // Cache-busting value taken as the absolute value of a random UUID's low 64 bits.
    long cachebusting = Math.abs(UUID.randomUUID().getLeastSignificantBits());
    urlString = urlString.replaceAll("\\[CACHEBUSTING\\]|%5BCACHEBUSTING%5D", String.valueOf(cachebusting));
    
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    df.setTimeZone(TimeZone.getTimeZone("UTC"));
    // The current UTC time with milliseconds passes through the static PlayerUtils.pendingMessage,
    // which is left holding it URL-encoded, with its colons as %3A.
    PlayerUtils.pendingMessage = df.format(new Date());
    try {
      PlayerUtils.pendingMessage = URLEncoder.encode(PlayerUtils.pendingMessage, "utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    urlString = urlString.replaceAll("\\[TIMESTAMP\\]|%5BTIMESTAMP%5D", PlayerUtils.pendingMessage);
    
    URL replacedUrl;
    try {
      replacedUrl = new URL(urlString);
    } catch (MalformedURLException e) {
      return source;
    }
    return replacedUrl;
  }

  /**
   * Replace the provided macros in the provided URL.
   * @return The provided URL with macro values replaced.
   */
  public static URL expandPulseErrorMacros(URL source, int passbackType, VastErrorCode value) {
    String urlString = source.toString();
    urlString = urlString.replaceAll("\\[PULSE_ERROR\\]|%5BPULSE_ERROR%5D", String.valueOf(value.code));
    urlString = urlString.replaceAll("\\[PASSBACK_INDEX\\]|%5BPASSBACK_INDEX%5D", String.valueOf(passbackType));

    long cachebusting = Math.abs(UUID.randomUUID().getLeastSignificantBits());
    urlString = urlString.replaceAll("\\[CACHEBUSTING\\]|%5BCACHEBUSTING%5D", String.valueOf(cachebusting));

    DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    df.setTimeZone(TimeZone.getTimeZone("UTC"));
    PlayerUtils.pendingMessage = df.format(new Date());
    try {
      PlayerUtils.pendingMessage = URLEncoder.encode(PlayerUtils.pendingMessage, "utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    urlString = urlString.replaceAll("\\[TIMESTAMP\\]|%5BTIMESTAMP%5D", PlayerUtils.pendingMessage);

    URL replacedUrl;
    try {
      replacedUrl = new URL(urlString);
    } catch (MalformedURLException e) {
      return source;
    }
    return replacedUrl;
  }

  public TrackerRequest(URL url, int errorCode, EventBus reporter) {
    super(reporter, AdErrorEvent.ErrorSource.TRACKER);

    // Uses EmptyRequestCallback rather than EmptyTrackerCallback; both ignore the outcome.
    startRequest(expandErrorCodeMacros(url, errorCode), 12.f, new EmptyRequestCallback());
  }
}
