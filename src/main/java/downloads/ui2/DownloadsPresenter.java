/*
 * Presenter contract for the downloads screen; in DownloadsPresenterImpl, loadDownloads starts a
 * periodic refresh that stopRefresh ends.
 */
package downloads.ui2;

import app.content.Download;
import shortcut.Presenter;

public interface DownloadsPresenter extends Presenter<DownloadsView> {
    void playDownload(Download download);

    void onItemClicked(Download download);

    void loadDownloads(int category);

    void openDetails(Download download);

    void removeDownload(Download download);

    void stopRefresh();
}
