/*
 * Static helpers for running work on the Android main thread and for mapping playback failures to
 * codes.
 */
package ad.tracking;

import android.os.Handler;
import android.os.Looper;

public final class PlayerUtils {

    public static String pendingMessage;

    /**
     * Runs the callback at once when already on the main looper. Otherwise it is posted and runs
     * later, after this returns. A thread with no looper also takes the posting path.
     */
    public static void runOnMainThread(Runnable callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(callback);
        } else {
            callback.run();
        }
    }

    public static void reportToPulse(String error) {
        // Reading the holder's instance makes sure the singleton exists before the static call.
        com.velmenix.pulse.PulseContext instance = com.velmenix.pulse.PulseContext.SingletonHolder.instance;
        com.velmenix.pulse.PulseContext.isEnabled();
    }

    /**
     * Outputs 4 to 7 are the creative inputs of ResponseCodeMapper.resolveCode. For example,
     * REQUEST_TIMED_OUT gives 5, which resolves to 17 for video options. A null argument throws.
     */
    public static int mapPlaybackError(PlaybackFailure playbackError) {
        switch (playbackError) {
            case REQUEST_FAILED:
                return 4;
            case REQUEST_TIMED_OUT:
                return 5;
            case NO_SUPPORTED_MEDIA_FILE:
                return 6;
            case COULD_NOT_PLAY:
                return 7;
            default:
                return 0;
        }
    }
}
