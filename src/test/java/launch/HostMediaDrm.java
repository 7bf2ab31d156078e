package launch;

import android.media.MediaDrm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

/**
 * The host device's Widevine module, which Robolectric does not have: it answers the device's
 * unique id (robolectric.properties registers it).
 */
@Implements(MediaDrm.class)
public class HostMediaDrm {
    @Implementation
    protected byte[] getPropertyByteArray(String name) {
        return ("test-device-" + name).getBytes(StandardCharsets.UTF_8);
    }
}
