/*
 * Response listener that ignores both outcomes; TrackerRequest passes it when firing an error-code
 * tracker.
 */
package com.velmenix.pulse;

public final class EmptyRequestCallback implements UrlFetcher.ResponseListener {
  @Override
  public final void onSuccess(String body) {
    // Intentionally empty
  }
  @Override
  public final void onFailure(PulseError error) {
    // Intentionally empty
  }
}
