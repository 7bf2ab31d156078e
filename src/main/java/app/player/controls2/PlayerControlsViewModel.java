package app.player.controls2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.a0_2;
import androidx.lifecycle.x_2;

import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import app.ads.Pair2;

import app.playback3.PlayerListener;

import logging.Logger2;

/**
 * VM for player controls
 */
public class PlayerControlsViewModel extends ViewModel {

    /**
     * States are boxed Integers compared with equals, so a null state matches none of them.
     */
    public static final Integer STATE_HIDDEN = 0;
    public static final Integer STATE_PEEK = 1;
    public static final Integer STATE_CURRENT = 2;
    public static final Integer STATE_EXTENDED = 3;
    public static final Integer STATE_PLAYBACK_SETTINGS = 4;

    private a0_2<Integer> controlsState = new a0_2<>();
    private a0_2<Pair2<VideoMetadata, PlayerListener.QueryOptions>> videoMetadata = new a0_2<>();
    private a0_2<ChannelItem> channelItem = new a0_2<>();
    public a0_2<Boolean> visibility = new a0_2<>();
    private Boolean visible;

    /**
     * A channel change hides all controls, whatever the current state.
     */
    public void onChannelChanged() {
        Logger2.log("onChannelChanged");

        controlsState.q(STATE_HIDDEN);
    }

    /**
     * Taps only toggle between hidden and peek; in current, extended or playback settings a tap
     * does nothing.
     */
    public void onSingleTap() {
        Integer state = controlsState.e();
        Logger2.log("onSingleTap, current state: %s", state);

        if (STATE_HIDDEN.equals(state)) {
            Logger2.log("showing peek");
            this.controlsState.q(STATE_PEEK);
        } else if (STATE_PEEK.equals(state)) {
            Logger2.log("showing no controls");
            this.controlsState.q(STATE_HIDDEN);
        }
    }

    /**
     * Showing forces peek from any other state, current and extended included; hiding only leaves
     * peek.
     */
    public void onControlsShownChanged(boolean shown) {
        Integer state = controlsState.e();
        Logger2.log("Players controls shown: %s, current state: %s", shown, state);

        if (shown) {
            if (!STATE_PEEK.equals(state)) {
                Logger2.log("Showing peek");
                this.controlsState.q(STATE_PEEK);
            } else {
                Logger2.log("Already in peek state. Ignoring.");
            }
        } else {
            if (STATE_PEEK.equals(state)) {
                Logger2.log("Showing no controls");
                this.controlsState.q(STATE_HIDDEN);
            } else {
                Logger2.log("Not in a peek state. Ignoring.");
            }
        }
    }

    public void onCurrentEventDataUpdated(ChannelItem channelItem) {
        // A null item is dropped and the last channel item is kept.
        if (channelItem != null) {
            Logger2.log("onCurrentEventDataUpdated: %s", channelItem.getCurrentEvent());
            this.channelItem.q(channelItem);
        }
    }

    public void onCurrentFocused() {
        Logger2.log("onCurrentFocused");

        // Extended stays as it is, so focusing current never collapses it.
        Integer state = controlsState.e();
        if (STATE_CURRENT.equals(state)) {
            return;
        }
        if (STATE_EXTENDED.equals(state)) {
            return;
        }

        Logger2.log("Switching to 'current' view");
        controlsState.q(STATE_CURRENT);
    }

    public void onBrowseCurrentDismissed() {
        Logger2.log("onBrowseCurrentDismissed");

        Integer state = controlsState.e();
        if (!STATE_HIDDEN.equals(state)) {
            Logger2.log("Hiding all controls");
            controlsState.q(STATE_HIDDEN);
        }
    }

    /**
     * Extended can be entered from any state, hidden included.
     */
    public void onExtendedFocused() {
        Logger2.log("onExtendedFocused");

        Integer state = controlsState.e();
        if (STATE_EXTENDED.equals(state)) {
            return;
        }

        Logger2.log("Switching to 'extended' view");
        controlsState.q(STATE_EXTENDED);
    }


    public void onExtendedDismissed() {
        Logger2.log("onExtendedDismissed");

        Integer state = controlsState.e();
        // Only extended falls back to current; other states are left alone.
        if (!STATE_EXTENDED.equals(state)) {
            Logger2.log("not in extended state, ignoring");
            return;
        }

        Logger2.log("showing browse current");
        controlsState.q(STATE_CURRENT);
    }

    public void onPlaybackSettingsFocused() {
        Logger2.log("onPlaybackSettingsFocused");

        // Settings open from any state, and dismissing them hides everything rather than restoring
        // the prior state.
        Integer state = controlsState.e();
        if (STATE_PLAYBACK_SETTINGS.equals(state)) {
            return;
        }

        Logger2.log("Switching to 'Playback Settings' view");
        controlsState.q(STATE_PLAYBACK_SETTINGS);
    }

    public void onPlaybackSettingsDismissed() {
        Logger2.log("onPlaybackSettingsDismissed");

        Integer state = controlsState.e();
        if (STATE_HIDDEN.equals(state)) {
            return;
        }

        Logger2.log("showing no controls");
        controlsState.q(STATE_HIDDEN);
    }

    public x_2<Integer> getControlsState() {
        return controlsState;
    }

    public x_2<ChannelItem> getChannelItem() {
        return channelItem;
    }

    public x_2<Pair2<VideoMetadata, PlayerListener.QueryOptions>> getVideoMetadata() {
        return videoMetadata;
    }

    public void setMetadata(VideoMetadata videoMetadata, PlayerListener.QueryOptions queryOptions) {
        this.videoMetadata.q(new Pair2<>(videoMetadata, queryOptions));
    }

    /**
     * Returns true only when back was used to leave the current state; false lets the caller
     * handle back.
     */
    public boolean onBackPressed() {
        Logger2.log("onBackPressed");
        Integer state = controlsState.e();

        if (STATE_CURRENT.equals(state)) {
            Logger2.log("Switching to 'peek' view");
            controlsState.q(STATE_HIDDEN);
            return true;
        }

        return false;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    /**
     * Null until setVisible is first called.
     */
    public Boolean getVisible() {
        return visible;
    }
}
