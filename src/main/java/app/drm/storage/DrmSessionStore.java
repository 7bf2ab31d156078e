/*
 * Contract for per-id DRM session persistence. It covers a ticket session (save, get, clear),
 * control sessions for download, streaming and SD streaming, and a retry-playback flag. Each save
 * method pairs with the getter of the same group, both keyed by sessionId, and the streaming-style
 * getters take a Boolean ignoreExpiry.
 */
package app.drm.storage;

import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;

public interface DrmSessionStore
{
    void setRetryPlayback(final String sessionId, final boolean isRetryPlayback);
    DrmSessionDto getSdStreamingSession(final String sessionId, final Boolean ignoreExpiry);
    boolean isRetryPlayback(final String sessionId);
    void saveDownloadSession(final DrmSessionDto drmSession, final String sessionId);
    DrmSessionDto getSession(final String sessionId);
    void clearSession(final String sessionId);
    void saveSession(final DrmSessionDto session, final String sessionId);
    DrmSessionDto getDownloadSession(final String sessionId, final Boolean ignoreExpiry);
    void saveSdStreamingSession(final DrmSessionDto drmSession, final String sessionId);
    void saveStreamingSession(final DrmSessionDto drmSession, final String sessionId);
    DrmSessionDto getStreamingSession(final String sessionId, final Boolean ignoreExpiry);
}
