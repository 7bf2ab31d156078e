/*
 * Mirrors drawable resource ids from the app's generated R class under identical field names, so
 * these constants can be used wherever an R.drawable id is expected. Each field is initialised
 * straight from R.drawable, so its value always equals that resource's id, and a renamed or
 * removed drawable stops this class from compiling instead of pointing at a wrong image. The class
 * holds only static int constants and no behaviour.
 */
package app.resources3;

import com.multichoice.gotv.R;

/**
 * Drawable resource ids, the same numbers as R.drawable.
 */
public final class DrawableIds {
    /**
     * Fields follow the alphabetical order of the resource name; keep new entries in that order,
     * since a field name may appear only once in a class.
     */
    public static final int avatar_placeholder = R.drawable.avatar_placeholder;
    public static final int dstv_catch_up_16by9 = R.drawable.dstv_catch_up_16by9;
    public static final int dstv_catch_up_poster_placeholder = R.drawable.dstv_catch_up_poster_placeholder;
    public static final int dstv_channel_placeholder = R.drawable.dstv_channel_placeholder;
    public static final int dstv_loading_fallback_placeholder = R.drawable.dstv_loading_fallback_placeholder;
    public static final int ic_add_profile_avatar = R.drawable.ic_add_profile_avatar;
    public static final int ic_balloons = R.drawable.ic_balloons;
    public static final int ic_download_circle = R.drawable.ic_download_circle;
    public static final int ic_download_completed_circle = R.drawable.ic_download_completed_circle;
    public static final int ic_dstv_logo_mobile = R.drawable.ic_dstv_logo_mobile;
    public static final int ic_edit_profile_button = R.drawable.ic_edit_profile_button;
    public static final int ic_edit_profile_button_done = R.drawable.ic_edit_profile_button_done;
    public static final int ic_event_placeholder = R.drawable.ic_event_placeholder;
    public static final int ic_icon_download_failed = R.drawable.ic_icon_download_failed;
    public static final int ic_non_downloadable_circle = R.drawable.ic_non_downloadable_circle;
    public static final int ic_plane = R.drawable.ic_plane;
    public static final int ic_play = R.drawable.ic_play;
    public static final int ic_record = R.drawable.ic_record;
    /**
     * Cancel and set are two distinct ids, so a caller that switches reminder state swaps between
     * them itself.
     */
    public static final int ic_reminder_cancel = R.drawable.ic_reminder_cancel;
    public static final int ic_reminder_set = R.drawable.ic_reminder_set;
    public static final int ic_share = R.drawable.ic_share;
    public static final int ic_teddy = R.drawable.ic_teddy;
    public static final int list_item_divider = R.drawable.list_item_divider;
    public static final int poster_loading = R.drawable.poster_loading;
    /**
     * The mobile and tablet backgrounds are separate ids; nothing here chooses between them, so
     * the caller picks one.
     */
    public static final int splash_spiral_background_mobile = R.drawable.splash_spiral_background_mobile;
    public static final int splash_spiral_background_tablet = R.drawable.splash_spiral_background_tablet;
    public static final int tv_guide_black = R.drawable.tv_guide_black;
    public static final int watchlist_plus_icon = R.drawable.watchlist_plus_icon;
    public static final int watchlist_tick_icon = R.drawable.watchlist_tick_icon;
}
