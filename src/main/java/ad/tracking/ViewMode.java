package ad.tracking;

/**
 * Ordinals follow declaration order, so reordering constants changes them.
 */
public enum ViewMode {
    MINIMIZED,
    COLLAPSED,
    NORMAL,
    EXPANDED,
    FULLSCREEN
}
