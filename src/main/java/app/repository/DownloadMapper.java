/*
 * Copies the seven fields of a server DownloadItemResponseDto (title, download id, final expiry,
 * episode and season numbers, device id and name) into a UserDownload, in constructor order.
 */
package app.repository;

import com.seltetor.now.android.model.UserDownload;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadItemResponseDto;

public class DownloadMapper {

    public static UserDownload toUserDownload(DownloadItemResponseDto model) {
        return new UserDownload(model.getAssetTitle(),
                model.getDownloadId(),
                model.getUltimateExpiryDate(),
                model.getEpisodeNumber(),
                model.getSeasonNumber(),
                model.getDeviceId(),
                model.getDeviceName());
    }

}
