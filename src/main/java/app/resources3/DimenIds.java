/*
 * Supplies dimension resource ids from R.dimen under their R names. They are meant for lookups
 * such as getDimensionPixelSize, which turn an id into a size for the current screen.
 */
package app.resources3;

import com.multichoice.gotv.R;

/**
 * Dimension resource ids, taken from the app's R so that they match the resources.
 */
public final class DimenIds {

    public static final int button_icon_size = R.dimen.button_icon_size;
    public static final int live_tv_channel_fragment_thumbnail_corner_radius = R.dimen.live_tv_channel_fragment_thumbnail_corner_radius;
    public static final int livetv_media_controller_bottom_padding = R.dimen.livetv_media_controller_bottom_padding;
    /**
     * The three profile_guideline_begin ids are separate values, and the code that reads them
     * chooses among hide, landscape and portrait.
     */
    public static final int profile_guideline_begin_hide = R.dimen.profile_guideline_begin_hide;
    public static final int profile_guideline_begin_landscape = R.dimen.profile_guideline_begin_landscape;
    public static final int profile_guideline_begin_portrait = R.dimen.profile_guideline_begin_portrait;
    public static final int profile_selection_profile_item_width = R.dimen.profile_selection_profile_item_width;
}
