package mobileresources;

import com.multichoice.gotv.R;

/**
 * Styleable attribute arrays and indexes of the phone widgets, taken from the app's R.
 */
public final class Styleables {

    public static final int[] CollapsibleView = R.styleable.CollapsibleView;
    public static final int CollapsibleView_collapse_icon = R.styleable.CollapsibleView_collapse_icon;
    public static final int CollapsibleView_is_expanded = R.styleable.CollapsibleView_is_expanded;
    public static final int CollapsibleView_layout_id = R.styleable.CollapsibleView_layout_id;
    public static final int CollapsibleView_text = R.styleable.CollapsibleView_text;

    private Styleables() {
    }
}
