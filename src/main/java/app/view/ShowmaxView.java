package app.view;

import shortcut.MvpView;

/**
 * Display operations of the Showmax screen: header, subtitle, image, visibility, messages,
 * warnings, dialog, retry and finish.
 */
public interface ShowmaxView extends MvpView {

    void showHeader(String headerText);

    void showSubtitle(String subtitleText);

    void showImage(String imgUrl);

    void hide();

    void show();

    void showMessage(String message);

    void showWarning(String warningMessage);

    void showDialog(int length, String msg, String url);

    void retry();

    void showShowmaxPage();
}
