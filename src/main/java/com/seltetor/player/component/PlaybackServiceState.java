package com.seltetor.player.component;

import k20.h_2;
import k20.k0_2;
import k20.m0_2;
import k20.v_2;

public final class PlaybackServiceState {
    private v_2<Boolean> _isActive = m0_2.a(false);
    /**
     * Callers get isActive; only setIsActive and setIsInActive write the private _isActive behind
     * it.
     */
    private final k0_2<Boolean> isActive = h_2.b(_isActive);

    public final k0_2<Boolean> isActive(){
        return this.isActive;
    }
    public final void setIsActive(){
        _isActive.setValue(true);
    }
    public final void setIsInActive(){
        _isActive.setValue(false);
    }

    /**
     * Starts inactive, so this is true until setIsActive and true again after setIsInActive.
     */
    public final boolean readyToStart(){
        return !this._isActive.getValue().booleanValue();
    }
}
