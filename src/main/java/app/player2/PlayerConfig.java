/*
 * Contract a player uses for its settings and analytics: playback, live, API, colour and quality
 * configuration, auth token and playback source lookups, a StateFlow of bitrate check results, and
 * tracking hooks. initialize takes an Android Context. Suspend members return through the
 * continuation. The nested CC helper fills in the Kotlin default arguments for
 * trackErrorMessageDisplayed.
 */
package app.player2;

import android.content.Context;

import com.seltetor.player.dto.ApiConfig;
import com.seltetor.player.dto.ColorConfig;
import com.seltetor.player.dto.DstvPlaybackConfigInfo;
import com.seltetor.player.dto.FlaggerErrorMessagesDto;
import com.seltetor.player.dto.LivePlaybackConfig;
import com.seltetor.player.dto.PlayerVideoMetaData;
import com.seltetor.player.dto.VideoQualityDto;

import java.util.List;
import java.util.Map;

import app.bitrate.BitrateCheckResult;
import kotlinx.coroutines.flow.StateFlow;
import kotlin.coroutines.Continuation;
import ui.player.state.AuthState;

public interface PlayerConfig {

    DstvPlaybackConfigInfo getPlaybackConfig();

    Object getAuthToken(Continuation<? super String> continuation);

    StateFlow<BitrateCheckResult> getPlaybackStateFlow();

    Object getPlaybackSource(Continuation<? super AuthState> continuation);

    void initialize(Context context);

    void release();

    boolean isPlaybackEnabled();

    LivePlaybackConfig getLivePlaybackConfig();

    List<VideoQualityDto> getVideoQualities();

    VideoQualityDto getDefaultVideoQuality();

    ApiConfig getApiConfig();

    void trackEvent(String category, String action, String label);

    void trackVideoEvent(PlayerVideoMetaData playerVideoMetaData, Map<String, ? extends Object> map);

    /**
     * Along with the metadata and the extra map, this carries an event name and a playback
     * position.
     */
    void trackPlaybackEvent(PlayerVideoMetaData playerVideoMetaData, String eventName, long position, Map<String, ? extends Object> map);

    void trackErrorMessageDisplayed(String title, String message);

    void setDebugLogging(boolean enabled);

    ColorConfig getColorConfig();

    FlaggerErrorMessagesDto getFlaggerErrorMessages();

    public final class CC {
        // Applies Kotlin default arguments for the bits set in the mask before delegating.
        public static void trackErrorMessageDisplayed$default(PlayerConfig playerConfig, String title, String message, int defaultsMask, Object superMarker) {
            // A non-null marker signals a super call, which is rejected.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackErrorMessageDisplayed");
            }
            // Bit 1 marks title as omitted and bit 2 marks message; each omitted value becomes an
            // empty string. For example, a mask of 3 tracks ("", "") and a mask of 2 keeps the
            // given title with an empty message.
            if ((defaultsMask & 1) != 0) {
                title = "";
            }
            if ((defaultsMask & 2) != 0) {
                message = "";
            }
            playerConfig.trackErrorMessageDisplayed(title, message);
        }
    }
}
