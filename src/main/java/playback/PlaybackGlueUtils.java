package playback;

import android.content.Context;

import androidx.leanback.widget.PlaybackControlsRow;

import org.threeten.bp.Duration;

/**
 * Helpers for the leanback playback glue of the TV player.
 */
public final class PlaybackGlueUtils {

    private PlaybackGlueUtils() {
    }

    /**
     * Shows the content's full length on the glue's controls row, once the player knows it. Does
     * nothing while the glue has no controls row yet.
     */
    public static void updateDuration(PlaybackControlsPresenter<?> glue, Duration duration, Context context) {
        PlaybackControlsRow row = glue.getControlsRow();
        if (row != null && duration != null) {
            row.setDuration(duration.toMillis());
        }
    }
}
