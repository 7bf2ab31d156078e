/*
 * Screen contract that a login presenter drives: progress, offline, credential, device-limit and
 * error states, the session token, and login success or failure.
 */
package app.login;

import shortcut.MvpView;

public interface LoginView extends MvpView {
    void showOffline();

    void showLoginError(String message);

    void showProgress();

    void showInvalidCredentials();

    void showError(String message);

    void showStatus(int state, String title, String message);

    void showLoggedOut();

    void showLoginSuccess();

    void showToken(String token);

    void showDeviceLimit();

    void hideProgress();
}
