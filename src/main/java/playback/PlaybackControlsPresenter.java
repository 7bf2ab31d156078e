package playback;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.leanback.widget.b_2;
import androidx.leanback.widget.c_2;
import androidx.leanback.widget.y0_2;

import app.network2.NetworkProvider;
import app.res.DrawableIds;
import drawable.DrawableLoader;
import playbackglue.BaseRowPresenter;
import playbackglue.ContentModel;
import settings.SettingsRepository;

/**
 * Row presenter that puts rewind, fast-forward, settings and, when allowed, trailer actions on the
 * primary row and forwards their clicks to a PlaybackListener.
 */
public class PlaybackControlsPresenter <T extends ContentModel> extends BaseRowPresenter<T> {

    private y0_2.f_2 progressAction;
    private y0_2.a_2 fastForwardAction;
    private y0_2.g_2 rewindAction;
    private y0_2.b_2 settingsAction;
    private y0_2.e_2 trailerAction;
    private PlaybackListener listener;
    private SettingsRepository settings;

    public PlaybackControlsPresenter(Activity activity, T model) {
        super(activity, model);
        // The seek increment is read from these settings on every click, not cached here.
        settings = NetworkProvider.INSTANCE.getSettingsStore();
        progressAction = new y0_2.f_2(activity);
        fastForwardAction = new y0_2.a_2(activity);
        rewindAction = new y0_2.g_2(activity);
        settingsAction = new y0_2.b_2(activity);
        trailerAction = new y0_2.e_2(activity);

        // Only fast-forward, rewind and settings get an icon here; the trailer and progress
        // actions get none.
        Drawable defaultFfwdIcon = DrawableLoader.getDrawable(getContext(), DrawableIds.ic_player_ffwd_round_android);
        Drawable defaultRwdIcon = DrawableLoader.getDrawable(getContext(), DrawableIds.ic_player_rew_round_android);
        Drawable defaultSettingsColorIcon = DrawableLoader.getDrawable(getContext(), DrawableIds.ic_settings_tv_white);

        fastForwardAction.g(defaultFfwdIcon);
        rewindAction.g(defaultRwdIcon);
        settingsAction.g(defaultSettingsColorIcon);
    }

    /**
     * Matching is by identity, so only the instances created in the constructor are recognised;
     * any other action ends in the toast.
     */
    private void handleAction(b_2 action) {
        if (action == progressAction) {
            super.onActionClicked(action);
            y0_2.c_2 progressAction = (y0_2.c_2) action;
            progressAction.m();
            refreshProgressRow(progressAction);
        } else if (action == fastForwardAction) {

            // With no listener set, these clicks are ignored.
            if (listener != null) {
                // The target is capped at the duration, e.g. position 590000 plus increment 30000
                // with duration 600000 gives 600000, not 620000.
                listener.onFastForward(Math.min(getPlayerAdapter().getCurrentPosition() + settings.getPlayerSettings().getSeekIncrement(), getDuration()));
            }
        } else if (action == rewindAction) {

            if (listener != null) {
                // The target never goes below 0, e.g. position 10000 minus increment 30000 gives
                // 0.
                listener.onRewind(Math.max(0L, getPlayerAdapter().getCurrentPosition() - settings.getPlayerSettings().getSeekIncrement()));
            }
        } else if (action == settingsAction) {

            if (listener != null) {
                listener.onSettingsClicked();
            }
        } else if (action == trailerAction) {

            if (listener != null) {

                listener.onTrailerClicked();
            }
        } else {
            // Any unrecognised action is shown as a short toast of its toString().
            Toast.makeText(getContext(), action.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private c_2 getPrimaryAdapter() {
        if (getControlsRow() == null) return null;
        return (c_2) getControlsRow().getPrimaryActionsAdapter();
    }

    private c_2 getSecondaryAdapter() {
        if (getControlsRow() == null) return null;
        return (c_2) getControlsRow().getSecondaryActionsAdapter();
    }

    /**
     * Looks in the primary adapter first, then the secondary one; x(pos, 1) is called only on the
     * adapter that holds the action, and nothing is refreshed if neither does.
     */
    private void refreshProgressRow(y0_2.c_2 action) {

        int pos = getPrimaryAdapter() != null ? getPrimaryAdapter().w(action) : -1;
        if (pos >= 0) {
            getPrimaryAdapter().x(pos, 1);
        } else {
            // Try secondary adapter
            if (getSecondaryAdapter() != null) {
                pos = getSecondaryAdapter().w(action);
                if (pos >= 0) {
                    getSecondaryAdapter().x(pos, 1);
                }
            }
        }
    }

    @Override
    protected void onCreatePrimaryActions(c_2 adapter) {
        super.onCreatePrimaryActions(adapter);
        // The call order sets the on-screen order: rewind, fast-forward, settings, then trailer.
        adapter.t(rewindAction);
        adapter.t(fastForwardAction);
        adapter.t(settingsAction);
        // The trailer action needs both device support and the setting not disabling it; this is
        // checked only when the actions are created, so a later change does not alter an existing
        // row.
        if (NetworkProvider.INSTANCE.getDeviceInfoService().isTrailerSupported() && !NetworkProvider.INSTANCE
            .getSettingsStore().isTrailerDisabled()) {
            adapter.t(trailerAction);
        }
    }

    @Override
    public void onActionClicked(androidx.leanback.widget.b_2 action) {
        // Only the four actions in isPlaybackAction go to handleAction; everything else,
        // progressAction included, goes to the base class.
        if (isPlaybackAction(action)) {
            handleAction(action);
        } else {
            super.onActionClicked(action);
        }
    }

    /**
     * Removes fast-forward and rewind when a controls row exists; passing false leaves the adapter
     * unchanged.
     */
    public void setSeekControlsHidden(boolean isHidden) {
        if (isHidden) {
            c_2 primaryAdapter = getPrimaryAdapter();
            if (primaryAdapter != null) {
                primaryAdapter.y(fastForwardAction);
                primaryAdapter.y(rewindAction);
            }
        }
    }

    /**
     * Identity comparison, as in handleAction.
     */
    private boolean isPlaybackAction(androidx.leanback.widget.b_2 action) {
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
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }
}
