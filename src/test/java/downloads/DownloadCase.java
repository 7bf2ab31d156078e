package downloads;

import app.injection.ServiceLocator;
import launch.AppCase;

/** The downloads tests' shared step. */
public abstract class DownloadCase extends AppCase {
    /** A download the account made on this phone, as the server knows it (so the screen's sync keeps it). */
    protected String onServer(String token, String genref) throws Exception {
        String phone = ServiceLocator.getContainer().getAnalyticsClient().getDeviceId();
        return call("POST", "/api/download-manager/v2/download", token,
                "{\"genref\":\"" + genref + "\",\"deviceId\":\"" + phone + "\"}").replaceAll(".*\"downloadId\" *: *\"([^\"]+)\".*", "$1");
    }
}
