package mobileresources;

import com.multichoice.gotv.R;

/**
 * View ids used by the phone widgets and screens, taken from the app's R.
 */
public final class ViewIds {

    public static final int image_view_chevron = R.id.image_view_chevron;
    public static final int media_route_menu_item = R.id.media_route_menu_item;
    public static final int smartcard_web = R.id.smartcard_web;
    public static final int text_view_collapsible_heading = R.id.text_view_collapsible_heading;

    private ViewIds() {
    }
}
