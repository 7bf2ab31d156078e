package codec

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaDrm
import androidx.media3.common.C
import calnenor.DrmSessionStore

/**
 * DRM details of this device for licence session requests and playback error reports: the DRM
 * type, the Widevine security level (L3 while the software decoder is in use), the connected and
 * maximum HDCP levels, and the decoders on the device. A property the device does not report is
 * null.
 */
class DrmCodecSource(private val drmSessionStore: DrmSessionStore) : CodecSource {

    override fun getCodecName(): String = DRM_TYPE_WIDEVINE

    override fun getMimeType(): String? =
        if (drmSessionStore.isSoftDecoderEnabled()) SECURITY_LEVEL_SOFTWARE else readWidevineProperty("securityLevel")

    override fun getProfile(): String? = readWidevineProperty("hdcpLevel")

    override fun getVendor(): String? = readWidevineProperty("maxHdcpLevel")

    override fun getCodecInfos(): List<MediaCodecInfo> =
        MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.filter { !it.isEncoder }

    private fun readWidevineProperty(key: String): String? =
        try {
            val mediaDrm = MediaDrm(C.WIDEVINE_UUID)
            try {
                mediaDrm.getPropertyString(key)
            } finally {
                mediaDrm.close()
            }
        } catch (e: Exception) {
            null
        }

    companion object {
        private const val DRM_TYPE_WIDEVINE = "widevine"
        private const val SECURITY_LEVEL_SOFTWARE = "L3"
    }
}
