package app.res;

import com.multichoice.gotv.R;

/**
 * Dimension resource ids, taken from the app's R.
 */
public final class DimenRes {

    public static final int app_shortcut_icon_padding = R.dimen.app_shortcut_icon_padding;
    public static final int live_tv_channel_row_divider_with = R.dimen.live_tv_channel_row_divider_with;

    private DimenRes() {
    }
}
