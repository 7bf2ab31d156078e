package res;

import com.multichoice.gotv.R;

/**
 * Colour resource ids of the app's R table that the download list uses.
 */
public final class AppColors {
    public static final int download_expiring_red = R.color.download_expiring_red;
    public static final int white = R.color.white;
}
