/*
 * Gathers color resource ids in one class so that code can name them without reading R directly.
 * Each field copies the int of the R.color entry with the same name. That int is an id to hand to
 * a lookup such as getColor, not an ARGB value.
 */
package app.res;

import com.multichoice.gotv.R;

/**
 * Color resource ids, taken from the app's generated R.
 */
public final class ColorRes {
    /**
     * If any of these colors is removed or renamed in R, this class stops compiling.
     */
    public static final int download_expiring_red = R.color.download_expiring_red;
    public static final int android_tv_text_color = R.color.android_tv_text_color;
    public static final int app_primary_color = R.color.app_primary_color;
    public static final int dstv_palette_grey_button = R.color.dstv_palette_grey_button;
    public static final int dstv_palette_transparent_black = R.color.dstv_palette_transparent_black;
    public static final int transparent_black_50 = R.color.transparent_black_50;
    public static final int tv_live_tv_item_focused_background = R.color.tv_live_tv_item_focused_background;
    public static final int tv_live_tv_item_unfocused_background = R.color.tv_live_tv_item_unfocused_background;
    public static final int tv_secondary_text_colour = R.color.tv_secondary_text_colour;
    public static final int white = R.color.white;
    public static final int android_tv_event_status_indicator_inactive_background = R.color.android_tv_event_status_indicator_inactive_background;
}
