package playback;

import android.net.Uri;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;

import java.util.UUID;

import app.injection.ServiceLocator;

/**
 * Licence requests of the player: each request is posted to the licence URL with the current
 * DRM session id as "ls_session". onFailure runs when a request fails, onSuccess when a licence
 * answer arrives.
 */
public class DrmLicenseRequest implements MediaDrmCallback {

    /**
     * Supplies the DRM session at the time of each request.
     */
    public interface DrmSessionProvider {
        DrmSessionDto getDrmSessionDto();
    }

    private final String licenseUrl;
    private final DrmSessionProvider sessionProvider;
    private final Runnable onFailure;
    private final Runnable onSuccess;

    /**
     * Downloaded content posts its requests the same way as streamed content.
     */
    public DrmLicenseRequest(String licenseUrl, DrmSessionProvider sessionProvider, boolean downloaded, Runnable onFailure, Runnable onSuccess) {
        this.licenseUrl = licenseUrl;
        this.sessionProvider = sessionProvider;
        this.onFailure = onFailure;
        this.onSuccess = onSuccess;
    }

    /**
     * The Widevine licence address for one content id, under the configured base URL.
     */
    public static String buildLicenseUrl(String contentId) {
        return Uri.parse(ServiceLocator.getHelper().getBaseUrl()).buildUpon()
                .appendEncodedPath("licenseServer/widevine/v1/afl/license")
                .appendQueryParameter("contentId", contentId)
                .build()
                .toString();
    }

    private HttpMediaDrmCallback createCallback() {
        Uri.Builder url = Uri.parse(licenseUrl).buildUpon();
        DrmSessionDto session = sessionProvider.getDrmSessionDto();
        if (session != null && session.getSessionId() != null) {
            url.appendQueryParameter("ls_session", session.getSessionId());
        }
        return new HttpMediaDrmCallback(url.build().toString(), true, new DefaultHttpDataSource.Factory());
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        try {
            return createCallback().executeProvisionRequest(uuid, request);
        } catch (MediaDrmCallbackException e) {
            onFailure.run();
            throw e;
        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        try {
            byte[] response = createCallback().executeKeyRequest(uuid, request);
            onSuccess.run();
            return response;
        } catch (MediaDrmCallbackException e) {
            onFailure.run();
            throw e;
        }
    }
}
