/*
 * Sealed set of user taps on an ad: visit the advertiser site, or skip.
 */
package pulse

sealed class PulseAdsAction {
    data object OnVisitSiteUrlClick : PulseAdsAction()
    data object OnSkipAdClick : PulseAdsAction()
}
