package app.resources7;

import com.multichoice.gotv.R;

/**
 * Style resource ids, taken from the app's R so that they match the resources.
 */
public final class StyleIds {

    public static final int AppCompatAlertDialogStyle = R.style.AppCompatAlertDialogStyle;
    public static final int CatchUpCardStyle = R.style.CatchUpCardStyle;
    public static final int TextCardStyle = R.style.TextCardStyle;
}
