/*
 * Process-wide Pulse setup held in one lazily created instance. setHost builds the
 * PassbackRequester and hooks a SessionEventForwarder onto its dispatcher. setErrorListener
 * installs the callback that the context's own AdErrorReporter forwards to. createSession refuses
 * to run until setHost has succeeded, and each call replaces the static currentSession.
 */
package com.velmenix.pulse;

import ad.tracking.AdPlayer;
import ad.tracking.EventListener;
import ad.tracking.PlayerUtils;
import ad.tracking.SessionEventForwarder;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

public class PulseContext {
  public static boolean enabled;
  public static AdSessionManager currentSession;
  public AdErrorReporter dispatcher;
  public PassbackRequester config;
  public long epochMillis;

  /**
   * The instance is created the first time this holder class is used, through the JVM's class
   * initialisation.
   */
  public static final class SingletonHolder {
    public static final PulseContext instance = new PulseContext();
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static void setEnabled(boolean enabled) {
    PulseContext.enabled = enabled;
  }
  
  /**
   * Sets the Pulse host and creates the connection configuration for it.
   *
   * @param host The Pulse host URL.
   */
  public static void setHost(String host, String appName, String secretKey) {
    PulseContext context = SingletonHolder.instance;
    // A malformed host reports the problem and returns early, which leaves any earlier config in
    // place and adds no forwarder.
    try {
      URL url = new URL(host);
      context.config = new PassbackRequester(appName, url, secretKey);
    } catch (MalformedURLException error) {
      PlayerUtils.reportToPulse("Can't create URL from host string");
      error.printStackTrace();
      return;
    }
    
    SessionEventForwarder forwarder = new SessionEventForwarder(context);
    // Each successful call registers another forwarder on the new config's dispatcher.
    context.getConfig().dispatcher.listeners.add(forwarder);
  }
  
  public static void setErrorListener(EventListener callback) {
    SingletonHolder.instance.errorListener = callback;
  }
  
  public static AdPlayer createSession(ContentMetadata contentData, AdRequestSettings requestSettings) {
    PulseContext context = SingletonHolder.instance;
    if (context.getConfig() == null) {
      throw new RuntimeException("Need to set Pulse host before creating a session.");
    }

    if (requestSettings == null) {
      requestSettings = new AdRequestSettings();
    }
    // Settings are frozen after any default is supplied, so the session always receives frozen
    // settings.
    requestSettings.freeze();

    currentSession = new AdSessionManager(context);
    currentSession.playbackMode = requestSettings.getPlaybackMode();
    return new PulseSession(context, contentData, requestSettings, currentSession);
  }

  public final AdErrorReporter getDispatcher() {
    return dispatcher;
  }
  public final PassbackRequester getConfig() {
    return config;
  }
  public EventListener errorListener;
  public PulseContext() {
    dispatcher = new AdErrorReporter();

    dispatcher.addListener(new EventListener() {
      @Override
      public final void onEvent(AdErrorEvent event) {
        // Reads errorListener as each event arrives, so a listener set after construction still
        // receives events.
        if(errorListener != null) {
          errorListener.onEvent(event);
        }
      }
    });

    Calendar calendar = Calendar.getInstance();

    // As in PlaybackState, the epoch is set 100 days before now.
    calendar.add(Calendar.DAY_OF_MONTH, -100);
    epochMillis = calendar.getTimeInMillis();
  }
}
