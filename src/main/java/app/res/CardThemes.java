package app.res;

import com.multichoice.gotv.R;

/**
 * Theme (style) resource ids for dialogs and cards, taken from the app's R.
 */
public final class CardThemes {

    public static final int AppCompatAlertDialogStyle = R.style.AppCompatAlertDialogStyle;
    public static final int ChannelCardTheme = R.style.ChannelCardTheme;
    public static final int DefaultCardTheme = R.style.DefaultCardTheme;
    public static final int IconCardTheme = R.style.IconCardTheme;

    private CardThemes() {
    }
}
