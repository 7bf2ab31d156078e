package mobileresources;

import com.multichoice.gotv.R;

/**
 * Drawable ids used by the phone screens, taken from the app's R.
 */
public final class DrawableIds {

    public static final int ic_arrow_back_white_24dp = R.drawable.ic_arrow_back_white_24dp;

    private DrawableIds() {
    }
}
