package downloads;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import app.content.Download;
import app.injection.ServiceLocator;
import launch.AppCase;

/** The downloads tests' shared steps. */
public abstract class DownloadCase extends AppCase {
    /** A download of The Storm kept on this phone for the user, in the given state. */
    protected static Download download(String id, String user, int state) {
        Download download = new Download();
        download.setServerId(id);
        download.setUserId(user);
        download.setUsername(user);
        download.setMetadata(new VideoMetadata.Builder().setId("vid-harbour-101").setGenRefId("vid-harbour-101")
                .setManItemId("vid-harbour-101").setTitle("The Storm").build());
        download.setDownloadState(state);
        return download;
    }

    /** A download the account made on this phone, as the server knows it (so the screen's sync keeps it). */
    protected String onServer(String token, String genref) throws Exception {
        String phone = ServiceLocator.getContainer().getAnalyticsClient().getDeviceId();
        return call("POST", "/api/download-manager/v2/download", token,
                "{\"genref\":\"" + genref + "\",\"deviceId\":\"" + phone + "\"}").replaceAll(".*\"downloadId\" *: *\"([^\"]+)\".*", "$1");
    }
}
