/*
 * MVP presenter contract for a menu view; exposes only a menu load trigger.
 */
package app.menu.ui;

import shortcut.Presenter;

public interface MenuPresenter extends Presenter<MenuView> {
    void loadMenus();
}
