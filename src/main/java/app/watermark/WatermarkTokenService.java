/*
 * Declares one call that emits a single watermark access token for a video URL and a device id.
 */
package app.watermark;

import com.seltetor.now.android.pojos.WatermarkAccessToken;

import io.reactivex.Single;

public interface WatermarkTokenService {

    Single<WatermarkAccessToken> fetchWatermarkToken(String videoUrl, String deviceId);

}
