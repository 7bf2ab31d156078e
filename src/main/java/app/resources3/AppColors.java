/*
 * Supplies color resource ids from R.color under their R names. Each is an id for a lookup, not a
 * color. Ids that also appear in ColorRes, such as white and app_primary_color, read the same R
 * field and so hold equal values.
 */
package app.resources3;

import com.multichoice.gotv.R;

/**
 * Color resource ids, taken from the app's R so that they match the resources.
 */
public final class AppColors {

    public static final int android_tv_event_status_indicator_inactive_background = R.color.android_tv_event_status_indicator_inactive_background;
    public static final int app_primary_color = R.color.app_primary_color;
    public static final int black = R.color.black;
    public static final int brand_d_stv_primary_blue = R.color.brand_d_stv_primary_blue;
    public static final int dialog_background = R.color.dialog_background;
    public static final int transparent_black_30 = R.color.transparent_black_30;
    public static final int tv_guide_not_available_text_color = R.color.tv_guide_not_available_text_color;
    public static final int white = R.color.white;
}
