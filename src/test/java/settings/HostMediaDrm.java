package settings;

import android.media.MediaDrm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

/**
 * The host device's Widevine module, which Robolectric does not have: it reports a unique device
 * id, as a device with Widevine does.
 */
@Implements(MediaDrm.class)
public class HostMediaDrm {
    @Implementation
    protected byte[] getPropertyByteArray(String propertyName) {
        return ("host-device-" + propertyName).getBytes(StandardCharsets.UTF_8);
    }
}
