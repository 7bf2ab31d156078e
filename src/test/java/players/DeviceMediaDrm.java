package players;

import android.media.MediaDrm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

/** Test shadow: a device whose Widevine module answers its unique id (Robolectric has no MediaDrm). */
@Implements(MediaDrm.class)
public class DeviceMediaDrm {
    @Implementation
    protected byte[] getPropertyByteArray(String name) {
        return ("test-device-" + name).getBytes(StandardCharsets.UTF_8);
    }
}
