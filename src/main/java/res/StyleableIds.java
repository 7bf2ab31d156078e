/*
 * Re-exports styleable entries of the app's R class as constants on a class that has no instances.
 */
package res;

import com.multichoice.gotv.R;

/**
 * Styleable attribute arrays and indexes of the custom widgets, taken from the app's R.
 */
public final class StyleableIds {

    /**
     * The int[] entries are the attribute arrays passed to obtainStyledAttributes, and the int
     * entries are indexes into the TypedArray it returns.
     */
    public static final int[] IconHeaderLayout = R.styleable.IconHeaderLayout;
    public static final int IconHeaderLayout_icon_overlap = R.styleable.IconHeaderLayout_icon_overlap;
    public static final int[] TimeIndicatorView = R.styleable.TimeIndicatorView;
    public static final int TimeIndicatorView_android_color = R.styleable.TimeIndicatorView_android_color;
    public static final int TimeIndicatorView_android_shadowColor = R.styleable.TimeIndicatorView_android_shadowColor;
    public static final int[] TwoLinesListPreference = R.styleable.TwoLinesListPreference;

    private StyleableIds() {
    }
}
