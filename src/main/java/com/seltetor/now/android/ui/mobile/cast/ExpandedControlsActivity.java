/*
 * Expanded Cast controller screen whose options menu adds a Cast route button.
 */
package com.seltetor.now.android.ui.mobile.cast;

import android.view.Menu;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import app.res.MenuIds;
import mobileresources.ViewIds;

/**
 * An extension of {@link ExpandedControllerActivity}
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
    /**
     * The menu item is inflated after the base menu and bound to the media route chooser;
     * returning true makes the menu shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuIds.expanded_controller, menu);
        CastButtonFactory.setUpMediaRouteButton(this, menu, ViewIds.media_route_menu_item);
        return true;
    }
}
