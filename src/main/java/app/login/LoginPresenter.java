/*
 * Presenter contract for LoginView: log in, log out, and refresh the session display.
 */
package app.login;

import shortcut.Presenter;

public interface LoginPresenter extends Presenter<LoginView> {
    void logout();

    void refresh();

    void forceRefresh();

    void login(String username, String password, String deviceId, String deviceName);
}
