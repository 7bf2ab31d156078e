/*
 * Routes a Pulse ads action to a callback: a skip click runs onAdSkipped and a visit-site click
 * runs onVisitSiteUrl; no state is changed here.
 */
package ads.midroll

import pulse.PulseAdsAction

class PulseAdEventHandler {

    fun handleEvent(
        event: PulseAdsAction,
        onAdSkipped: () -> Unit,
        onVisitSiteUrl: () -> Unit,
    ) {
        when (event) {
            is PulseAdsAction.OnSkipAdClick -> {
                onAdSkipped()
            }
            is PulseAdsAction.OnVisitSiteUrlClick -> {
                onVisitSiteUrl()
            }
        }
    }
}
