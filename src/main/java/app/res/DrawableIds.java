/*
 * Gives the drawable resource ids for icons, placeholders and navigation entries one place to be
 * read from. Every field takes the int of the R.drawable entry with the same name. That int is an
 * id for a lookup such as getDrawable or setImageResource, not an image. The class is final and
 * has only static fields and a private constructor, so it is used without instances.
 */
package app.res;

import com.multichoice.gotv.R;

/**
 * Drawable ids the app's screens and notifications use, from the generated R table.
 */
public final class DrawableIds {
    /**
     * Field names match the drawable names in R exactly. A missing or renamed drawable makes this
     * line fail to compile rather than fail at run time.
     */
    public static final int android_phone = R.drawable.android_phone;
    public static final int dstv_catch_up_poster_placeholder = R.drawable.dstv_catch_up_poster_placeholder;
    public static final int dstv_channel_placeholder = R.drawable.dstv_channel_placeholder;
    public static final int ic_action_cancel = R.drawable.ic_action_cancel;
    public static final int ic_action_delete = R.drawable.ic_action_delete;
    public static final int ic_action_download = R.drawable.ic_action_download;
    public static final int ic_action_error = R.drawable.ic_action_error;
    public static final int ic_action_live_tv = R.drawable.ic_action_live_tv;
    public static final int ic_action_menu_refresh_dark = R.drawable.ic_action_menu_refresh_dark;
    public static final int ic_action_pause = R.drawable.ic_action_pause;
    public static final int ic_dstv_logo_mobile = R.drawable.ic_dstv_logo_mobile;
    public static final int ic_event_placeholder = R.drawable.ic_event_placeholder;
    public static final int ic_icon_notifications = R.drawable.ic_icon_notifications;
    public static final int ic_nav_menu_kids = R.drawable.ic_nav_menu_kids;
    public static final int ic_notification = R.drawable.ic_notification;
    public static final int ic_play = R.drawable.ic_play;
    public static final int ic_player_ffwd_round_android = R.drawable.ic_player_ffwd_round_android;
    public static final int ic_player_rew_round_android = R.drawable.ic_player_rew_round_android;
    public static final int ic_resume_button = R.drawable.ic_resume_button;
    public static final int ic_settings_tv_white = R.drawable.ic_settings_tv_white;
    public static final int ic_tv_launcher_channel_icon = R.drawable.ic_tv_launcher_channel_icon;
    public static final int icon_focused = R.drawable.icon_focused;
    public static final int iphone = R.drawable.iphone;
    public static final int nav_ic_showmax = R.drawable.nav_ic_showmax;
    public static final int nav_ic_tvguide = R.drawable.nav_ic_tvguide;
    public static final int nav_kids = R.drawable.nav_kids;
    public static final int nav_mydstv = R.drawable.nav_mydstv;
    public static final int nav_mylist = R.drawable.nav_mylist;
    public static final int nav_settings = R.drawable.nav_settings;
    public static final int nav_showmax_logo = R.drawable.nav_showmax_logo;
    public static final int poster_loading = R.drawable.poster_loading;
    public static final int rectangular_blue_small_corner_radius = R.drawable.rectangular_blue_small_corner_radius;
    public static final int tv_guide_black = R.drawable.tv_guide_black;
    /**
     * tvguide_block and tvguide_block_blocked are two separate ids, and the code that reads them
     * decides which one a cell gets.
     */
    public static final int tvguide_block = R.drawable.tvguide_block;
    public static final int tvguide_block_blocked = R.drawable.tvguide_block_blocked;

    /**
     * This private constructor is the only one, so no instance can be made, and the fields are
     * read statically as DrawableIds.name.
     */
    private DrawableIds() {
    }
}
