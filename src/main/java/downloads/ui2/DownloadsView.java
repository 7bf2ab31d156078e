/*
 * Screen contract for downloads: it shows the list, details, and the login and limit prompts,
 * refreshes itself on request, and plays a download from a start Duration with its stream keys.
 */
package downloads.ui2;

import com.seltetor.now.android.model.DownloadView;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.google.android.exoplayer2.offline.StreamKey;

import app.content.Download;
import org.threeten.bp.Duration;
import shortcut.MvpView;

import java.util.List;

public interface DownloadsView extends MvpView {
    void showDownloads(List<DownloadView> downloads);

    void showDetails(Download download);

    void showLoginRequired();

    void showLimitReached();

    void refreshView();

    void playVideo(VideoMetadata metadata, Duration bookmark, List<StreamKey> paths);
}
