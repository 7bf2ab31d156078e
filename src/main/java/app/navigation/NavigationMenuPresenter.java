/*
 * Turns the items passed to MenuView into the rows that NavigationItemAdapter shows. showMenus
 * keeps a fixed order (home, live TV, downloads, search, my list, settings), adds a title only
 * when an item with that id is present and shown, and then submits the new list. showError only
 * collapses the navigation layout's first item if it is expanded.
 */
package app.navigation;

import com.seltetor.now.android.ui.leanback.navigation.NavigationLayout;

import app.menu.NavMenuItem;
import app.menu.ui.IndexPair;
import app.menu.ui.MenuView;

import app.res.StringResources;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NavigationMenuPresenter implements MenuView {

    private final NavigationLayout navigationLayout;
    private final NavigationItemAdapter adapter;

    public NavigationMenuPresenter(NavigationLayout navigationLayout, NavigationItemAdapter adapter) {
        this.navigationLayout = navigationLayout;
        this.adapter = adapter;
    }

    // Adds an entry for the given title when an item with this id is shown
    private void addMenuIfEnabled(List<IndexPair> menuList, List<NavMenuItem> menuItems, String menuId, int menuTitle) {
        // The loop stops after the first shown match, so duplicate ids add one entry at most. Ids
        // outside the fixed list are ignored.
        for (NavMenuItem navMenuItem : menuItems) {
            if (navMenuItem.getItemId().equals(menuId) && navMenuItem.isShown()) {
                // The title's string resource id goes in the first slot, which the adapter uses as
                // the row text; -1 fills the second slot.
                menuList.add(new IndexPair(menuTitle, -1));
                break;
            }
        }
    }

    @Override
    public void showMenus(List<NavMenuItem> menus) {
        Timber.d("showUpdatedMenus() called with: [menus: %s ]", menus);
        List<IndexPair> menuList = new ArrayList<>();
        menuList.clear();
        // The order of these calls sets the order on screen, whatever order menus arrives in. For
        // example, shown items [settings, home] give the rows home, settings.
        addMenuIfEnabled(menuList, menus, "home", StringResources.nav_home);
        addMenuIfEnabled(menuList, menus, "livetv", StringResources.nav_livetv);
        addMenuIfEnabled(menuList, menus, "downloads", StringResources.nav_downloads);
        addMenuIfEnabled(menuList, menus, "search", StringResources.nav_search);
        addMenuIfEnabled(menuList, menus, "mylist", StringResources.nav_my_list);
        addMenuIfEnabled(menuList, menus, "settings", StringResources.nav_settings);
        // If nothing matches, an empty list is submitted, which leaves the menu with no rows.
        adapter.submitList(menuList);
    }

    @Override
    public void showError(Throwable e) {
        if (navigationLayout.isItemExpanded(0)) {
            navigationLayout.collapseItem(0);
        }
    }
}
