package app.resources3;

/**
 * Style resource ids used by the player screens.
 */
public final class StyleIds {

    public static final int TrackSelectionDialogThemeOverlay = com.multichoice.gotv.R.style.TrackSelectionDialogThemeOverlay;

    private StyleIds() {
    }
}
