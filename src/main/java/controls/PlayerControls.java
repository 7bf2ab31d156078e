package controls;

import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.android.exoplayer2.Player;

/**
 * Player controls of the legacy player screen.
 */
public interface PlayerControls {

    /**
     * What the controls and the media session ask of the player's presenter.
     */
    interface Listener {
        long getBufferedPosition();

        void setMobileDataOverride(boolean override);

        void onPlayFromUri(Uri uri, boolean playWhenReady, Bundle extras);

        void onPlayFromSearch(String query, boolean playWhenReady, Bundle extras);

        void onPrepareFromSearch(String query, boolean playWhenReady, Bundle extras);

        boolean onMediaButtonEvent(Player player, String command, Bundle extras, ResultReceiver cb);
    }
}
