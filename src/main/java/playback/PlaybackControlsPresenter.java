/*
 * Extends the leanback transport glue with rewind, fast-forward, settings and an optional
 * picture-in-picture action, and routes their clicks to a PlaybackListener. The constructor
 * creates the action objects and their icons. onCreatePrimaryActions() adds them to the primary
 * row after the glue's own controls, including picture-in-picture only when the device supports
 * trailers and the settings do not disable them. onActionClicked() compares actions by identity.
 * The four added actions go to handleAction(), which turns seeks into clamped target positions
 * using the skip time from the settings store, and every other action falls back to the glue.
 */
package playback;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import app.network2.NetworkProvider;
import app.res.DrawableIds;
import settings.SettingsRepository;

public class PlaybackControlsPresenter <T extends PlayerAdapter> extends PlaybackTransportControlGlue<T> {

    /**
     * Actions are compared by reference in isPlaybackAction() and handleAction(), so these exact
     * instances must be the ones added to the row.
     */
    private PlaybackControlsRow.PlayPauseAction progressAction;
    private PlaybackControlsRow.FastForwardAction fastForwardAction;
    private PlaybackControlsRow.RewindAction rewindAction;
    private PlaybackControlsRow.MoreActions settingsAction;
    private PlaybackControlsRow.PictureInPictureAction trailerAction;
    /**
     * The listener may be null; each branch of handleAction() checks it, and the click is then
     * ignored.
     */
    private PlaybackListener listener;
    private SettingsRepository settings;

    public PlaybackControlsPresenter(Activity activity, T model) {
        super(activity, model);
        settings = NetworkProvider.INSTANCE.getSettingsStore();
        progressAction = new PlaybackControlsRow.PlayPauseAction(activity);
        fastForwardAction = new PlaybackControlsRow.FastForwardAction(activity);
        rewindAction = new PlaybackControlsRow.RewindAction(activity);
        settingsAction = new PlaybackControlsRow.MoreActions(activity);
        trailerAction = new PlaybackControlsRow.PictureInPictureAction(activity);

        Drawable defaultFfwdIcon = ContextCompat.getDrawable(getContext(), DrawableIds.ic_player_ffwd_round_android);
        Drawable defaultRwdIcon = ContextCompat.getDrawable(getContext(), DrawableIds.ic_player_rew_round_android);
        Drawable defaultSettingsColorIcon = ContextCompat.getDrawable(getContext(), DrawableIds.ic_settings_tv_white);

        fastForwardAction.setIcon(defaultFfwdIcon);
        rewindAction.setIcon(defaultRwdIcon);
        settingsAction.setIcon(defaultSettingsColorIcon);
    }

    private void handleAction(Action action) {
        if (action == progressAction) {
            super.onActionClicked(action);
            PlaybackControlsRow.MultiAction progressAction = (PlaybackControlsRow.MultiAction) action;
            progressAction.nextIndex();
            refreshProgressRow(progressAction);
        } else if (action == fastForwardAction) {

            if (listener != null) {
                // The target is the current position plus the configured skip time, capped at the
                // duration. For example, at 50,000 ms with a 10 s skip and a 55,000 ms duration,
                // it seeks to 55,000.
                listener.onSeekForward(Math.min(getPlayerAdapter().getCurrentPosition() + settings.getPlayerSkipTime().toMillis(), getDuration()));
            }
        } else if (action == rewindAction) {

            if (listener != null) {
                // The target is the current position minus the skip time, floored at zero. For
                // example, at 4,000 ms with a 10 s skip, it seeks to 0.
                listener.onSeekBackward(Math.max(0L, getPlayerAdapter().getCurrentPosition() - settings.getPlayerSkipTime().toMillis()));
            }
        } else if (action == settingsAction) {

            if (listener != null) {
                listener.onSettingsClicked();
            }
        } else if (action == trailerAction) {

            if (listener != null) {

                listener.onPictureInPictureClicked();
            }
        } else {
            Toast.makeText(getContext(), action.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private ArrayObjectAdapter getPrimaryAdapter() {
        // The controls row does not exist before the glue sets it up, so callers must handle a
        // null adapter.
        if (getControlsRow() == null) return null;
        return (ArrayObjectAdapter) getControlsRow().getPrimaryActionsAdapter();
    }

    private ArrayObjectAdapter getSecondaryAdapter() {
        if (getControlsRow() == null) return null;
        return (ArrayObjectAdapter) getControlsRow().getSecondaryActionsAdapter();
    }

    /**
     * Looks in the primary adapter first, then the secondary one; notifyArrayItemRangeChanged(pos, 1) is called only on the
     * adapter that holds the action, and nothing is refreshed if neither does.
     */
    private void refreshProgressRow(PlaybackControlsRow.MultiAction action) {

        int pos = getPrimaryAdapter() != null ? getPrimaryAdapter().indexOf(action) : -1;
        if (pos >= 0) {
            getPrimaryAdapter().notifyArrayItemRangeChanged(pos, 1);
        } else {
            // Try secondary adapter
            if (getSecondaryAdapter() != null) {
                pos = getSecondaryAdapter().indexOf(action);
                if (pos >= 0) {
                    getSecondaryAdapter().notifyArrayItemRangeChanged(pos, 1);
                }
            }
        }
    }

    @Override
    protected void onCreatePrimaryActions(ArrayObjectAdapter adapter) {
        // Super is called first, so the glue's play/pause control keeps its place ahead of the
        // added actions.
        super.onCreatePrimaryActions(adapter);
        adapter.add(rewindAction);
        adapter.add(fastForwardAction);
        adapter.add(settingsAction);
        if (NetworkProvider.INSTANCE.getDeviceInfoService().isTrailerSupported() && !NetworkProvider.INSTANCE
            .getSettingsStore().isTrailerDisabled()) {
            adapter.add(trailerAction);
        }
    }

    @Override
    public void onActionClicked(Action action) {
        if (isPlaybackAction(action)) {
            handleAction(action);
        } else {
            // Play/pause and any action not created here go to the glue's default handling.
            super.onActionClicked(action);
        }
    }

    public void setSeekControlsHidden(boolean isHidden) {
        // Only the true case acts: it removes both seek actions from the primary row if the row
        // exists, and false leaves the row unchanged.
        if (isHidden) {
            ArrayObjectAdapter primaryAdapter = getPrimaryAdapter();
            if (primaryAdapter != null) {
                primaryAdapter.remove(fastForwardAction);
                primaryAdapter.remove(rewindAction);
            }
        }
    }

    private boolean isPlaybackAction(Action action) {
        return action == fastForwardAction
            || action == rewindAction
            || action == settingsAction
            || action == trailerAction;
    }

    /**
     * Sets the playback listener
     *
     * @param listener an instance to a listener
     */
    public void setPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
    }
}
