/*
 * View callbacks that DownloadLimitPresenter invokes from main-thread subscriptions: progress
 * counts, login and licence state, limit status and three error states.
 */
package app.download2;

import com.seltetor.now.android.model.DownloadLimitStatus;

import shortcut.MvpView;

public interface DownloadLimitView extends MvpView {

   void showProgress(int downloaded, int total);

   void showLoginState(boolean loggedIn, boolean drmValid);

   void showDownloadLimit(DownloadLimitStatus downloadLimitStatus);

   void showSubscriptionError();

   void setSyncing(boolean syncing);

   void showCredentialsInvalid();

   void showNetworkError();
}
