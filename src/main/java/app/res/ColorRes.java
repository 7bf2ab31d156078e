package app.res;

import com.multichoice.gotv.R;

/**
 * Color resource ids, taken from the app's generated R.
 */
public final class ColorRes {
    public static final int download_expiring_red = R.color.download_expiring_red;
    public static final int white = R.color.white;
}
