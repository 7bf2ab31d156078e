package drm

import androidx.media3.common.C
import java.util.UUID

/**
 * The DRM scheme the player's media sources are protected with.
 */
object DrmScheme {
    fun getUuid(): UUID = C.WIDEVINE_UUID
}
