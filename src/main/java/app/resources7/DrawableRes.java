package app.resources7;

import com.multichoice.gotv.R;

/**
 * Drawable resource ids, the same numbers as R.drawable.
 */
public final class DrawableRes {
    public static final int ic_logo_dstvnow_leanback = R.drawable.ic_logo_dstvnow_leanback;
}
