/*
 * Callbacks the downloads presenter drives: list, loading, login, credential and error states, and
 * a redraw.
 */
package downloads;

import com.seltetor.now.android.model.UserDownload;

import java.util.List;

import shortcut.MvpView;

public interface DownloadsView extends MvpView {

    void showDownloads(List<UserDownload> userDownloads);

    void refreshView();

    void showLoading();

    void showCredentialsInvalid();

    void showError(Throwable t);

    void showLoginRequired();
}
