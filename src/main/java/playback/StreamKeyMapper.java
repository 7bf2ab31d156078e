package playback;

import android.content.Context;

import com.google.android.exoplayer2.offline.StreamKey;
import com.seltetor.now.android.repository.realm.data.DownloadRepresentationKey;
import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.content.Download;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import status.DownloadStatus;

/**
 * Playback helpers shared by the players and the download service: the DRM streaming switches,
 * the stored DRM session, stream URLs, the representation keys of a download and where its files
 * are kept.
 */
public final class StreamKeyMapper {

    private static volatile boolean drmStreamEnabled;
    private static volatile boolean drmOfflineEnabled;

    private StreamKeyMapper() {
    }

    /**
     * Readies the DRM switches for a new playback: DRM streaming is on when the device supports
     * it, and offline DRM is off until a downloaded item turns it on.
     */
    public static void prepare() {
        drmStreamEnabled = NetworkProvider.INSTANCE.getDeviceInfoService().isDrmSupported();
        drmOfflineEnabled = false;
    }

    public static void setEnabled(boolean enabled) {
        drmStreamEnabled = enabled;
    }

    public static boolean isDrmStreamEnabled() {
        return drmStreamEnabled;
    }

    public static void setDrmOfflineEnabled(boolean enabled) {
        drmOfflineEnabled = enabled;
    }

    /**
     * The streaming DRM session stored for the signed-in account, or null when none is stored.
     */
    public static DrmSessionDto getSession(boolean ignoreExpiry) {
        ServiceContainer container = ServiceLocator.getContainer();
        return container.createDrmHelper(container.getContext())
                .getStreamingSession(container.getAnalyticsClient().getAccessToken(), ignoreExpiry);
    }

    /**
     * The URL a stream is played or downloaded from. Null stays null.
     */
    public static String mapUrl(String url) {
        return url == null ? null : url.trim();
    }

    public static String mapStreamUrl(String url) {
        return mapUrl(url);
    }

    public static String resolveStreamUrl(String url) {
        return mapUrl(url);
    }

    public static String toVideoUrl(String downloadUrl) {
        return mapUrl(downloadUrl);
    }

    /**
     * The manifest URL that the downloader fetches a stream from.
     */
    public static String getDrmType(String videoUrl) {
        return mapUrl(videoUrl);
    }

    /**
     * The stored representation keys as ExoPlayer stream keys: period, adaptation set and
     * representation index.
     */
    public static List<StreamKey> toStreamKeys(List<DownloadRepresentationKey> keys) {
        List<StreamKey> streamKeys = new ArrayList<>();
        if (keys != null) {
            for (DownloadRepresentationKey key : keys) {
                streamKeys.add(new StreamKey(key.getQualityAlias(), key.getProfileAlias(), key.getFormatAlias()));
            }
        }
        return streamKeys;
    }

    /**
     * A download's files are kept in a folder named by its server id, inside a folder per user.
     */
    public static File getDownloadLocation(Download download, File downloadsFolder) {
        return new File(new File(downloadsFolder, download.getUsername()), download.getServerId());
    }

    public static DownloadStatus getDownloadStatus(Context context, String serverId) {
        return DownloadStatus.of(ServiceLocator.getContainer().createAdsHelper().getDownload(serverId));
    }
}
