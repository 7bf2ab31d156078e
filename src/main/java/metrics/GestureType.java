package metrics;

/**
 * Adding or reordering constants changes the ordinal() values.
 */
public enum GestureType {
    /** Tap gesture */
    TAP,

    /** Scroll gesture */
    SCROLL,

    /** Swipe gesture */
    SWIPE,

    /** Click event */
    CLICK,

    /** Back gesture */
    BACK,

    /** Custom gesture */
    CUSTOM
}
