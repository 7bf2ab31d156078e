/*
 * Parses a session response body with VastSessionParser. On success it builds a WrapperChain from
 * the parsed AdBreak and stores it in the owning DistributorSession's nextSession, so later cancel
 * calls reach the chain. A parse failure dispatches an INVALID_RESPONSE event and fails the
 * callback. A fetch failure fails the callback only, with no event.
 */
package com.velmenix.pulse;

import ad.tracking.AdBreak;

/**
 * Parses the distributor session response and starts the wrapper chain for it.
 */
public final class SessionResponseHandler implements UrlFetcher.ResponseListener {
    public final DistributorSession session;
    public final PassbackRequester.PassbackCallback callback;
    public final boolean extendedMode;

    public SessionResponseHandler(DistributorSession session, PassbackRequester.PassbackCallback callback, boolean cacheBustingEnforced) {
        this.session = session;
        this.callback = callback;
        this.extendedMode = cacheBustingEnforced;
    }

    @Override
    public void onSuccess(String response) {
        AdBreak adSession;
        try {
            VastSessionParser parser = new VastSessionParser();
            adSession = parser.parseSession(response);
        } catch(PulseException e) {
            session.reporter.dispatch(new AdErrorEvent(
                    AdErrorEvent.ErrorSource.SESSION, AdErrorEvent.ErrorCode.INVALID_RESPONSE, e.error));
            callback.onFailure(e.error);
            return;
        }
        session.nextSession = new WrapperChain(adSession, callback, session.reporter, extendedMode);
    }

    @Override
    public void onFailure(PulseError error) {
        callback.onFailure(error);
    }
}
