package com.velmenix.pulse;

import ad.tracking.AdBreak;

/**
 * Clears the session's request-in-progress flag, then forwards the result to the callback.
 */
public final class SessionCompletionListener implements PassbackRequester.PassbackCallback {
    public final AdBreak session;
    public final PassbackRequester.PassbackCallback callback;

    /**
     * requestInProgress is cleared before forwarding on both paths, so the callback sees the
     * session as free for a new request.
     */
    @Override
    public void onFailure(PulseError error) {
        this.session.requestInProgress = false;
        callback.onFailure(error);
    }

    @Override
    public void onSuccess(AdBreak session) {
        // The flag is cleared on the session given at construction, not on the one delivered.
        this.session.requestInProgress = false;
        callback.onSuccess(session);
    }

    public SessionCompletionListener(AdBreak session, PassbackRequestCallback callback) {
        this.session = session;
        this.callback = callback;
    }
}
