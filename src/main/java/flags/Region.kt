package flags

/**
 * The data centre region that analytics data is sent to.
 */
enum class Region {
    US1,
    EU1
}
