/*
 * Tracks which layer of the player controls is on screen as one integer state held in LiveData. It
 * moves that state between hidden, peek, current, extended and playback settings when the UI
 * reports taps, focus, dismissals and back presses. Most handlers read the current value and set a
 * new one only if the move is allowed and changes something, so repeated events send observers no
 * extra updates. It also passes channel data and video metadata on to observers.
 */
package app.player.controls2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import app.ads.Pair2;

import app.playback3.PlayerListener;

import logging.TimberLogger;

/**
 * VM for player controls
 */
public class PlayerControlsViewModel extends ViewModel {

    /**
     * The state codes are boxed Integers and are compared with equals, since the LiveData value is
     * null until a handler first sets it.
     */
    public static final Integer STATE_HIDDEN = 0;
    public static final Integer STATE_PEEK = 1;
    public static final Integer STATE_CURRENT = 2;
    public static final Integer STATE_EXTENDED = 3;
    public static final Integer STATE_PLAYBACK_SETTINGS = 4;

    /**
     * This has no value at first, so every equals check fails until a state is set. On a new model
     * onSingleTap does nothing and onBackPressed returns false.
     */
    private MutableLiveData<Integer> controlsState = new MutableLiveData<>();
    private MutableLiveData<Pair2<VideoMetadata, PlayerListener.QueryOptions>> videoMetadata = new MutableLiveData<>();
    private MutableLiveData<ChannelItem> channelItem = new MutableLiveData<>();
    public MutableLiveData<Boolean> visibility = new MutableLiveData<>();
    /**
     * This plain field is separate from the visibility LiveData, so setVisible does not notify
     * that LiveData's observers.
     */
    private Boolean visible;

    public void onChannelChanged() {
        TimberLogger.log("onChannelChanged");

        controlsState.setValue(STATE_HIDDEN);
    }

    public void onSingleTap() {
        Integer state = controlsState.getValue();
        TimberLogger.log("onSingleTap, current state: %s", state);

        // A tap only toggles between hidden and peek. In the current, extended or playback
        // settings state a tap leaves the state unchanged.
        if (STATE_HIDDEN.equals(state)) {
            TimberLogger.log("showing peek");
            this.controlsState.setValue(STATE_PEEK);
        } else if (STATE_PEEK.equals(state)) {
            TimberLogger.log("showing no controls");
            this.controlsState.setValue(STATE_HIDDEN);
        }
    }

    public void onControlsShownChanged(boolean shown) {
        Integer state = controlsState.getValue();
        TimberLogger.log("Players controls shown: %s, current state: %s", shown, state);

        // A shown event moves any other state, even extended, to peek. A hidden event returns to
        // hidden only from peek, so deeper views stay when the widget hides.
        if (shown) {
            if (!STATE_PEEK.equals(state)) {
                TimberLogger.log("Showing peek");
                this.controlsState.setValue(STATE_PEEK);
            } else {
                TimberLogger.log("Already in peek state. Ignoring.");
            }
        } else {
            if (STATE_PEEK.equals(state)) {
                TimberLogger.log("Showing no controls");
                this.controlsState.setValue(STATE_HIDDEN);
            } else {
                TimberLogger.log("Not in a peek state. Ignoring.");
            }
        }
    }

    public void onCurrentEventDataUpdated(ChannelItem channelItem) {
        // A null item is dropped, so observers keep the last channel they received.
        if (channelItem != null) {
            TimberLogger.log("onCurrentEventDataUpdated: %s", channelItem.getCurrentEvent());
            this.channelItem.setValue(channelItem);
        }
    }

    public void onCurrentFocused() {
        TimberLogger.log("onCurrentFocused");

        Integer state = controlsState.getValue();
        // Focus on current does not pull the view out of extended, which stays until
        // onExtendedDismissed runs.
        if (STATE_CURRENT.equals(state)) {
            return;
        }
        if (STATE_EXTENDED.equals(state)) {
            return;
        }

        TimberLogger.log("Switching to 'current' view");
        controlsState.setValue(STATE_CURRENT);
    }

    public void onBrowseCurrentDismissed() {
        TimberLogger.log("onBrowseCurrentDismissed");

        Integer state = controlsState.getValue();
        if (!STATE_HIDDEN.equals(state)) {
            TimberLogger.log("Hiding all controls");
            controlsState.setValue(STATE_HIDDEN);
        }
    }

    public void onExtendedFocused() {
        TimberLogger.log("onExtendedFocused");

        Integer state = controlsState.getValue();
        // Extended can be reached from any other state, including hidden.
        if (STATE_EXTENDED.equals(state)) {
            return;
        }

        TimberLogger.log("Switching to 'extended' view");
        controlsState.setValue(STATE_EXTENDED);
    }


    public void onExtendedDismissed() {
        TimberLogger.log("onExtendedDismissed");

        Integer state = controlsState.getValue();
        // A dismissal returns to current only from extended. From playback settings, for example,
        // it is ignored.
        if (!STATE_EXTENDED.equals(state)) {
            TimberLogger.log("not in extended state, ignoring");
            return;
        }

        TimberLogger.log("showing browse current");
        controlsState.setValue(STATE_CURRENT);
    }

    public void onPlaybackSettingsFocused() {
        TimberLogger.log("onPlaybackSettingsFocused");

        Integer state = controlsState.getValue();
        if (STATE_PLAYBACK_SETTINGS.equals(state)) {
            return;
        }

        TimberLogger.log("Switching to 'Playback Settings' view");
        controlsState.setValue(STATE_PLAYBACK_SETTINGS);
    }

    public void onPlaybackSettingsDismissed() {
        TimberLogger.log("onPlaybackSettingsDismissed");

        Integer state = controlsState.getValue();
        // Every state other than hidden is cleared here, not only playback settings.
        if (STATE_HIDDEN.equals(state)) {
            return;
        }

        TimberLogger.log("showing no controls");
        controlsState.setValue(STATE_HIDDEN);
    }

    public LiveData<Integer> getControlsState() {
        return controlsState;
    }

    public LiveData<ChannelItem> getChannelItem() {
        return channelItem;
    }

    public LiveData<Pair2<VideoMetadata, PlayerListener.QueryOptions>> getVideoMetadata() {
        return videoMetadata;
    }

    public void setMetadata(VideoMetadata videoMetadata, PlayerListener.QueryOptions queryOptions) {
        // Metadata and query options are sent together in one pair, so observers never see one
        // without the other.
        this.videoMetadata.setValue(new Pair2<>(videoMetadata, queryOptions));
    }

    public boolean onBackPressed() {
        TimberLogger.log("onBackPressed");
        Integer state = controlsState.getValue();

        // Back is consumed only in current, which goes straight to hidden. In any other state the
        // method returns false, so the caller handles back itself.
        if (STATE_CURRENT.equals(state)) {
            TimberLogger.log("Switching to 'peek' view");
            controlsState.setValue(STATE_HIDDEN);
            return true;
        }

        return false;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public Boolean getVisible() {
        return visible;
    }
}
