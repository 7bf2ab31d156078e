package launch;

import android.media.MediaDrm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The host device's Widevine module, which Robolectric does not have: it answers the device's
 * unique id and its properties (a software module's, L3), throwing for one it lacks as a device's
 * module does, opens sessions and makes key requests (from the content's init data) for the
 * licence server to answer (robolectric.properties registers it).
 */
@Implements(MediaDrm.class)
public class HostMediaDrm {
    /** The string properties that the module has. */
    private static final Map<String, String> PROPERTIES = Map.of("vendor", "Google", "version", "16.0.0",
            "description", "Widevine CDM", "algorithms", "{AES/CBC/NoPadding,HmacSHA256}", "securityLevel", "L3",
            "systemId", "4464", "hdcpLevel", "Unprotected", "maxHdcpLevel", "Unprotected", "maxNumberOfSessions", "16");

    @RealObject
    private MediaDrm drm;

    @Implementation
    protected byte[] getPropertyByteArray(String name) {
        return ("test-device-" + name).getBytes(StandardCharsets.UTF_8);
    }

    @Implementation
    protected String getPropertyString(String name) {
        if (!PROPERTIES.containsKey(name)) {
            throw new IllegalStateException("Failed to get property " + name);
        }
        return PROPERTIES.get(name);
    }

    @Implementation
    protected static boolean isCryptoSchemeSupported(UUID uuid) {
        return true;
    }

    @Implementation
    protected byte[] openSession() {
        return UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    }

    @Implementation
    protected MediaDrm.PlaybackComponent getPlaybackComponent(byte[] sessionId) {
        return ReflectionHelpers.callConstructor(MediaDrm.PlaybackComponent.class, ClassParameter.from(MediaDrm.class, drm),
                ClassParameter.from(byte[].class, sessionId));
    }

    @Implementation
    protected MediaDrm.KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, int keyType, HashMap<String, String> optionalParameters) {
        MediaDrm.KeyRequest request = ReflectionHelpers.callConstructor(MediaDrm.KeyRequest.class);
        ReflectionHelpers.setField(request, "mData", init);
        ReflectionHelpers.setField(request, "mDefaultUrl", "");
        ReflectionHelpers.setField(request, "mRequestType", MediaDrm.KeyRequest.REQUEST_TYPE_INITIAL);
        return request;
    }
}
