/*
 * Builds an AdBreak object graph from a session JSON string. parseSession walks insertion points,
 * slots and each slot's "vast" ad list, and hands the ad entries to parseAd, which reads inline or
 * wrapper data, creatives, impressions, the error URL, viewability and verification lists through
 * the smaller parse helpers. Two Ad types meet here: ad.tracking.Ad is the slot-level holder,
 * while the unqualified Ad resolves to the same-package class used for each parsed ad. The only
 * instance state is the public logger, and every dispatch through it is guarded by a null check,
 * so a null logger only drops those warnings; two list readers report some items through
 * ResponseParser.errorReporter instead. Back-links are written as the walk returns: ads to their
 * slot, slots to their pod, and pods to the break.
 */
package com.velmenix.pulse;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import ad.tracking.AdBreak;
import ad.tracking.AdPod;
import ad.tracking.BaseAd;
import ad.tracking.CustomEventKey;
import ad.tracking.Creative;
import ad.tracking.EventBus;
import ad.tracking.InlineAd;
import ad.tracking.TrackingEvent;
import ad.tracking.TrackingHolder;
import ad.tracking.UrlAdSource;
import ad.tracking.WrapperAd;
import ad.tracking.WrapperAdSource;
import ad.tracking.XmlAdSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a session JSON string into an AdBreak of pods, slots and ads. Most malformed pieces are
 * dropped with a WARNING event. Only invalid JSON, a missing "tid", missing or empty insertion
 * points, no usable pod, or an inner-ad passback structure throw PulseException.
 */
public final class VastSessionParser
{
  /**
   * Destination for this parser's WARNING events. It is public and non-final, so callers may swap
   * or clear it at any time, and each use re-checks it for null.
   */
  public EventBus logger = new EventBus();
  
  /**
   * Copies an AdServer adInfo object onto an Ad. It is called by parseAd after its creatives are
   * read, and by parseSession for a slot ad aggregated from inner ads. It only ever sets enabled
   * to false, never back to true, so it can disable an ad but cannot re-enable one.
   */
  public static void applyAdInfo(Ad ret, JSONObject adJson)
  {
    // duration comes from "timeout" through ResponseParser.parseTimeOffset, with "0" substituted
    // when the key is absent.
    ret.duration = ResponseParser.parseTimeOffset(adJson.optString("timeout", "0"));
    // These string fields are copied verbatim without URL validation. org.json's optString yields
    // an empty string for a missing key, so a missing key never gives null here.
    ret.clickThrough = adJson.optString("customaid");
    ret.impressionUrl = adJson.optString("cid");
    ret.errorUrl = adJson.optString("advertiserId");
    ret.companionUrl = adJson.optString("customcid");
    ret.trackingUrl = adJson.optString("gid");
    ret.closeUrl = adJson.optString("customgid");
    
    adJson.optBoolean("allowLinearModeChange", false);
    
    ret.showing = adJson.optBoolean("exclusive", false);
    ret.paused = adJson.optBoolean("countdown", false);
    
    // Variant rules: a missing or empty value gives VARIANT_NORMAL, and "normal" in any letter
    // case also gives VARIANT_NORMAL; any other text gives VARIANT_SPONSOR. For example, "Normal"
    // lowercases to "normal" and stays normal, while "promo" becomes sponsor.
    String variantStr = adJson.optString("variant").toLowerCase();
    ret.variant = !variantStr.isEmpty() ? (variantStr.equals("normal") ? Ad.AdVariant.VARIANT_NORMAL : Ad.AdVariant.VARIANT_SPONSOR) : Ad.AdVariant.VARIANT_NORMAL;
    // Without "startAdTimeout", the skip delay is parsed from "4".
    ret.skipDelay = ResponseParser.parseTimeOffset(adJson.optString("startAdTimeout", "4"));
    
    // Only the exact lowercase value "lazy" disables the ad. Any other value leaves enabled as the
    // caller set it.
    if (adJson.optString("requestType").equals("lazy")) {
      ret.enabled = false;
    }
    
    // A REPORT tracking URL is added only when "report" builds a URL. Any exception from the
    // lookup or the URL constructor is swallowed and just leaves report null, so a bad value
    // raises no warning from this block.
    URL report = null;
    if (adJson.optString("report") != null) {
      try
      {
        report = new URL(ResponseParser.getString(adJson, "report", "Report tracking has no value."));
      }
      catch (Exception e)
      {
        report = null;
      }
    }
    
    if (report != null) {
      // The URL goes into sharedState, the same tracker that parseAd fills with impression and
      // error URLs.
      ret.sharedState.addEventUrl(TrackingEvent.REPORT, report, true);
    }
  }
  
  /**
   * Maps a condition name to an EventType from one of two families. With isEvent true it accepts
   * only OnContentEnd, OnPause and OnBeforeContent; with isEvent false it accepts only
   * PlaybackPosition, PlaybackTime and TimeSinceLinear. Matching is exact and case-sensitive, and
   * a name from the other family fails, so "PlaybackTime" with isEvent true yields a warning and
   * null. The name must not be null, because a switch on a null String throws
   * NullPointerException; parseConditions checks this before calling.
   */
  public final SessionEventBase.EventType toConditionType(String typeName, boolean isEvent) {
    if (isEvent) {
      switch (typeName)
      {
      case "OnContentEnd": 
        return SessionEventBase.EventType.ON_CONTENT_END;
      
      case "OnPause": 
        return SessionEventBase.EventType.ON_PAUSE;
      
      case "OnBeforeContent": 
        return SessionEventBase.EventType.ON_BEFORE_CONTENT;
      }
    }
    else {
      switch (typeName)
      {
      case "PlaybackPosition": 
        return SessionEventBase.EventType.PLAYBACK_POSITION;
      
      case "PlaybackTime": 
        return SessionEventBase.EventType.PLAYBACK_TIME;
      
      case "TimeSinceLinear": 
        return SessionEventBase.EventType.TIME_SINCE_LINEAR;
      }
    }
    
    // Reached for every unmatched name in either family. Callers rely on the null return to drop
    // the condition.
    if (logger != null) {
      PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Condition name is invalid.");
      AdErrorEvent e = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
      logger.dispatch(e);
    }
    
    return null;
  }
  
  /**
   * Returns null without a warning for null input, and null with a warning for text the URL
   * constructor rejects. parseResources relies on that null to skip a resource.
   */
  public final URL parseUrl(String urlString) {
    URL url = null;
    if (urlString != null) {
      try {
        url = new URL(urlString);
      }
      catch (MalformedURLException e) {
        if (logger != null) {
          PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Tracking event has malformed URL.");
          logger.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error));
        }
        url = null;
      }
    }
    return url;
  }
  
  /**
   * Recursively turns a holder's "condition" array into SessionEventBase objects. "EVENT" entries
   * become EmptyTrigger, "PROPERTY" entries become ComparisonRule with a threshold and operator,
   * and each accepted entry's own "condition" array becomes its children. A missing or empty list
   * throws, and so does an unknown operator, which abandons the whole call. Every other bad entry
   * is dropped with a warning, so the result can be empty even when the input list was not.
   */
  public final ArrayList<SessionEventBase> parseConditions(String holderName, JSONObject source) throws PulseException
  {
    JSONArray conditions = ResponseParser.getJsonArray(source, "condition", String.format("%s has no conditions.", new Object[] { holderName }));
    // Both a missing and an empty array throw here. For an insertion point, parseSession turns
    // this into a warning and drops the point; for a nested condition, the catch below turns it
    // into an empty child list.
    if ((conditions == null) || (conditions.length() == 0)) {
      throw new PulseException(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, String.format("%s condition list is empty.", new Object[] { holderName }));
    }
    ArrayList<SessionEventBase> ret = new ArrayList();
    
    for (int i = 0; i < conditions.length(); i++)
    {
      // Entries that are not JSON objects come back null and are skipped.
      JSONObject originalCondition = ResponseParser.getJsonObjectAt(conditions, i, "Condition list contains invalid value.");
      if (originalCondition != null)
      {
        String type = ResponseParser.getString(originalCondition, "type", "Condition has invalid type.");
        
        SessionEventBase ad = null;
        if (type != null)
        {
          String name = ResponseParser.getString(originalCondition, "name", "Condition has invalid name.");
          if (name != null)
          {
            // Type comparison is exact, so "event" in lowercase falls to the unknown-type branch.
            if (type.equals("EVENT")) {
              ad = new EmptyTrigger();
              // The assignment and the null test happen in one expression. A name outside the
              // event family discards the freshly built trigger.
              if ((ad.type = toConditionType(name, true)) == null) {
                ad = null;
              }
            }
            else if (type.equals("PROPERTY")) {
              ad = new ComparisonRule();
              if ((ad.type = toConditionType(name, false)) == null) {
                ad = null;
              }
              else {
                ((ComparisonRule)ad).threshold = ResponseParser.parseTimeOffset(ResponseParser.getString(originalCondition, "value", "Condition has invalid value."));
                
                if (Float.isNaN(((ComparisonRule)ad).threshold))
                {
                  if (logger != null) {
                    PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Condition has invalid value.");
                    AdErrorEvent e = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                    logger.dispatch(e);
                  }
                  ad = null;
                }
                else {
                  // From here on, the variable type holds the operator text rather than the
                  // condition type, so any later use of type in this branch sees the operator.
                  type = ResponseParser.getString(originalCondition, "operator", "Condition has invalid operator.");
                  
                  if (type == null)
                  {
                    ad = null;
                  }
                  else {
                    // Only "EQ" and "GEQ" are accepted. Any other operator throws instead of
                    // dropping the entry, which abandons every condition collected so far in this
                    // call.
                    if (type.equals("EQ"))
                      ((ComparisonRule)ad).operator = ComparisonRule.ComparisonOperator.EQUALS;
                    else if (type.equals("GEQ"))
                    {
                      ((ComparisonRule)ad).operator = ComparisonRule.ComparisonOperator.GREATER_THAN_OR_EQUALS;
                    }
                    else
                    {
                      throw new PulseException(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, String.format("Condition has invalid operator '%s'.", new Object[] { type }));
                    }
                  }
                }
              }
            } else {
              // Types other than EVENT and PROPERTY are dropped with a warning that names the
              // type.
              if (logger != null) {
                PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, String.format("Condition has invalid type '%s'.", new Object[] { type }));
                AdErrorEvent e = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                logger.dispatch(e);
              }
              ad = null;
            }
            
            // Children are parsed only for accepted entries. They come from the same object, so
            // nested conditions sit under this entry's own "condition" key.
            if (ad != null) {
              try {
                ad.children = parseConditions("Condition", originalCondition);
              }
              catch (PulseException e)
              {
                // A leaf without a "condition" array lands here and gets an empty list. The same
                // catch also swallows an invalid operator anywhere deeper, so one bad nested
                // operator empties this entry's whole child list while the entry itself is kept.
                ad.children = new ArrayList();
              }
            }
          }
        }
        if (ad != null)
          ret.add(ad);
      }
    }
    // The list can be empty when every entry was dropped. parseSession treats an empty result as a
    // reason to skip the insertion point.
    return ret;
  }
  
  /**
   * Returns at most one resource for a creative. It checks htmlResource, then iframeResource, then
   * staticResource, and reads only the first key present, even when that key yields nothing. The
   * raw list can hold an XmlAdSource, a UrlAdSource or a WrapperAdSource. Any JSONException stops
   * the method, prints its stack trace rather than dispatching a warning, and returns an empty
   * list, since each branch adds its resource as its last step.
   */
  public final ArrayList parseResources(JSONObject creativeJson, boolean isNonLinear)
  {
    ArrayList ret = new ArrayList();
    
    try
    {
      if (creativeJson.has("htmlResource")) {
        // htmlResource must be an object with a string "value"; a missing "value" throws and is
        // caught below.
        JSONObject resourceObject = creativeJson.getJSONObject("htmlResource");
        String content = resourceObject.getString("value");
        if (content != null) {
          XmlAdSource source = new XmlAdSource(content);
          ret.add(source);
        }
      } else if (creativeJson.has("iframeResource")) {
        // iframeResource is read as a plain string rather than an object. A malformed URL is
        // dropped through parseUrl with a warning.
        URL url = parseUrl(creativeJson.getString("iframeResource"));
        if (url != null) {
          UrlAdSource source = new UrlAdSource(url);
          ret.add(source);
        }
      } else if (creativeJson.has("staticResource")) {
        JSONObject resourceObject = creativeJson.getJSONObject("staticResource");
        // creativeType is optional and passes through as null when absent.
        String fileType = resourceObject.has("creativeType") ? resourceObject.getString("creativeType") : null;
        URL asset = resourceObject.has("value") ? parseUrl(resourceObject.getString("value")) : null;
        
        URL click = null;
        // Either click key opens this block, but the key actually read depends on isNonLinear.
        // When only the other key exists, getString throws and the catch returns an empty list, so
        // no static resource is returned. For example, a companion carrying only
        // nonLinearClickThrough reads "companionClickThrough", which is absent.
        if ((creativeJson.has("nonLinearClickThrough")) || (creativeJson.has("companionClickThrough"))) {
          click = parseUrl(creativeJson.getString(isNonLinear ? "nonLinearClickThrough" : "companionClickThrough"));
        }
        
        // The static resource needs a parsed asset URL; the click URL may stay null.
        if (asset != null) {
          WrapperAdSource source = new WrapperAdSource(click, fileType, asset);
          ret.add(source);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
    return ret;
  }
  
  /**
   * Reads "adParameters.value", which holds JSON encoded as a string, parses that string a second
   * time, and returns its "ad" array. Every failure returns null, and an empty array is also
   * turned into null with a warning. Callers therefore get either null or an array with at least
   * one element.
   */
  public final JSONArray parseAdParameters(JSONObject parentJson)
  {
    JSONObject parametersJson = ResponseParser.getJsonObject(parentJson, "adParameters", "Linear/nonlinear has no adParameters.");
    if (parametersJson == null) {
      return null;
    }
    String parametersStr = ResponseParser.getString(parametersJson, "value", "adParameters has no value.");
    if (parametersStr == null) {
      return null;
    }
    
    JSONObject parametersObject;
    
    try
    {
      // The nested document is decoded separately from the session JSON, so a syntax error here
      // only drops these parameters.
      parametersObject = new JSONObject(parametersStr);
    } catch (JSONException e) {
      if (logger != null) {
        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "adParameters value contains malformed JSON.");
        AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
        logger.dispatch(err);
      }
      return null;
    }
    JSONArray parametersArray = ResponseParser.getJsonArray(parametersObject, "ad", "adParameters have no ad list.");
    if (parametersArray == null) {
      return null;
    }
    if (parametersArray.length() == 0) {
      if (logger != null) {
        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "adParameters ad list is empty.");
        AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
        logger.dispatch(err);
      }
      return null;
    }
    
    return parametersArray;
  }
  
  /**
   * Appends one Creative to resource.errors for each object in the verification array, together
   * with that entry's tracking events. Non-object entries are skipped silently. An entry missing
   * its vendor, its javaScriptResource or a valid URL is still appended, with those fields unset.
   * parseAd calls this once for an AdVerifications extension and once for an inLine
   * "adVerifications" object, so both sources accumulate on the same Ad.
   */
  public final void parseAdVerifications(Ad resource, JSONArray ejsArray)
  {
    for (int i = 0; i < ejsArray.length(); i++) {
      JSONObject ej = ejsArray.optJSONObject(i);
      if (ej != null) {
        Creative error = new Creative();
        
        // Field names do not match the keys. vendor lands in skipOffset and verificationParameters
        // in title (an empty string when absent). Below, apiFramework goes to adParameters,
        // browserOptional to interactive, and the script URL to clickThroughUrl.
        error.skipOffset = ResponseParser.getString(ej, "vendor", "Ad verification has no 'vendor' value.");
        error.title = ej.optString("verificationParameters");
        
        JSONArray jsrArray = ResponseParser.getJsonArray(ej, "javaScriptResource", "Ad verification has no 'javaScriptResource' element.");
        // Only the first javaScriptResource element is read; later ones are ignored.
        if ((jsrArray != null) && (jsrArray.length() > 0)) {
          JSONObject jsrJson = jsrArray.optJSONObject(0);
          error.adParameters = ResponseParser.getString(jsrJson, "apiFramework", "Ad verification has no 'apiFramework' value.");
          
          // interactive is true only for the exact text "true"; a missing value or "TRUE" gives
          // false.
          error.interactive = "true".equals(ResponseParser.getString(jsrJson, "browserOptional", "Ad verification has no 'browserOptional' value."));
          
          String jsr = ResponseParser.getString(jsrJson, "value", "Ad verification has no 'javaScriptResource' value.");
          try {
            // A missing value also ends up in the catch, because the URL constructor reports a
            // null spec as MalformedURLException. That produces the malformed-URL warning with the
            // vendor name.
            error.clickThroughUrl = new URL(jsr);
          }
          catch (MalformedURLException e) {
            if (logger != null) {
              AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, String.format("AdVerification from vendor %s has malformed javaScriptResource URL.", new Object[] { error.skipOffset })));
              
              logger.dispatch(err);
            }
          }
        }
        
        // The verification entry's own trackingEvents are attached to its Creative.
        parseTrackingEvents(ej, error);
        
        resource.errors.add(error);
      }
    }
  }
  
  /**
   * Reads "trackingEvents.tracking" from the given object and adds each entry's URL to the
   * holder's tracking set, keyed by the event name. An entry is skipped when its name or URL is
   * missing, or when its URL is malformed (with a warning). The AdBreak, slot holders, linear,
   * nonlinear and companion creatives, and verification creatives all pass through here.
   */
  public final void parseTrackingEvents(JSONObject eventsSource, TrackingHolder resource) {
    JSONObject trackingJson = ResponseParser.getJsonObject(eventsSource, "trackingEvents", "Trackable has no tracking events root.");
    if (trackingJson != null) {
      JSONArray eventsArray = ResponseParser.getJsonArray(trackingJson, "tracking", "Trackable events root has no tracking event list.");
      if (eventsArray != null) {
        for (int i = 0; i < eventsArray.length(); i++) {
          JSONObject eventJson = ResponseParser.getJsonObjectAt(eventsArray, i, "Trackable tracking events list contains invalid value.");
          
          String eventType = ResponseParser.getString(eventJson, "event", "Tracking event has no event name.");
          String urlText = ResponseParser.getString(eventJson, "value", "Tracking event has no URL.");
          URL url = null;
          if (urlText != null) {
            try {
              url = new URL(urlText);
            } catch (MalformedURLException e) {
              url = null;
              if (logger != null) {
                PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, String.format("%s event has malformed tracking URL.", new Object[] { eventType }));
                AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                logger.dispatch(err);
              }
            }
          }
          // Both a name and a parsed URL are needed; a name without a usable URL adds nothing.
          if ((url != null) && (eventType != null)) {
            TrackingEvent eventType_ = ResponseParser.toEventType(eventType);
            
            // Names that toEventType maps to CUSTOM are stored under a CustomEventKey built from
            // the raw name, rather than under the shared CUSTOM value.
            if (eventType_ == TrackingEvent.CUSTOM) {
              CustomEventKey keyedEvent = new CustomEventKey(eventType);
              resource.getTrackingEvents().addKeyUrl(keyedEvent, url, true);
            }
            else {
              resource.getTrackingEvents().addEventUrl(eventType_, url, true);
            }
          }
        }
      }
    }
  }
  
  /**
   * Adds nonlinear click tracking URLs from "nonLinearClickTracking" straight onto the WrapperAd's
   * trackingEvents field, mapping names through toEventType and CustomEventKey as
   * parseTrackingEvents does. A JSONException, for example when the key is not an array, logs its
   * message as a warning and abandons the entries not yet read.
   */
  public final void parseNonLinearClickTracking(JSONObject nonLinearJson, WrapperAd resource) {
    if (nonLinearJson.has("nonLinearClickTracking")) {
      try {
        JSONArray clickTrackingArray = nonLinearJson.getJSONArray("nonLinearClickTracking");
        if (clickTrackingArray.length() > 0) {
          for (int j = 0; j < clickTrackingArray.length(); j++) {
            JSONObject clickEventJson = ResponseParser.getJsonObjectAt(clickTrackingArray, j, "NonLinearTrackable clickTracking events list contains invalid value.");
            
            String eventType = ResponseParser.getString(clickEventJson, "event", "NonLinearTrackable clickTracking event has no event name.");
            
            String eventUrl = ResponseParser.getString(clickEventJson, "value", "NonLinearTrackable clickTracking event has no URL.");
            // Entries without a "value" string are skipped; entries without an event name are
            // skipped below.
            if (eventUrl != null) {
              URL url = null;
              try {
                url = new URL(eventUrl);
              } catch (MalformedURLException exception) {
                url = null;
                if (logger != null) {
                  PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "NonLinearTrackable clickTracking event has malformed URL.");
                  AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                  logger.dispatch(err);
                }
              }
              
              if (eventType != null) {
                TrackingEvent eventType_ = ResponseParser.toEventType(eventType);
                
                if (eventType_ == TrackingEvent.CUSTOM) {
                  CustomEventKey keyedEvent = new CustomEventKey(eventType);
                  resource.trackingEvents.addKeyUrl(keyedEvent, url, true);
                }
                else {
                  resource.trackingEvents.addEventUrl(eventType_, url, true);
                }
              }
            }
          }
        }
      }
      catch (JSONException e) {
        if (logger != null) {
          PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, e.getMessage());
          AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
          logger.dispatch(err);
        }
      }
    }
  }
  
  /**
   * Collects URLs from the array under childName, where each item may be an object with a "value"
   * string or a bare string. A missing array gives an empty list. An item whose text is missing or
   * malformed is skipped with a warning through logger. A bare item that cannot be read is
   * reported through ResponseParser.errorReporter, so one such item can raise a warning on each
   * channel.
   */
  public final ArrayList<URL> parseViewableUrls(String childName, JSONObject viewableImpressionJson) {
    JSONArray childArray = ResponseParser.getJsonArray(viewableImpressionJson, childName, "No viewable tracking URL's found.");
    if (childArray == null) {
      return new ArrayList();
    }
    ArrayList<URL> ret = new ArrayList();
    for (int j = 0; j < childArray.length(); j++) {
      JSONObject impressionJson = childArray.optJSONObject(j);
      
      String urlString = null;
      if (impressionJson != null) {
        urlString = ResponseParser.getString(impressionJson, "value", "Viewable tracking list item has no value.");
      }
      else {
        try {
          // Items that are not objects are read as strings. If getString rejects the item,
          // urlString stays null.
          urlString = childArray.getString(j);
        } catch (JSONException e) {
          if (ResponseParser.errorReporter != null) {
            PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Viewable tracking list contains invalid value.");
            
            AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
            ResponseParser.errorReporter.dispatch(err);
          }
        }
      }
      // A null urlString also fails here, since the URL constructor reports a null spec as
      // MalformedURLException, so nothing is added for it.
      try {
        ret.add(new URL(urlString));
      } catch (MalformedURLException e) {
        if (logger != null) {
          PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, e.getMessage());
          AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
          logger.dispatch(err);
        }
      }
    }
    return ret;
  }
  
  /**
   * Insertion point rules: a point is kept only when its conditions parse to a non-empty list and
   * at least one slot yields an ad slot. A slot is kept only when its "vast" root produced at least
   * one ad. Pod order follows the response order of the surviving points.
   */
  public final AdBreak parseSession(String ijsString) throws PulseException
  {
    JSONObject sessionJson;
    try
    {
      // Invalid JSON aborts the whole parse with sessionParseFailed; the JSONException itself is
      // not kept.
      sessionJson = new JSONObject(ijsString);
    } catch (JSONException e) {
      throw new PulseException(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.sessionParseFailed, "Failed to parse session due to invalid JSON.");
    }
    AdBreak ret = new AdBreak();
    // The "tid" text serves as both the AdBreak title and the required session id. A missing tid
    // throws sessionParseFailed after the title has already been set to null.
    String sessionid = ret.title = ResponseParser.getString(sessionJson, "tid", "Session has no id.");
    if (sessionid == null) {
      throw new PulseException(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.sessionParseFailed, "Session has no id.");
    }
    
    ResponseParser.getString(sessionJson, "lang", "Session has no language.");
    
    // omsdkEnabled goes to preroll and ts to startMillis, each taking its default when the key is
    // absent.
    ret.preroll = sessionJson.optBoolean("omsdkEnabled", false);
    ret.startMillis = sessionJson.optLong("ts", 0L);
    // optInt without a default gives 0 for a missing key.
    ret.offsetSeconds = sessionJson.optInt("timeToPreloadNextAd");
    // durationMillis holds the wall-clock time at parse, not a value from the response.
    ret.durationMillis = System.currentTimeMillis();
    
    // Session-level tracking events are read from the session root and attached to the AdBreak
    // itself.
    parseTrackingEvents(sessionJson, ret);
    
    // Unlike the other fatal checks, a missing or empty insertion list throws invalidResponse
    // rather than sessionParseFailed.
    JSONArray insertionArray = ResponseParser.getJsonArray(sessionJson, "insertionPoint", "Session has no insertion points.");
    if ((insertionArray == null) || (insertionArray.length() == 0)) {
      throw new PulseException(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Session has no insertion points.");
    }
    ArrayList<AdPod> pods = new ArrayList();
    for (int i = 0; i < insertionArray.length(); i++) {
      JSONObject insertionJson = ResponseParser.getJsonObjectAt(insertionArray, i, "Insertion point list contains invalid value.");
      
      // A pod is created for every point, but it is linked into the break only when it ends up
      // with ads. A discarded pod is simply left unreferenced.
      AdPod pod = new AdPod();
      
      JSONObject conditionJson = ResponseParser.getJsonObject(insertionJson, "conditions", "Insertion point has no conditions.");
      if (conditionJson != null)
      {
        ArrayList<SessionEventBase> insertionPointConditions = null;
        try {
          // A PulseException here, from an empty condition list or an invalid operator, becomes a
          // warning and drops only this insertion point.
          insertionPointConditions = parseConditions("Insertion point", conditionJson);
        }
        catch (PulseException e) {
          insertionPointConditions = null;
          if (logger != null) {
            AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, e.getMessage()));
            
            logger.dispatch(err);
          }
        }
        
        if ((insertionPointConditions != null) && (!insertionPointConditions.isEmpty()))
        {
          JSONArray slotArray = ResponseParser.getJsonArray(insertionJson, "slot", "Insertion point has no slots.");
          
          // Holds slot-level ad.tracking.Ad objects. Each one later gets resources of the
          // same-package Ad type.
          ArrayList<ad.tracking.Ad> ads = new ArrayList();
          if (slotArray != null) {
            for (int j = 0; j < slotArray.length(); j++) {
              JSONObject slotJson = ResponseParser.getJsonObjectAt(slotArray, j, "Slot list contains invalid value.");
              JSONObject vastJson = ResponseParser.getJsonObject(slotJson, "vast", "Slot has no VAST root.");
              
              ad.tracking.Ad resource = null;
              if (vastJson != null) {
                // adArray is optional here. With no ad list, the slot holder is still built, finds
                // no ads and is discarded below.
                JSONArray adArray = ResponseParser.getJsonArray(vastJson, "ad", "Slot has no ads.");
                
                // The slot holder exists before its ads, so its tracking events can be attached
                // first. These are read from the slot object, not from the vast root.
                resource = new ad.tracking.Ad();
                parseTrackingEvents(slotJson, resource);
                
                ArrayList<Ad> resourceAds = new ArrayList();
                
                if (adArray != null) {
                  for (int k = 0; k < adArray.length(); k++) {
                    JSONObject adJson = ResponseParser.getJsonObjectAt(adArray, k, "Ad list contains invalid value.");
                    if (adJson != null) {
                      // Only "inLine" entries are considered at this level; an entry carrying only
                      // a "wrapper" yields no ad.
                      JSONObject json = ResponseParser.getJsonObject(adJson, "inLine", "Ad has no inLine data.");
                      Ad resourceAd = null;
                      if (json != null) {
                        // An inline entry without a "creatives" object is treated as an empty
                        // placeholder: an INVENTORY ad whose impression URLs are registered as
                        // ERROR tracking. It is kept only if at least one impression URL parses.
                        boolean isEmptyAd = json.optJSONObject("creatives") == null;
                        if (isEmptyAd)
                        {
                          resourceAd = new Ad();
                          resourceAd.placement = Ad.AdPlacement.INVENTORY;
                          ArrayList<URL> impressions = parseImpressions(json);
                          if (impressions.size() == 0) {
                            resourceAd = null;
                          }
                          else {
                            for (URL impression : impressions)
                              resourceAd.sharedState.addEventUrl(TrackingEvent.ERROR, impression, true);
                          }
                        }
                        else
                        {
                          // A creatives object with a missing or empty creative list logs a
                          // warning and leaves resourceAd null.
                          JSONArray creativeArray = ResponseParser.getJsonArray(json.optJSONObject("creatives"), "creative", "Creative root has no creatives.");
                          
                          if ((creativeArray == null) || (creativeArray.length() == 0))
                          {
                            if (logger != null) {
                              PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Creatives list is empty.");
                              AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                              logger.dispatch(err);
                            }
                          }
                          else
                          {
                            // Only the first creative decides how the slot's ad is built; the
                            // others are not read at this level.
                            JSONObject creative = ResponseParser.getJsonObjectAt(creativeArray, 0, "Creatives list contains invalid value.");
                            if (creative != null)
                            {
                              // The first creative leads to one of four outcomes. A nonlinear with
                              // ad parameters, or a linear whose first media file is an ordinary
                              // URL, uses the first inner ad. A linear without media files
                              // aggregates all inner ads. A linear whose first media file URL
                              // contains "spot_selector" becomes an error-only inventory ad.
                              // Anything else leaves resourceAd null.
                              JSONObject linear = creative.optJSONObject("linear");
                              // set when the slot's ad is read from the first inner ad of the ad parameters
                              boolean useInnerAd = false;
                              if (linear == null)
                              {
                                JSONObject nonLinear = creative.optJSONObject("nonLinearAds");
                                if (nonLinear == null)
                                {
                                  if (logger != null) {
                                    PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "First creative has no linear or nonLinear.");
                                    AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                                    logger.dispatch(err);
                                  }
                                }
                                else
                                {
                                  // An empty or missing nonLinear list logs a warning and leaves
                                  // resourceAd null.
                                  JSONArray nonLinearArray = ResponseParser.getJsonArray(nonLinear, "nonLinear", "Nonlinear container has no nonlinar list.");
                                  
                                  if ((nonLinearArray == null) || (nonLinearArray.length() == 0))
                                  {
                                    if (logger != null) {
                                      PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Nonlinear list is empty.");
                                      AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                                      logger.dispatch(err);
                                    }
                                  }
                                  else
                                  {
                                    // linear is reused to hold the first nonlinear object, so the
                                    // shared useInnerAd block below reads adParameters from it
                                    // without a separate branch.
                                    linear = ResponseParser.getJsonObjectAt(nonLinearArray, 0, "Nonlinear list contains invalid value.");
                                    
                                    if (linear != null) {
                                      // useInnerAd is set only when the nonlinear has a parsable,
                                      // non-empty ad parameter list.
                                      JSONArray adParametersArray = parseAdParameters(linear);
                                      if (adParametersArray != null) {
                                        ResponseParser.getJsonObjectAt(adParametersArray, 0, "Nonlinear ad has 0 valid inner ads.");
                                        useInnerAd = true;
                                      }
                                    }
                                  }
                                }
                              }
                              else
                              {
                                // A linear without a mediaFiles root produces no ad at all.
                                JSONObject mediaFilesJson = ResponseParser.getJsonObject(linear, "mediaFiles", "Linear/nonlinear has no media files root.");
                                
                                if (mediaFilesJson != null)
                                {
                                  JSONArray mediaFilesArray = ResponseParser.getJsonArray(mediaFilesJson, "mediaFile", "Media files root has no media files list.");
                                  
                                  // Aggregate path: the first creative's linear is looked up again
                                  // from the creatives object, and every inner ad in its ad
                                  // parameters becomes one child of a single slot ad.
                                  if ((mediaFilesArray == null) || (mediaFilesArray.length() == 0)) {
                                    // Without media files the ad aggregates the inner ads of the first linear creative
                                    JSONObject creativesJson = json.optJSONObject("creatives");
                                    if (creativesJson != null)
                                    {
                                      JSONArray creatives = ResponseParser.getJsonArray(creativesJson, "creative", "Creative root has no creatives.");
                                      
                                      if (creatives != null) {
                                        if (creatives.length() == 0)
                                        {
                                          if (logger != null) {
                                            PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Creatives list is empty.");
                                            AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                                            logger.dispatch(err);
                                          }
                                        }
                                        else
                                        {
                                          JSONObject firstCreative = ResponseParser.getJsonObjectAt(creatives, 0, "Creatives list contains invalid value.");
                                          
                                          if (firstCreative != null)
                                          {
                                            JSONObject firstLinear = firstCreative.optJSONObject("linear");
                                            if (firstLinear != null)
                                            {
                                              JSONArray nestedAdParametersArray = parseAdParameters(firstLinear);
                                              if (nestedAdParametersArray != null)
                                              {
                                                ArrayList<Ad> nestedAds = new ArrayList();
                                                // sequence accumulates the durations of inner ads
                                                // built by parseAd; placeholder inventory inner ads
                                                // add nothing. It later caps the aggregate duration.
                                                float sequence = 0.0F;
                                                // isPassback is reassigned on every iteration, so
                                                // after the loop it reflects only the last entry
                                                // that was an object. For example, inner entries
                                                // [inLine, wrapper] throw below, while [wrapper,
                                                // inLine] do not.
                                                boolean isPassback = false;
                                                boolean aggregateDisabled = false;
                                                // A non-object inner entry stops the loop and
                                                // suppresses both the passback check and the
                                                // aggregate ad, leaving resourceAd null for this
                                                // slot entry.
                                                boolean invalidInnerAd = false;
                                                for (int n = 0; n < nestedAdParametersArray.length(); n++)
                                                {
                                                  JSONObject nestedAdJson = ResponseParser.getJsonObjectAt(nestedAdParametersArray, n, "Inner ad list has invalid data.");
                                                  
                                                  if (nestedAdJson == null)
                                                  {
                                                    invalidInnerAd = true;
                                                    break;
                                                  }
                                                  
                                                  JSONObject adInlineObject = nestedAdJson.optJSONObject("inLine");
                                                  // An entry without inLine falls back to "wrapper",
                                                  // and only that fallback marks it as a passback.
                                                  if ((adInlineObject == null) && ((adInlineObject = ResponseParser.getJsonObject(nestedAdJson, "wrapper", "Inner ad has neither inline nor wrapper.")) != null)) {
                                                    isPassback = true;
                                                  }
                                                  else
                                                  {
                                                    isPassback = false;
                                                  }
                                                  // Entries with neither object are skipped but still
                                                  // consume an index. With entries [inLine, {},
                                                  // inLine], and both inline ads parsing, the kept ads
                                                  // get sequence numbers 1 and 3.
                                                  if (adInlineObject == null) {
                                                    continue;
                                                  }
                                                  
                                                  Ad innerAd;
                                                  // An inner ad without creatives gets the same
                                                  // placeholder treatment as at the slot level:
                                                  // INVENTORY placement and impressions as ERROR
                                                  // tracking. It is discarded when no impression URL
                                                  // parses.
                                                  if (adInlineObject.optJSONObject("creatives") == null) {
                                                    innerAd = new Ad();
                                                    innerAd.placement = Ad.AdPlacement.INVENTORY;
                                                    
                                                    ArrayList<URL> impressions = parseImpressions(adInlineObject);
                                                    if (impressions.size() == 0)
                                                    {
                                                      innerAd = null;
                                                    }
                                                    else {
                                                      for (URL impression : impressions)
                                                        innerAd.sharedState.addEventUrl(TrackingEvent.ERROR, impression, true);
                                                    }
                                                  } else {
                                                    // parseAd receives the whole entry, not the inLine
                                                    // object, because it reads "id", "inLine" and
                                                    // "wrapper" from that level.
                                                    innerAd = parseAd(nestedAdJson);
                                                    if (innerAd != null)
                                                      sequence += innerAd.duration;
                                                  }
                                                  if (innerAd != null) {
                                                    // One disabled inner ad is enough to disable the
                                                    // aggregate.
                                                    if (!innerAd.enabled)
                                                      aggregateDisabled = true;
                                                    // sequence is the one-based position in the
                                                    // parameter list, not the position among kept ads.
                                                    innerAd.sequence = (n + 1);
                                                    nestedAds.add(innerAd);
                                                  }
                                                }
                                                if (!invalidInnerAd) {
                                                  // parseSession does not catch this throw, so a
                                                  // passback-shaped final inner ad aborts the entire
                                                  // session parse.
                                                  if (isPassback) {
                                                    throw new PulseException(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Invalid passback structure.");
                                                  }
                                                  
                                                  // The aggregate Ad carries its inner ads in
                                                  // mediaUrls, which is the list the back-link loop
                                                  // below walks.
                                                  resourceAd = new Ad();
                                                  resourceAd.mediaUrls = nestedAds;
                                                  // applyAdInfo below may still turn this off for a
                                                  // "lazy" request type, but it cannot turn it back
                                                  // on.
                                                  resourceAd.enabled = (!aggregateDisabled);
                                                  
                                                  // The AdServer extension is read from the outer
                                                  // inLine object, and the first extension of that
                                                  // type wins.
                                                  JSONObject extensions = ResponseParser.getJsonObject(json, "extensions", "Ad has no extensions.");
                                                  
                                                  JSONObject adServerExtension = null;
                                                  if (extensions != null) {
                                                    JSONArray extensionArray = ResponseParser.getJsonArray(extensions, "extension", "Ad has no extension list.");
                                                    if (extensionArray != null) {
                                                      for (int n = 0; n < extensionArray.length(); n++) {
                                                        JSONObject extension = extensionArray.optJSONObject(n);
                                                        
                                                        if ("AdServer".equals(extension.optString("type"))) {
                                                          adServerExtension = extension;
                                                          break;
                                                        }
                                                      }
                                                    }
                                                  }
                                                  JSONObject adInfo;
                                                  if (adServerExtension != null) {
                                                    adInfo = adServerExtension.optJSONObject("adInfo");
                                                  } else
                                                    adInfo = null;
                                                  // Without AdServer adInfo, the aggregate is thrown
                                                  // away, including all inner ads parsed above.
                                                  if (adInfo == null) {
                                                    resourceAd = null;
                                                  }
                                                  else {
                                                    applyAdInfo(resourceAd, adInfo);
                                                    
                                                    // The duration from adInfo is capped by the summed
                                                    // inner durations. With an adInfo duration of 30 and
                                                    // inner durations of 10 and 15, the result is 25.
                                                    // Math.min returns NaN if either side is NaN.
                                                    resourceAd.duration = Math.min(sequence, resourceAd.duration);
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                  else {
                                    // Only the first media file is inspected to pick the path.
                                    JSONObject mediaFileJson = ResponseParser.getJsonObjectAt(mediaFilesArray, 0, "Media files list contains invalid value.");
                                    
                                    if (mediaFileJson != null) {
                                      String mediaFile = ResponseParser.getString(mediaFileJson, "value", "Media file has no URL.");
                                      
                                      if (mediaFile != null) {
                                        // A plain substring test on the media URL text selects the
                                        // spot selector path.
                                        if (mediaFile.contains("spot_selector")) {
                                          JSONArray adParametersArray = parseAdParameters(linear);
                                          if (adParametersArray != null)
                                          {
                                            JSONObject adJsonObject = ResponseParser.getJsonObjectAt(adParametersArray, 0, "Nonlinear ad has 0 valid inner ads.");
                                            
                                            if (adJsonObject != null)
                                            {
                                              // The spot selector ad is an INVENTORY placeholder
                                              // that only carries the first inner ad's error URL
                                              // as ERROR tracking.
                                              resourceAd = new Ad();
                                              resourceAd.placement = Ad.AdPlacement.INVENTORY;
                                              
                                              JSONObject innerInlineObject = adJsonObject.optJSONObject("inLine");
                                              if (innerInlineObject == null) {
                                                // The inner entry's wrapper is used when it has no
                                                // inLine; with neither, resourceAd is cleared.
                                                innerInlineObject = ResponseParser.getJsonObject(adJsonObject, "wrapper", "Unsupported ad is neither inLine nor wrapper.");
                                              }
                                              
                                              if (innerInlineObject == null)
                                              {
                                                resourceAd = null;
                                              }
                                              else {
                                                URL callback = null;
                                                try {
                                                  String callbackString = ResponseParser.getString(innerInlineObject, "error", "Inline error tracking has no value.");
                                                  
                                                  // A missing "error" value reaches the catch as well,
                                                  // because the URL constructor reports a null spec as
                                                  // MalformedURLException. In either case resourceAd
                                                  // is cleared below.
                                                  callback = new URL(callbackString);
                                                }
                                                catch (MalformedURLException e) {
                                                  callback = null;
                                                  if (logger != null) {
                                                    PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Inline error tracking contains malformed URL.");
                                                    AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                                                    logger.dispatch(err);
                                                  }
                                                }
                                                
                                                if (callback == null)
                                                {
                                                  resourceAd = null;
                                                }
                                                else {
                                                  resourceAd.sharedState.addEventUrl(TrackingEvent.ERROR, callback, true);
                                                }
                                              }
                                            }
                                          }
                                        }
                                        else {
                                          // Any other first media URL means the slot's ad comes
                                          // from the first inner ad in the linear's ad parameters.
                                          useInnerAd = true;
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                              // The slot's ad becomes parseAd of the first inner ad in the ad
                              // parameters of linear, which by now may hold the first nonlinear
                              // object. A null from parseAd leaves the entry without an ad.
                              if (useInnerAd) {
                                JSONArray adParametersArray = parseAdParameters(linear);
                                if (adParametersArray != null) {
                                  JSONObject innerAdJson = ResponseParser.getJsonObjectAt(adParametersArray, 0, "Ad has 0 valid inner ads.");
                                  if (innerAdJson != null) {
                                    JSONObject extensions = ResponseParser.getJsonObject(json, "extensions", "Inline data has no extensions");
                                    resourceAd = parseAd(innerAdJson);
                                    if ((extensions != null) && (resourceAd != null)) {
                                      // Each extension whose adInfo is an object overrides the
                                      // skip delay in array order, whatever its type, so the last
                                      // such extension wins. Because optString yields an empty
                                      // string for a missing key, an adInfo without startAdTimeout
                                      // still takes part.
                                      JSONArray extensionArray = ResponseParser.getJsonArray(extensions, "extension", "Extensions root has no extensions array ");
                                      for (int n = 0; (extensionArray != null) && (n < extensionArray.length()); n++) {
                                        JSONObject extensionJson = ResponseParser.getJsonObjectAt(extensionArray, n, "Extensions array contains invalid value.");
                                        JSONObject extensionAdInfo = (extensionJson != null) ? extensionJson.optJSONObject("adInfo") : null;
                                        String startAdTimeout = (extensionAdInfo != null) ? extensionAdInfo.optString("startAdTimeout") : null;
                                        if (startAdTimeout != null) {
                                          resourceAd.skipDelay = ResponseParser.parseTimeOffset(startAdTimeout);
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                      // Every kept slot ad, and every inner ad it aggregates, points back to its
                      // slot. This happens only after the ad is accepted.
                      if (resourceAd != null) {
                        resourceAd.mediaFile = resource;
                        // mediaUrls is set only on the aggregate path. For other ads it is null
                        // and the loop is skipped.
                        ArrayList innerAds = resourceAd.mediaUrls;
                        if (innerAds != null) {
                          Iterator iterator = innerAds.iterator();
                          while (iterator.hasNext())
                            ((Ad) iterator.next()).mediaFile = resource;
                        }
                        resourceAds.add(resourceAd);
                      }
                    }
                  }
                }
                if (!resourceAds.isEmpty()) {
                  resource.resources = resourceAds;
                }
                else {
                  resource = null;
                }
              }
              if (resource != null) {
                // The slot links up to its pod here; the pod links up to the break only if it ends
                // up with ads.
                resource.pod = pod;
                
                ads.add(resource);
              }
            }
          }
          
          if (!ads.isEmpty())
          {
            // The parsed conditions travel with the pod in pendingAds.
            pod.pendingAds = insertionPointConditions;
            pod.ads = ads;
            pod.adBreak = ret;
            pods.add(pod);
          }
        }
      }
    }
    // Reached when every insertion point was dropped, for example because each had an unparsable
    // condition list. This throws sessionParseFailed.
    if (pods.isEmpty()) {
      throw new PulseException(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.sessionParseFailed, "Session has no supported insertion points.");
    }
    
    ret.pods = pods;
    
    return ret;
  }
  
  /**
   * Builds an InlineAd for one companion. Height and width are required; width is stored in
   * sequence, while height is only validated. An absent "id" means an empty id, but an "id" that
   * is present yet unreadable makes the method return null. Resources are read with the companion
   * click key.
   */
  public final InlineAd parseCompanion(JSONObject companionJSon) {
    String id = "";
    if (companionJSon.has("id")) {
      id = ResponseParser.getString(companionJSon, "id", "companionJSon has no id");
    }
    int height = ResponseParser.getInt(companionJSon, "height", "companionJSon has no height");
    // Integer.MIN_VALUE is treated as missing, so a real value of that size is rejected as well.
    if (height == Integer.MIN_VALUE) {
      return null;
    }
    int width = ResponseParser.getInt(companionJSon, "width", "companionJSon has no width");
    if (width == Integer.MIN_VALUE) {
      return null;
    }
    InlineAd ret = new InlineAd();
    if (id == null) {
      return null;
    }
    
    // title holds the companion id. It is matched later against adInfo companion ids in parseAd.
    ret.title = id;
    ret.sequence = width;
    ret.sources = parseResources(companionJSon, false);
    return ret;
  }
  
  /**
   * Registers the three viewability URL lists under their matching impression events. parseAd
   * calls this for the AdServer extension and again for inLine, and both calls add to the same
   * sharedState.
   */
  public final void parseViewableImpression(Ad ad, JSONObject resources) {
    for (URL url : parseViewableUrls("notViewable", resources)) {
      ad.sharedState.addEventUrl(TrackingEvent.AD_IMPRESSION_NOT_VIEWABLE, url, true);
    }
    for (URL url : parseViewableUrls("viewUndetermined", resources)) {
      ad.sharedState.addEventUrl(TrackingEvent.AD_IMPRESSION_VIEW_UNDETERMINED, url, true);
    }
    for (URL url : parseViewableUrls("viewable", resources)) {
      ad.sharedState.addEventUrl(TrackingEvent.AD_IMPRESSION_VIEWABLE, url, true);
    }
  }
  
  /**
   * Reads the "impression" array into URLs, with the same item rules as parseViewableUrls. A
   * missing list returns an empty list without any further warning here, while an empty list
   * warns. Callers treat an empty result as grounds to drop the ad.
   */
  public final ArrayList<URL> parseImpressions(JSONObject ad)
  {
    JSONArray impressions = ResponseParser.getJsonArray(ad, "impression", "Inline has no impression list.");
    if (impressions == null) {
      return new ArrayList();
    }
    if (impressions.length() == 0) {
      if (logger != null) {
        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Inline impression list is empty.");
        AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
        logger.dispatch(err);
      }
      return new ArrayList();
    }
    
    ArrayList<URL> urls = new ArrayList();
    for (int i = 0; i < impressions.length(); i++) {
      JSONObject impressionJson = impressions.optJSONObject(i);
      
      String url = null;
      if (impressionJson != null) {
        url = ResponseParser.getString(impressionJson, "value", "Inline impression list item has no value.");
      }
      else {
        try {
          url = impressions.getString(i);
        } catch (JSONException e) {
          if (ResponseParser.errorReporter != null) {
            PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Inline impression list contains invalid value.");
            
            AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
            ResponseParser.errorReporter.dispatch(err);
          }
        }
      }
      try {
        // A null url also fails here, because the URL constructor reports a null spec as
        // MalformedURLException.
        urls.add(new URL(url));
      }
      catch (MalformedURLException e) {
        if (logger != null) {
          PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, e.getMessage());
          AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
          logger.dispatch(err);
        }
      }
    }
    return urls;
  }
  
  /**
   * Parses one VAST ad entry into an Ad. It requires an "id", an inLine or wrapper object (a
   * wrapper also needs a valid vastadTagURI), and a first AdServer extension with adInfo. An
   * unknown or missing format turns the entry into an error-only inventory ad. Otherwise the
   * method requires impressions, an error URL and a creatives object, reads each creative, then
   * applies adInfo and adds viewability and verification data. It returns null whenever a required
   * part is missing, so callers only check for null.
   */
  public final Ad parseAd(JSONObject ad) {
    Ad ret = new Ad();
    
    // creativeId is set even when the method later returns null; only the returned object matters.
    String id = ret.creativeId = ResponseParser.getString(ad, "id", "Ad has no id.");
    if (id == null) {
      return null;
    }
    JSONObject inLine = ad.optJSONObject("inLine");
    boolean hasWrapper = false;
    if (inLine == null) {
      // For a wrapper, inLine holds the wrapper object from here on, so every later "inLine"
      // lookup reads the wrapper.
      inLine = ResponseParser.getJsonObject(ad, "wrapper", "Ad is neither inline nor wrapper.");
      if (inLine == null) {
        return null;
      }
      String vastURL = ResponseParser.getString(inLine, "vastadTagURI", "Wrapper has no VAST URL.");
      if (vastURL == null) {
        return null;
      }
      
      URL vastURL_ = null;
      try {
        vastURL_ = new URL(vastURL);
      } catch (MalformedURLException error) {
        if (logger != null) {
          PulseError pulseError = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Wrapper has malformed VAST URL.");
          AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, pulseError);
          logger.dispatch(err);
        }
        return null;
      }
      // The wrapper's VAST tag URL is kept in landingUrl.
      ret.landingUrl = vastURL_;
      hasWrapper = true;
    }
    
    // adTitle becomes adId, which is an empty string when the key is absent.
    ret.adId = inLine.optString("adTitle");
    
    JSONObject extensions = ResponseParser.getJsonObject(inLine, "extensions", "Ad has no extensions.");
    
    JSONObject extension = null;
    if (extensions != null) {
      JSONArray extensionArray = ResponseParser.getJsonArray(extensions, "extension", "Ad has no extension list.");
      if (extensionArray != null) {
        // The first extension typed "AdServer" is used; later ones are ignored.
        for (int k = 0; k < extensionArray.length(); k++) {
          JSONObject candidate = extensionArray.optJSONObject(k);
          
          if ("AdServer".equals(candidate.optString("type"))) {
            extension = candidate;
            break;
          }
        }
      }
    }
    JSONObject adInfo = extension != null ? extension.optJSONObject("adInfo") : null;
    
    if (adInfo == null) {
      return null;
    }
    // Format names are matched exactly. Anything else becomes UNKNOWN, and a missing format leaves
    // placement null.
    String format = ResponseParser.getString(adInfo, "format", "adInfo has no format.");
    
    Ad.AdPlacement placement = null;
    if (format != null) {
      switch (format)
      {
      case "inventory": 
        placement = Ad.AdPlacement.INVENTORY;
        break;
      
      case "overlay_splash": 
        placement = Ad.AdPlacement.SPLASH_OVERLAY;
        break;
      
      case "overlay_standard": 
        placement = Ad.AdPlacement.STANDARD_OVERLAY;
        break;
      
      case "overlay_video": 
        placement = Ad.AdPlacement.VIDEO_OVERLAY;
        break;
      
      case "spot_standard": 
        placement = Ad.AdPlacement.STANDARD_SPOT;
        break;
      
      case "splash_standard": 
        placement = Ad.AdPlacement.STANDARD_SPLASH;
        break;
      
      case "overlay_imageset": 
        placement = Ad.AdPlacement.IMAGESET_OVERLAY;
        break;
      
      default: 
        placement = Ad.AdPlacement.UNKNOWN;
        break;
      }
    }
    
    // placement is stored on ret before the check, but the unsupported path returns a separate Ad,
    // so this value is only seen on supported ads.
    ret.placement = placement;
    if ((placement == null) || (placement == Ad.AdPlacement.UNKNOWN)) {
      // Unsupported formats are kept as inventory that only reports its error URL
      Ad unsupportedAd = new Ad();
      unsupportedAd.placement = Ad.AdPlacement.INVENTORY;
      
      inLine = ad.optJSONObject("inLine");
      if (inLine == null)
      {
        inLine = ResponseParser.getJsonObject(ad, "wrapper", "Unsupported ad is neither inLine nor wrapper.");
        
        if (inLine == null)
        {
          return null;
        }
      }
      
      URL callback = null;
      try {
        String callbackString = ResponseParser.getString(inLine, "error", "Inline error tracking has no value.");
        
        callback = new URL(callbackString);
      }
      catch (MalformedURLException e) {
        callback = null;
        if (logger != null) {
          PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Inline error tracking contains malformed URL.");
          AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
          logger.dispatch(err);
        }
      }
      
      // An unsupported ad without a usable error URL is dropped completely.
      if (callback == null)
        return null;
      unsupportedAd.sharedState.addEventUrl(TrackingEvent.ERROR, callback, true);
      
      return unsupportedAd;
    }
    
    // Regular ads register impressions as AD_IMPRESSION, unlike the placeholder inventory paths,
    // which register them as ERROR. At least one impression must parse.
    ArrayList<URL> impressions = parseImpressions(inLine);
    if (impressions.size() == 0) {
      return null;
    }
    for (URL impression : impressions) {
      ret.sharedState.addEventUrl(TrackingEvent.AD_IMPRESSION, impression, true);
    }
    
    // Every regular ad requires the error URL. A missing value reaches the catch because the URL
    // constructor reports a null spec as MalformedURLException.
    URL callback = null;
    try {
      String callbackString = ResponseParser.getString(inLine, "error", "Inline error tracking has no value.");
      
      callback = new URL(callbackString);
    }
    catch (MalformedURLException e) {
      callback = null;
      if (logger != null) {
        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Inline error tracking contains malformed URL.");
        AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
        logger.dispatch(err);
      }
    }
    
    if (callback == null) {
      return null;
    }
    ret.sharedState.addEventUrl(TrackingEvent.ERROR, callback, true);
    
    // The creatives object is required, but a missing creative list inside it is not checked here.
    // Such an ad ends with no creatives and is rejected below unless it is a wrapper.
    JSONObject creatives = ResponseParser.getJsonObject(inLine, "creatives", "Inline/wrapper has no no creatives.");
    
    if (creatives == null) {
      return null;
    }
    JSONArray json = ResponseParser.getJsonArray(creatives, "creative", "Inline/wrapper creative list is empty.");
    
    if (json != null) {
      for (int i = 0; i < json.length(); i++) {
        JSONObject creativeJson = ResponseParser.getJsonObjectAt(json, i, "Inline/wrapper creative list contains invalid value.");
        
        if (creativeJson != null) {
          creativeJson.optString("id");
          ArrayList<BaseAd> creativeResource = new ArrayList();
          
          // Each creative is read as exactly one kind: linear takes precedence over nonLinearAds,
          // which takes precedence over companionAds.
          JSONObject linear = creativeJson.optJSONObject("linear");
          JSONObject nonlinear = creativeJson.optJSONObject("nonLinearAds");
          JSONObject companions = creativeJson.optJSONObject("companionAds");
          if (linear != null) {
            ArrayList<MediaFile> files = new ArrayList();
            float duration = 0.0F;
            boolean validLinear = true;
            // Wrapper linears skip the duration and media file checks, so they stay valid with
            // duration 0 and an empty file list.
            if (!hasWrapper) {
              String durationStr = ResponseParser.getString(linear, "duration", "Linear creative has no duration.");
              if (durationStr == null) {
                validLinear = false;
              }
              else {
                duration = ResponseParser.parseTimeOffset(durationStr);
                // An unparsable duration only raises a warning; the creative keeps NaN as its
                // duration.
                if ((Float.valueOf(duration).isNaN()) && (logger != null)) {
                  PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Linear creative has invalid duration.");
                  AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                  logger.dispatch(err);
                }
                
                JSONObject details = ResponseParser.getJsonObject(linear, "mediaFiles", "Linear creative has no media files root.");
                
                if (details == null) {
                  validLinear = false;
                }
                else {
                  JSONArray mediafiles = ResponseParser.getJsonArray(details, "mediaFile", "Linear creative has no media files list.");
                  
                  if (mediafiles == null) {
                    validLinear = false;
                  }
                  else {
                    // Each media file needs width, height and bitrate integers, streaming or
                    // progressive delivery, a value that parses as a URI, and a MIME type. A
                    // failure drops that file only. The codec is stored without a check.
                    for (int k = 0; k < mediafiles.length(); k++) {
                      JSONObject mediafileJson = ResponseParser.getJsonObjectAt(mediafiles, k, "Linear creative media files list contains invalid value.");
                      
                      if (mediafileJson != null) {
                        MediaFile mediaFile = new MediaFile();
                        mediaFile.setWidth(ResponseParser.getInt(mediafileJson, "width", "Media file has no width."));
                        
                        // Integer.MIN_VALUE is treated as missing here, as in parseCompanion.
                        if (mediaFile.getWidth() == Integer.MIN_VALUE) {
                          mediaFile = null;
                        }
                        else {
                          mediaFile.setHeight(ResponseParser.getInt(mediafileJson, "height", "Media file has no height."));
                          
                          if (mediaFile.getHeight() == Integer.MIN_VALUE) {
                            mediaFile = null;
                          }
                          else {
                            mediaFile.setBitrate(ResponseParser.getInt(mediafileJson, "bitrate", "Media file has no bitrate."));
                            
                            if (mediaFile.getBitrate() == Integer.MIN_VALUE) {
                              mediaFile = null;
                            }
                            else {
                              mediaFile.setType(ResponseParser.getString(mediafileJson, "codec", "Media file has no codec."));
                              
                              String deliveryType = ResponseParser.getString(mediafileJson, "delivery", "Media file has no delivery method.");
                              
                              if (deliveryType == null) {
                                mediaFile = null;
                              }
                              else {
                                // Delivery names are compared exactly, so "Streaming" is rejected
                                // with a warning.
                                if (deliveryType.equals("streaming")) {
                                  mediaFile.setDeliveryType(MediaFile.DeliveryType.STREAMING);
                                } else if (deliveryType.equals("progressive")) {
                                  mediaFile.setDeliveryType(MediaFile.DeliveryType.PROGRESSIVE);
                                }
                                else
                                {
                                  mediaFile = null;
                                  if (logger != null) {
                                    PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Media file has invalid delivery method.");
                                    AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                                    logger.dispatch(err);
                                  }
                                }
                                
                                if (mediaFile != null)
                                {
                                  String url = ResponseParser.getString(mediafileJson, "value", "Media file has no URL.");
                                  
                                  if (url == null) {
                                    mediaFile = null;
                                  } else {
                                    try {
                                      // URI parsing is more lenient than URL parsing: a relative
                                      // value such as "video.mp4" passes here.
                                      mediaFile.setMediaUrl(new URI(url));
                                    }
                                    catch (URISyntaxException e) {
                                      mediaFile = null;
                                      if (logger != null) {
                                        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Media file has malformed URL.");
                                        AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                                        logger.dispatch(err);
                                      }
                                    }
                                    
                                    if (mediaFile != null) {
                                      mediaFile.setMimeType(ResponseParser.getString(mediafileJson, "type", "Media file has no MIME-type."));
                                      
                                      // After the setter, the mimeType field is read directly to
                                      // test for a missing type.
                                      if (mediaFile.mimeType == null) {
                                        mediaFile = null;
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                        if (mediaFile != null)
                          files.add(mediaFile);
                      }
                    }
                    // A linear with no surviving media file is invalid and produces no creative.
                    if (files.size() == 0) {
                      if (logger != null) {
                        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Linear creative has no media file.");
                        AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                        logger.dispatch(err);
                      }
                      validLinear = false;
                    }
                  }
                }
              }
            }
            VideoAdOptions video = null;
            if (validLinear)
            {
              JSONObject videoClicks = linear.optJSONObject("videoClicks");
              URL clickThrough = null;
              // A click-through URL is read only for inline ads; the click tracking below is read
              // for wrappers too.
              if ((videoClicks != null) && (!hasWrapper))
              {
                try {
                  JSONObject clickThroughJson = ResponseParser.getJsonObject(videoClicks, "clickThrough", "Linear creative has no clickthrough.");
                  
                  if (clickThroughJson != null) {
                    // A clickThrough object without a "value" reaches the catch, because the URL
                    // constructor reports a null spec as MalformedURLException.
                    clickThrough = new URL(ResponseParser.getString(clickThroughJson, "value", "Linear creative has no clickthrough URL."));
                  }
                  else {
                    clickThrough = null;
                  }
                }
                catch (MalformedURLException e) {
                  clickThrough = null;
                  if (logger != null) {
                    PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, e.getMessage());
                    AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                    logger.dispatch(err);
                  }
                }
              }
              video = new VideoAdOptions();
              video.mediaFiles = files;
              // The creative's duration is stored in skipOffset.
              video.skipOffset = duration;
              
              if (clickThrough != null) {
                video.clickThroughUrl = clickThrough;
              }
              if (videoClicks != null) {
                JSONArray clickTrackingReports = ResponseParser.getJsonArray(videoClicks, "clickTracking", "Linear creative has no click tracking.");
                
                if (clickTrackingReports != null) {
                  for (int j = 0; j < clickTrackingReports.length(); j++) {
                    JSONObject clickTrackingJson = ResponseParser.getJsonObjectAt(clickTrackingReports, j, "Click tracking list contains invalid value.");
                    
                    if (clickTrackingJson != null)
                    {
                      String clickTrackingString = ResponseParser.getString(clickTrackingJson, "value", "Click tracking item has no URL.");
                      
                      if (clickTrackingString != null)
                      {
                        URL url = null;
                        try {
                          url = new URL(clickTrackingString);
                        } catch (MalformedURLException e) {
                          if (logger != null) {
                            PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Could not parse click tracking URL: " + clickTrackingString);
                            AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                            logger.dispatch(err);
                          }
                        }
                        
                        if (url != null)
                        {
                          // Click tracking URLs go into the creative's own trackingEvents as
                          // CREATIVE_CLICK_THROUGH.
                          video.trackingEvents.addEventUrl(TrackingEvent.CREATIVE_CLICK_THROUGH, url, true);
                        }
                      }
                    }
                  }
                }
              }
            }
            if (video != null) {
              parseTrackingEvents(linear, video);
              
              creativeJson.optInt("sequence", 0);
              creativeResource.add(video);
            }
          }
          else if (nonlinear != null) {
            try {
              // A JSONException here stops the loop; nonlinears already added stay in
              // creativeResource.
              JSONArray creativeJSon = nonlinear.getJSONArray("nonLinear");
              
              for (int j = 0; j < creativeJSon.length(); j++) {
                JSONObject nonLinearJSon = creativeJSon.getJSONObject(j);
                WrapperAd nonLinearAd = parseNonLinear(nonLinearJSon);
                if (nonLinearAd != null) {
                  // Tracking events come from the nonLinearAds container, so every nonlinear in it
                  // receives the same container-level events. Click tracking, by contrast, comes
                  // from each entry.
                  parseTrackingEvents(nonlinear, nonLinearAd);
                  parseNonLinearClickTracking(nonLinearJSon, nonLinearAd);
                  creativeJson.optInt("sequence", 0);
                  creativeResource.add(nonLinearAd);
                }
              }
            } catch (JSONException e) {
              if (logger != null) {
                PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, e.getMessage());
                AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                logger.dispatch(err);
              }
            }
          }
          else if (companions != null) {
            try {
              // A missing "companion" array throws, and the error is logged with the exception
              // message.
              JSONArray companionJSon = companions.getJSONArray("companion");
              if (companionJSon.length() == 0)
              {
                if (logger != null) {
                  PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Creative has empty companion array.");
                  AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                  logger.dispatch(err);
                }
              }
              else
              {
                for (int j = 0; j < companionJSon.length(); j++) {
                  JSONObject companionObject = companionJSon.getJSONObject(j);
                  // Companions that fail parseCompanion are skipped silently here.
                  InlineAd companionResource = parseCompanion(companionObject);
                  if (companionResource != null) {
                    parseTrackingEvents(companionObject, companionResource);
                    
                    creativeJson.optInt("sequence", 0);
                    creativeResource.add(companionResource);
                  }
                }
              }
            } catch (JSONException e) {
              if (logger != null) {
                PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, e.getMessage());
                AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                logger.dispatch(err);
              }
            }
          } else {
            if (logger != null) {
              PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "Creative has unknown type.");
              AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
              logger.dispatch(err);
            }
            // An unrecognised creative contributes nothing.
            creativeResource = new ArrayList();
          }
          
          // Every parsed creative is finished with adInfo values. Linears get timeouts, skip
          // settings and a replay mode; companions are matched against adInfo companions by id.
          for (BaseAd baseAd : creativeResource)
          {
            boolean isCompanion = false;
            if ((baseAd instanceof VideoAdOptions)) {
              VideoAdOptions linearAd = (VideoAdOptions)baseAd;
              // lastCompletion overrides lastImpression when present. With lastImpression 5 and no
              // lastCompletion the timeout is 5; with both keys set, it takes lastCompletion.
              linearAd.timeoutMillis = adInfo.optLong("lastImpression", 0L);
              linearAd.timeoutMillis = adInfo.optLong("lastCompletion", linearAd.timeoutMillis);
              // skipReset is parsed as a time offset into opacity, with "0" when the key is
              // absent.
              linearAd.opacity = ResponseParser.parseTimeOffset(adInfo.optString("skipReset", "0"));
              
              // "skipoffset" is preferred over "skipOffset"; passing null as the default makes a
              // missing lowercase key detectable. With neither key, the value is "0%".
              String skip = adInfo.optString("skipoffset", null);
              if (skip == null) {
                skip = adInfo.optString("skipOffset", "0%");
              }
              // A percentage enables the creative and stores the number without the sign, so "25%"
              // gives 25 and "abc%" gives 0. Any other text is parsed as a time offset, and NaN
              // becomes 0. enabled is set only on the percentage path, which includes the "0%"
              // default.
              if (skip.endsWith("%")) {
                linearAd.enabled = true;
                try {
                  linearAd.volume = Float.parseFloat(skip.replace("%", ""));
                }
                catch (NumberFormatException e) {
                  linearAd.volume = 0.0F;
                }
              }
              else {
                linearAd.volume = ResponseParser.parseTimeOffset(skip);
                if (Float.isNaN(linearAd.volume)) {
                  linearAd.volume = 0.0F;
                }
              }
              
              // optString yields an empty string for a missing key. A missing showSkipButton
              // therefore takes the default branch, logs an unknown-mode warning with empty
              // quotes, and leaves the mode null.
              String skipMode = adInfo.optString("showSkipButton");
              VideoAdOptions.ReplayMode mode = null;
              
              if (skipMode != null) {
                switch (skipMode)
                {
                case "always": 
                  mode = VideoAdOptions.ReplayMode.ALWAYS;
                  break;
                
                case "after_first_impression": 
                  mode = VideoAdOptions.ReplayMode.AFTER_FIRST_COMPLETION;
                  break;
                
                case "never": 
                  mode = VideoAdOptions.ReplayMode.NEVER;
                  break;
                
                default: 
                  mode = null;
                  if (logger != null) {
                    PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, String.format("Linear creative has unknown skip button mode '%s'.", new Object[] { skipMode }));
                    AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                    logger.dispatch(err);
                  }
                  break;
                }
              }
              linearAd.replayMode = mode;
            }
            else if ((baseAd instanceof InlineAd)) {
              InlineAd companion = (InlineAd)baseAd;
              try {
                // Without an adInfo "companions.companion" array, getJSONObject throws, the
                // exception message is logged, and the companion is not attached.
                JSONArray companionsArray = adInfo.getJSONObject("companions").getJSONArray("companion");
                
                if (companionsArray.length() != 0) {
                  String companionId = null;
                  // companionId keeps its value across entries that have no "id". For adInfo
                  // companions [{id "a"}, {zone "z"}] and a companion titled "a", the second entry
                  // still matches and supplies the zone.
                  for (int j = 0; j < companionsArray.length(); j++) {
                    if (companionsArray.getJSONObject(j).has("id")) {
                      companionId = ResponseParser.getString(companionsArray.getJSONObject(j), "id", "companionAdInfo has no identifier");
                    }
                    
                    // A companion is kept only when an adInfo companion with its id also has a
                    // "zone". Otherwise it is attached to nothing, since companions never go into
                    // the creative list.
                    if (companion.title.equals(companionId)) {
                      if (companionsArray.getJSONObject(j).has("customaid")) {
                        String customaid = ResponseParser.getString(companionsArray.getJSONObject(j), "customaid", "companionAdInfo has no customaid");
                        
                        if (customaid != null) {
                          // customaid becomes the companion's description, and a later matching
                          // entry can overwrite it.
                          companion.description = customaid;
                        }
                      }
                      if (companionsArray.getJSONObject(j).has("zone")) {
                        String zone = ResponseParser.getString(companionsArray.getJSONObject(j), "zone", "companionAdInfo has no zone");
                        
                        if (zone != null) {
                          // The zone goes into advertiser and the companion is added to
                          // ret.events; the break makes this happen at most once per companion.
                          companion.advertiser = zone;
                          ret.events.add(companion);
                          break;
                        }
                      }
                    }
                  }
                }
              } catch (JSONException e) {
                if (logger != null) {
                  PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, e.getMessage());
                  AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
                  logger.dispatch(err);
                }
              }
              // Companions are flagged here whether or not they were attached.
              isCompanion = true;
            }
            // Every creative points back to its owning ad. Only non-companions are counted as
            // creatives.
            baseAd.resource = ret;
            if (!isCompanion)
              ret.companions.add(baseAd);
          }
        }
      }
    }
    // An inline ad needs at least one linear or nonlinear creative; a wrapper may have none.
    if ((!hasWrapper) && (ret.companions.size() == 0)) {
      return null;
    }
    // adInfo is applied only after the creatives are read, so an ad rejected above never gets
    // these fields.
    applyAdInfo(ret, adInfo);
    
    JSONObject extensions_ = ResponseParser.getJsonObject(inLine, "extensions", "Ad has no extensions.");
    
    JSONObject adServerExtension = null;
    if (extensions_ != null) {
      JSONArray elements = ResponseParser.getJsonArray(extensions_, "extension", "Ad has no extension list.");
      if (elements != null) {
        for (int k = 0; k < elements.length(); k++) {
          JSONObject candidate = elements.optJSONObject(k);
          
          if ("AdServer".equals(candidate.optString("type"))) {
            adServerExtension = candidate;
            break;
          }
        }
      }
    }
    JSONObject extensionImpressions = null;
    if (adServerExtension != null) {
      extensionImpressions = ResponseParser.getJsonObject(adServerExtension, "viewableImpression", "Ad extension has no viewableImpression.");
    }
    // Viewable impressions are read from the AdServer extension and then from inLine, and both add
    // to the same sharedState.
    if (extensionImpressions != null) {
      parseViewableImpression(ret, extensionImpressions);
    }
    JSONObject impressionsJson = ResponseParser.getJsonObject(inLine, "viewableImpression", "Inline/wrapper has no viewableImpression.");
    
    if (impressionsJson != null) {
      parseViewableImpression(ret, impressionsJson);
    }
    
    JSONObject verifications = ResponseParser.getJsonObject(inLine, "extensions", "Ad has no extensions.");
    
    JSONArray verificationsArray = null;
    if (verifications != null) {
      JSONArray extensionArray = ResponseParser.getJsonArray(verifications, "extension", "Ad has no extension list.");
      
      if (extensionArray != null) {
        JSONObject adVerifications = null;
        // This loop does not break, so the last extension typed "AdVerifications" wins.
        for (int k = 0; k < extensionArray.length(); k++) {
          JSONObject currentExtension = extensionArray.optJSONObject(k);
          if ("AdVerifications".equals(currentExtension.optString("type"))) {
            adVerifications = ResponseParser.getJsonObject(currentExtension, "adVerifications", "No AdVerifications data found in Extension with type 'AdVerifications'.");
          }
        }
        if (adVerifications != null) {
          verificationsArray = ResponseParser.getJsonArray(adVerifications, "verification", "No Verification nodes found in AdVerifications.");
        }
      }
    }
    if (verificationsArray != null) {
      parseAdVerifications(ret, verificationsArray);
    }
    
    // A direct "adVerifications" object on inLine is read as well, and its entries are appended to
    // those from the extension.
    JSONObject verifications_ = ResponseParser.getJsonObject(inLine, "adVerifications", "Inline/wrapper has no AdVerifications.");
    
    JSONArray verificationsArray_ = null;
    if (verifications_ != null) {
      verificationsArray_ = ResponseParser.getJsonArray(verifications_, "verification", "No Verification nodes found in AdVerifications.");
    }
    if (verificationsArray_ != null) {
      parseAdVerifications(ret, verificationsArray_);
    }
    
    if (!hasWrapper) {
      // This runs after applyAdInfo, so an inline ad ends up enabled even when requestType was
      // "lazy". Wrappers keep the value applyAdInfo left.
      ret.enabled = true;
    }
    
    return ret;
  }
  
  /**
   * Validates one nonlinear entry and returns a WrapperAd carrying its resource list in childAds.
   * minSuggestedDuration is optional, but when present it must parse to a non-NaN time offset, and
   * its value is not stored. Height and width are required and only validated. Resources are read
   * with the nonlinear click key.
   */
  public final WrapperAd parseNonLinear(JSONObject nonLinearJSon)
  {
    if (nonLinearJSon.has("minSuggestedDuration")) {
      String duration = ResponseParser.getString(nonLinearJSon, "minSuggestedDuration", "nonLinear creative has no duration.");
      if (duration == null) {
        return null;
      }
      if (Float.isNaN(ResponseParser.parseTimeOffset(duration))) {
        if (logger != null) {
          PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidResponse, "nonLinear creative has invalid duration.");
          AdErrorEvent err = new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, error);
          logger.dispatch(err);
        }
        return null;
      }
    }
    
    int height = ResponseParser.getInt(nonLinearJSon, "height", "nonLinearJson has no height");
    if (height == Integer.MIN_VALUE) {
      return null;
    }
    int width = ResponseParser.getInt(nonLinearJSon, "width", "nonLinearJson has no width");
    if (width == Integer.MIN_VALUE) {
      return null;
    }
    WrapperAd nonLinearResource = new WrapperAd();
    
    nonLinearResource.childAds = parseResources(nonLinearJSon, true);
    
    return nonLinearResource;
  }
}
