package metrics;

/**
 * Adding or reordering constants changes the ordinal() values.
 */
public enum FrameTimeMetric {
    /** Flutter build time */
    FLUTTER_BUILD_TIME,

    /** Flutter raster time */
    FLUTTER_RASTER_TIME,

    /** JS frame time */
    JS_FRAME_TIME
}
