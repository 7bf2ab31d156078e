/*
 * Runs one URL fetch with a timeout and reports failures as AdErrorEvents, tagged with the
 * request's source, on an optional EventBus. startRequest wraps the caller's listener and stores
 * the UrlFetcher in task so that cancel can reach it. It also schedules a main-thread watchdog
 * that cancels the fetch and reports a timeout if the fetch is still running. cancel must follow
 * startRequest, because it calls the stored listener.
 */
package com.velmenix.pulse;

import ad.tracking.EventBus;
import ad.tracking.PlayerUtils;
import android.os.Handler;
import android.os.Looper;
import java.net.URL;
import java.util.ArrayList;

public class PulseRequest {
  public final AdErrorEvent.ErrorSource type;
  public ArrayList trackers;
  public static class RequestResponse {}
  public UrlFetcher.ResponseListener listener;
  public UrlFetcher.ResponseInfo response;
  public boolean cancelled = false;
  public UrlFetcher task;
  public EventBus reporter;

  public PulseRequest(EventBus reporter, AdErrorEvent.ErrorSource type) {
    this.reporter = reporter;
    this.type = type;
  }
  
  /**
   * Does nothing unless a fetch is running. Otherwise it marks the request cancelled, stops the
   * fetch, reports REQUEST_CANCELED, and then tells the caller's listener.
   */
  public void cancel(PulseError error) {
    if (task != null && task.isRunning()) {
      cancelled = true;
      if(task.isRunning()){
        task.task.cancel(true);
      }
      if (reporter != null) {
        reporter.dispatch(new AdErrorEvent(type, AdErrorEvent.ErrorCode.REQUEST_CANCELED, error, trackers));
      }
      listener.onFailure(error);
    }
  }
  
  public final void startRequest(URL fetchUrl, float timeout, final UrlFetcher.ResponseListener callback) {
    PlayerUtils.reportToPulse(String.format("Request: Initializing request: %s timeout=%s", fetchUrl.toString(), String.valueOf(timeout)));
    listener = callback;
    response = null;
    // always null, so the checks on it below never pass
    final UrlFetcher.ResponseInfo requestResult = null;

    final UrlFetcher fetcher = this.task = new UrlFetcher(fetchUrl, timeout, new UrlFetcher.ResponseListener() {
        @Override
        public void onSuccess(String body) {
          callback.onSuccess(body);
          if (requestResult != null) {
            throw null;
          }
        }
        
        @Override
          public void onFailure(PulseError error) {
            if (requestResult != null) {
              requestResult.error = error;
            }

            if (reporter != null) {
              // A failure whose code and domain match the watchdog's own timeout error is reported
              // as REQUEST_TIMEOUT; any other failure is reported as REQUEST_FAILED.
              if (error.getCode() == PulseError.ErrorOffset.requestOffset &&
              error.getDomain().equals(PulseError.ErrorDomain.requestDomain)) {
                reporter.dispatch(new AdErrorEvent(type, AdErrorEvent.ErrorCode.REQUEST_TIMEOUT, error, trackers));
              } else {
                reporter.dispatch(new AdErrorEvent(type, AdErrorEvent.ErrorCode.REQUEST_FAILED, error, trackers));
              }
            }

            callback.onFailure(error);
            if (requestResult != null) {
              throw null;
            }
          }
      }, response);

    // Once the fetch has finished this watchdog does nothing, so the caller hears of a timeout
    // only while the fetch is still running.
    Runnable task = new Runnable() {
        @Override
        public void run() {
          if (fetcher.isRunning()) {
            if(fetcher.isRunning()){
              fetcher.task.cancel(true);
            }

            PulseError timeout =
            new PulseError(PulseError.ErrorDomain.requestDomain,
                PulseError.ErrorOffset.requestOffset,
                "The request took too long to complete.");

            if (reporter != null) {
              reporter.dispatch(new AdErrorEvent(type, AdErrorEvent.ErrorCode.REQUEST_TIMEOUT, timeout, trackers));
            }

            if (requestResult != null) {
              response.error = timeout;
            }

            callback.onFailure(timeout);
            if (requestResult != null) {
              throw null;
            }
          }
        }
      };

    // A positive timeout is in seconds, so 12 becomes a 12000 ms delay. Zero or a negative value
    // hands the check to the main thread at once. NaN passes this test and casts to a 0 ms delay.
    if (!(timeout <= 0)) {
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(task, (long) (timeout * 1000));
    } else {
      PlayerUtils.runOnMainThread(task);
    }
  }
}
