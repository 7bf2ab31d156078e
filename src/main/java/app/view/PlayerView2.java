package app.view;

import shortcut.Presenter;

/**
 * Player screen operations for the title, the loading indicator and closing.
 */
public interface PlayerView2 extends Presenter<PlayerPresenter> {

    void setTitle(String title);

    void showLoading();

    void hideLoading();

    void onClose();
}
