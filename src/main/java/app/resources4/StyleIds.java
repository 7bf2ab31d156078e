package app.resources4;

import com.multichoice.gotv.R;

/**
 * Style ids of the dialogs, taken from the app's R.
 */
public final class StyleIds {

    public static final int DialogTheme = R.style.DialogTheme;

    private StyleIds() {
    }
}
