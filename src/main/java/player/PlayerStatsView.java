/*
 * Fills a statistics panel with audio and video details taken from ExoPlayer Format objects. The
 * constructor looks up the five text views once and reads the settings store, and the two update
 * methods write into those views. Both updates and the panel's visibility depend on the same
 * playback-stats setting, so with it off the panel is hidden and update calls change nothing.
 * Bitrates are turned from bits into bytes per second and shown with decimal prefixes.
 */
package player;

import android.view.View;
import android.widget.TextView;

import app.res.StringResources;
import app.res.ViewIds;
import app.network2.NetworkProvider;

import com.google.android.exoplayer2.Format;

import java.util.Locale;

import settings.SettingsRepository;

public class PlayerStatsView {

    private SettingsRepository settings;
    private View view;
    private TextView audioBitrateText;
    private TextView videoBitrateText;
    private TextView resolutionText;
    private TextView audioChannelsText;
    private TextView fpsText;

    public PlayerStatsView(View statsView) {
        view = statsView;
        audioBitrateText = (TextView) view.findViewById(ViewIds.stats_audio_bitrate);
        videoBitrateText = (TextView) view.findViewById(ViewIds.stats_video_bitrate);
        resolutionText = (TextView) view.findViewById(ViewIds.stats_video_resolution);
        audioChannelsText = (TextView) view.findViewById(ViewIds.stats_audio_channels);
        fpsText = (TextView) view.findViewById(ViewIds.stats_fps);

        settings = NetworkProvider.INSTANCE.getSettingsStore();
    }

    /**
     * Returns a readable size. A value below the unit comes back as "N B". Otherwise exp is the
     * whole power of the unit that fits, and the value is divided by that power. With si, 312500
     * gives a log ratio of about 1.83, so exp is 1, the prefix is k and the result is "312.5 kB".
     * Without si the unit is 1024 and the prefix gets an i, as in "KiB".
     */
    private String formatBytes(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefixes = si ? "kMGTPE" : "KMGTPE";
        if (exp - 1 < prefixes.length()) {
            String pre = prefixes.charAt(exp - 1) + (si ? "" : "i");
            return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
        }
        return "" + bytes;
    }

    public void updateAudioStats(Format format) {
        if (!settings.isPlaybackStatsEnabled()) {
            return;
        }

        long bitrate = format.bitrate;
        String channels = String.valueOf(format.channelCount);
        // Format bitrate is in bits per second, so dividing by 8 gives bytes; 2,500,000 shows as
        // "312.5 kB".
        audioBitrateText.setText(formatBytes(bitrate / 8, true));
        audioChannelsText.setText(channels);
    }

    public void updateVideoStats(Format format) {
        if (!settings.isPlaybackStatsEnabled()) {
            return;
        }

        videoBitrateText.setText(formatBytes(format.bitrate / 8, true));
        resolutionText.setText(resolutionText.getContext().getString(StringResources.player_stats_resolution, format.width, format.height));
        fpsText.setText(String.valueOf(format.frameRate));
    }

    public void updateVisibility() {
        view.setVisibility(settings.isPlaybackStatsEnabled() ? View.VISIBLE : View.GONE);
    }
}
