package app.resources7;

import com.multichoice.gotv.R;

/**
 * Dimension resource ids, the same numbers as R.dimen.
 */
public final class DimenRes {
    public static final int tv_browse_rows_margin_top = R.dimen.tv_browse_rows_margin_top;
}
