package app.watermark;

import com.seltetor.now.android.pojos.WatermarkAccessToken;

import io.reactivex.z_2;

public interface WatermarkTokenService {

    /**
     * Looks up a watermark token for one video URL on one device.
     */
    z_2<WatermarkAccessToken> fetchWatermarkToken(String videoUrl, String deviceId);

}
