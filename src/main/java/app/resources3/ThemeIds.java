package app.resources3;

import com.multichoice.gotv.R;

/**
 * Theme (style) ids of the kids screens, taken from the app's R.
 */
public final class ThemeIds {

    public static final int KidsTheme_Green = R.style.KidsTheme_Green;
    public static final int KidsTheme_Orange = R.style.KidsTheme_Orange;
    public static final int KidsTheme_Red = R.style.KidsTheme_Red;
    public static final int KidsTheme_Teal = R.style.KidsTheme_Teal;

    private ThemeIds() {
    }
}
