/*
 * View that displays the download chosen by the refresh presenter.
 */
package app.download2;

import com.seltetor.now.android.model.DownloadView;

import shortcut.MvpView;

public interface DownloadRefreshView extends MvpView {
   void showDownloads(DownloadView downloads);
}
