package app.resources4;

import com.multichoice.gotv.R;

/**
 * Drawable resource ids, the same numbers as R.drawable.
 */
public final class Drawables {
    public static final int button_secondary_action = R.drawable.button_secondary_action;
    public static final int dstv_loading_fallback_placeholder = R.drawable.dstv_loading_fallback_placeholder;
    public static final int ic_event_placeholder = R.drawable.ic_event_placeholder;
}
