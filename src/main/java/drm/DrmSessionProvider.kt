package drm

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import java.util.UUID

/**
 * Gives a media source its session manager for [uuid], with licences fetched through [callback].
 * When [offline] is set the stored licence [keySetId] is played instead of requesting a new one.
 */
class DrmSessionProvider(
    private val callback: MediaDrmCallback,
    private val uuid: UUID,
    private val keySetId: ByteArray?,
    private val offline: Boolean
) : DrmSessionManagerProvider {

    override fun get(mediaItem: MediaItem): DrmSessionManager {
        val sessionManager = DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
            .build(callback)
        if (offline) {
            sessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, keySetId)
        }
        return sessionManager
    }
}
