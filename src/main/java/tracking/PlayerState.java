package tracking;

/**
 * Size state of the ad player's view.
 */
public enum PlayerState {
    MINIMIZED,
    COLLAPSED,
    NORMAL,
    EXPANDED,
    FULLSCREEN
}
