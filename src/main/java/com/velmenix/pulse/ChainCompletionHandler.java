/*
 * Holds the passback callback and AdBreak that WrapperChain.loadChain casts back to, to report the
 * whole break's success or failure.
 */
package com.velmenix.pulse;

import ad.tracking.AdBreak;

public final class ChainCompletionHandler implements WrapperChain.ChainCallback {
    public final PassbackRequester.PassbackCallback callback;
    public final AdBreak adBreak;

    public ChainCompletionHandler(PassbackRequester.PassbackCallback callback, AdBreak adBreak) {
        this.callback = callback;
        this.adBreak = adBreak;
    }
}
