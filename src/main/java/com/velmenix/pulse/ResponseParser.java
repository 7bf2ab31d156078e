/*
 * Helpers for reading Pulse JSON responses without throwing. Each getter catches JSONException,
 * dispatches a WARNING AdErrorEvent carrying the caller's message on the shared errorReporter, and
 * returns a fallback: null, or Integer.MIN_VALUE for ints. parseTimeOffset turns h:m:s strings
 * into seconds. toEventType maps tracking event names to TrackingEvent values.
 */
package com.velmenix.pulse;

import ad.tracking.EventBus;
import ad.tracking.TrackingEvent;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {
  /**
   * Shared by every getter; setting it to null silences the warnings, while the getters still
   * return their fallbacks.
   */
  public static EventBus errorReporter = new EventBus();
  
  /**
   * A missing key, or a value that is not an object, throws JSONException, which becomes a
   * parseFailure warning and a null result.
   */
  public static JSONObject getJsonObject(JSONObject source, String key, String message) {
    try {
      return source.getJSONObject(key);
    } catch (JSONException e) {
      if (errorReporter != null) {
        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain,
            PulseError.ErrorCode.parseFailure,
            message);
        errorReporter.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error));
      }
      return null;
    }
  }
  
  public static JSONArray getJsonArray(JSONObject source, String key, String message) {
    try {
      return source.getJSONArray(key);
    } catch (JSONException e) {
      if (errorReporter != null) {
        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain,
            PulseError.ErrorCode.parseFailure,
            message);
        errorReporter.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error));
      }
      return null;
    }
  }
  
  /**
   * An index outside the array, or an element that is not an object, gives the same warning and a
   * null result.
   */
  public static JSONObject getJsonObjectAt(JSONArray source, int key, String message) {
    try {
      return source.getJSONObject(key);
    } catch (JSONException e) {
      if (errorReporter != null) {
        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain,
            PulseError.ErrorCode.parseFailure,
            message);
        errorReporter.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error));
      }
      return null;
    }
  }
  
  /**
   * A missing key gives a warning and null, so callers must check the result before using the
   * string.
   */
  public static String getString(JSONObject source, String key, String message) {
    try {
      return source.getString(key);
    } catch (JSONException e) {
      if (errorReporter != null) {
        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain,
            PulseError.ErrorCode.parseFailure,
            message);
        errorReporter.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error));
      }
      return null;
    }
  }
  
  /**
   * Integer.MIN_VALUE is the failure sentinel because an int cannot be null. Callers must compare
   * against it, and it cannot be told apart from a real value of that size.
   */
  public static int getInt(JSONObject source, String key, String message) {
    try {
      return source.getInt(key);
    } catch (JSONException e) {
      if (errorReporter != null) {
        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain,
            PulseError.ErrorCode.parseFailure,
            message);
        errorReporter.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error));
      }
      return Integer.MIN_VALUE;
    }
  }
  
  /**
   * Fields are read from the right: seconds last, then minutes, then hours, with absent fields
   * counted as 0. For "01:02:03.5" that is 3.5 + 2*60 + 1*3600 = 3723.5, and "90" gives 90. A null
   * string or any unparseable field gives NaN.
   */
  public static float parseTimeOffset(String offsetString) {
    if (offsetString == null) {
      return Float.NaN;
    }
    
    // String.split drops trailing empty fields, so "10:" is read as one field and gives 10.
    String[] time = offsetString.split(":");
    if (time == null || time.length == 0) {
      return Float.NaN;
    }
    
    try {
      // Float.parseFloat accepts "NaN", so a NaN field counts as 0 rather than failing.
      float seconds = time.length >= 1 && !Float.isNaN(Float.parseFloat(time[time.length - 1])) ?
          Float.parseFloat(time[time.length - 1]) : 0;

      // Minutes and hours are tested as floats but read as ints, so "1.5:00" throws and the whole
      // result is NaN.
      int minutes = time.length >= 2 && !Float.isNaN(Float.parseFloat(time[time.length - 2])) ?
          Integer.parseInt(time[time.length - 2]) : 0;

      int hours = time.length >= 3 && !Float.isNaN(Float.parseFloat(time[time.length - 3])) ?
          Integer.parseInt(time[time.length - 3]) : 0;

      // The minute and hour products are computed in int before being added to the float seconds.
      return seconds + minutes * 60 + hours * 60 * 60;
    } catch (NumberFormatException e) {
      return Float.NaN;
    }
  }
  
  /**
   * The first four names match case-sensitively through equals, so "ContentStart" falls through to
   * CUSTOM. All the others match ignoring case, so "MidPoint" gives CREATIVE_MID_POINT.
   * acceptInvitationLinear and closeLinear share the results of acceptInvitation and close. A null
   * type throws NullPointerException.
   */
  public static TrackingEvent toEventType(String type) {
    if (type.equals("contentStart")) {
      return TrackingEvent.SESSION_CONTENT_START;
    } else if (type.equals("slotStart")) {
      return TrackingEvent.SLOT_START;
    } else if (type.equals("10")) {
      return TrackingEvent.CREATIVE_INTERACTION;
    } else if (type.equals("100")) {
      return TrackingEvent.CREATIVE_TIME_SPENT;
    } else if (type.compareToIgnoreCase("creativeView") == 0) {
      return TrackingEvent.CREATIVE_VIEW;  
    } else if (type.compareToIgnoreCase("start") == 0) {
      return TrackingEvent.CREATIVE_START;  
    } else if (type.compareToIgnoreCase("firstQuartile") == 0) {
      return TrackingEvent.CREATIVE_FIRST_QUARTILE;  
    } else if (type.compareToIgnoreCase("midpoint") == 0) {
      return TrackingEvent.CREATIVE_MID_POINT;  
    } else if (type.compareToIgnoreCase("thirdQuartile") == 0) {
      return TrackingEvent.CREATIVE_THIRD_QUARTILE;  
    } else if (type.compareToIgnoreCase("complete") == 0) {
      return TrackingEvent.CREATIVE_COMPLETE;  
    } else if (type.compareToIgnoreCase("progress") == 0) {
      return TrackingEvent.CREATIVE_PROGRESS;  
    } else if (type.compareToIgnoreCase("mute") == 0) {
      return TrackingEvent.CREATIVE_MUTE;  
    } else if (type.compareToIgnoreCase("unmute") == 0) {
      return TrackingEvent.CREATIVE_UNMUTE;  
    } else if (type.compareToIgnoreCase("pause") == 0) {
      return TrackingEvent.CREATIVE_PAUSE;  
    } else if (type.compareToIgnoreCase("rewind") == 0) {
      return TrackingEvent.CREATIVE_REWIND;  
    } else if (type.compareToIgnoreCase("resume") == 0) {
      return TrackingEvent.CREATIVE_RESUME;  
    } else if (type.compareToIgnoreCase("fullscreen") == 0) {
      return TrackingEvent.CREATIVE_FULLSCREEN;  
    } else if (type.compareToIgnoreCase("exitFullscreen") == 0) {
      return TrackingEvent.CREATIVE_EXIT_FULLSCREEN;  
    } else if (type.compareToIgnoreCase("expand") == 0) {
      return TrackingEvent.CREATIVE_EXPAND;  
    } else if (type.compareToIgnoreCase("collapse") == 0) {
      return TrackingEvent.CREATIVE_COLLAPSE;  
    } else if (type.compareToIgnoreCase("acceptInvitation") == 0) {
      return TrackingEvent.CREATIVE_ACCEPT_INVITATION; 
    } else if (type.compareToIgnoreCase("acceptInvitationLinear") == 0) {
      return TrackingEvent.CREATIVE_ACCEPT_INVITATION; 
    } else if (type.compareToIgnoreCase("close") == 0) {
      return TrackingEvent.CREATIVE_CLOSE; 
    } else if (type.compareToIgnoreCase("closeLinear") == 0) {
      return TrackingEvent.CREATIVE_CLOSE; 
    } else if (type.compareToIgnoreCase("skip") == 0) {
      return TrackingEvent.CREATIVE_SKIP; 
    } else if (type.compareToIgnoreCase("Viewable") == 0) {
      return TrackingEvent.AD_IMPRESSION_VIEWABLE;  
    } else if (type.compareToIgnoreCase("NotViewable") == 0) {
      return TrackingEvent.AD_IMPRESSION_NOT_VIEWABLE;  
    } else if (type.compareToIgnoreCase("ViewUndetermined") == 0) {
      return TrackingEvent.AD_IMPRESSION_VIEW_UNDETERMINED;  
    } else if (type.compareToIgnoreCase("verificationNotExecuted") == 0) {
      return TrackingEvent.VERIFICATION_NOT_EXECUTED;  
    }
    
    // Any name not listed maps to CUSTOM.
    return TrackingEvent.CUSTOM;
  }
}
