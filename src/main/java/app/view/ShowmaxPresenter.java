package app.view;

import shortcut.Presenter;

/**
 * Presenter operations of the Showmax screen for the title, the loading indicator and closing.
 */
public interface ShowmaxPresenter extends Presenter<ShowmaxView> {

    void setTitle(String title);

    void showLoading();

    void hideLoading();

    void onClose();
}
