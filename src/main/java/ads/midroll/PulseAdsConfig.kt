/*
 * Declares an empty class with only an empty companion object.
 */
package ads.midroll

class PulseAdsConfig {
    companion object
}
