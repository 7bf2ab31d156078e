/*
 * Describes a codec by MIME type, vendor, profile and name, with its MediaCodecInfo list.
 */
package codec;

import android.media.MediaCodecInfo;

import java.util.List;

public interface CodecSource {

    String getMimeType();

    String getVendor();

    String getProfile();

    String getCodecName();

    List<MediaCodecInfo> getCodecInfos();
}
