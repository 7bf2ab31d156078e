/*
 * Declares the operations for starting downloads. Each start method takes an int action code, and
 * the variants add a download id, a user id, or a full creation response with video metadata,
 * selected representation keys and user details.
 */
package app.download;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.realm.data.DownloadRepresentationKey;
import com.seltetor.now.android.repository.remote.json.downloadmanager.CreateDownloadResponseDto;

import java.util.ArrayList;

public interface DownloadStarter {

    void startDownloadWithMetadata(int action, CreateDownloadResponseDto createDownloadResponseDto, VideoMetadata videoMetadata, ArrayList<DownloadRepresentationKey> selectedDownloadRepresentationKeys, String userName, String userId);

    void startDownloadWithAction(int action);

    void startDownloadWithDownloadId(int action, String downloadId);

    void startDownloadService();

    void startDownloadWithUserId(int action, String userId);
}
