/*
 * Mirrors drawable resource ids from the app's R.drawable under the same names. Each constant is
 * read from R, so it carries the real id, and the class fails to compile if the resource goes
 * away.
 */
package app.resources7;

import com.multichoice.gotv.R;

/**
 * Drawable resource ids, the same numbers as R.drawable.
 */
public final class DrawableRes {
    /**
     * add_to_watchlist and added_to_watchlist are distinct ids; the caller picks one for each
     * state.
     */
    public static final int add_to_watchlist = R.drawable.add_to_watchlist;
    public static final int added_to_watchlist = R.drawable.added_to_watchlist;
    public static final int avatar_placeholder = R.drawable.avatar_placeholder;
    public static final int big_placeholder_16_9 = R.drawable.big_placeholder_16_9;
    public static final int button_shape_selector = R.drawable.button_shape_selector;
    public static final int dstv_catch_up_poster_placeholder = R.drawable.dstv_catch_up_poster_placeholder;
    public static final int ic_add_profile_avatar = R.drawable.ic_add_profile_avatar;
    public static final int ic_event_placeholder = R.drawable.ic_event_placeholder;
    public static final int ic_play_arrow_white_24dp = R.drawable.ic_play_arrow_white_24dp;
    public static final int ic_logo_dstvnow_leanback = R.drawable.ic_logo_dstvnow_leanback;
    public static final int ic_play = R.drawable.ic_play;
    public static final int poster_loading = R.drawable.poster_loading;

    /**
     * The private constructor stops instances, leaving the class as a holder of static ids.
     */
    private DrawableRes() {
    }
}
