/*
 * Holds one boolean active flag as a Kotlin StateFlow that starts false; callers flip it with the
 * two setters and observe it only through the read-only view.
 */
package com.seltetor.player.component;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class PlaybackServiceState {
    private MutableStateFlow<Boolean> _isActive = StateFlowKt.MutableStateFlow(false);
    private final StateFlow<Boolean> isActive = FlowKt.asStateFlow(_isActive);

    public final StateFlow<Boolean> isActive(){
        return this.isActive;
    }
    public final void setIsActive(){
        _isActive.setValue(true);
    }
    public final void setIsInActive(){
        _isActive.setValue(false);
    }

    /**
     * True only while the flag is false, so a start is allowed only when not already active.
     */
    public final boolean readyToStart(){
        return !this._isActive.getValue().booleanValue();
    }
}
