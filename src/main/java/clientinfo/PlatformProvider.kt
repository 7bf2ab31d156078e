package clientinfo

/**
 * Tells which [Platform] the app runs on.
 */
interface PlatformProvider {
    val platform: Platform
}
