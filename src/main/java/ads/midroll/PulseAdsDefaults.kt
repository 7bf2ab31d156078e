/*
 * An empty class whose sole member is an empty companion object.
 */
package ads.midroll

class PulseAdsDefaults {
    companion object
}
