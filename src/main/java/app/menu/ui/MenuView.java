/*
 * Menu screen contract: receives loaded menu items or a load error.
 */
package app.menu.ui;

import app.menu.NavMenuItem;

import java.util.List;

import shortcut.MvpView;

public interface MenuView extends MvpView {
    void showMenus(List<NavMenuItem> menus);
    void showError(Throwable error);
}
