/*
 * Suspend fetch of a watermark token for an id and playback type, with a refresh flag, returning a
 * FetchState through the continuation. The CC helper applies the Kotlin default for refresh.
 */
package app.player2;

import app.playback.PlaybackType;
import kotlin.coroutines.Continuation;
import ui.player.state.FetchState;

public interface WatermarkTokenSource {
    Object getWatermarkToken(String id, PlaybackType playbackType, boolean refresh, Continuation<? super FetchState> continuation);

    public final class CC {
        // Applies Kotlin default arguments for the bits set in the mask before delegating.
        public static Object getWatermarkToken$default(WatermarkTokenSource watermarkTokenSource, String id, PlaybackType playbackType, boolean refresh, Continuation continuation, int defaultsMask, Object superMarker) {
            // A non-null marker means a super call, which is rejected.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getWatermarkToken");
            }
            // Bit 4 stands for the third parameter, refresh, and when set it replaces the passed
            // value with true. For example, a mask of 4 fetches with refresh on whatever the
            // caller passed.
            return watermarkTokenSource.getWatermarkToken(id, playbackType, (defaultsMask & 4) != 0 ? true : refresh, continuation);
        }
    }
}
