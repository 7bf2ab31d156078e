/*
 * Shows the ad overlay while an ad plays. It gets the device type and the Pulse ad state from view
 * models that Koin supplies, hides the player's seeking and control views, and then draws either
 * the mobile or the TV ad view. Taps on skip and visit-site go back to the player listener view
 * model as PulseAdsAction events. Both states are collected, so each new value recomposes the
 * overlay.
 */
package app.focus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.devicetype.DeviceTypeViewModel
import app.device.DeviceType
import com.seltetor.player.viewmodel.ControllerViewViewModel
import com.seltetor.player.viewmodel.DstvPlayerListenerViewModel
import com.seltetor.player.viewmodel.PlayerControlsViewModel
import org.koin.androidx.compose.koinViewModel
import pulse.PulseAdsAction
import pulse.PulseAdsState
import pulse.manager.components.AndroidTvPulseAdsView
import pulse.manager.components.MobilePulseAdsView

@Composable
fun AdPlaybackView(
    adsLauncher: () -> Unit
) {
    // Koin scopes these view models to the current ViewModelStoreOwner, so other composables under
    // that owner that resolve the same types get the same instances.
    val controllerViewModel = koinViewModel<ControllerViewViewModel>()
    val playerControlsModel = koinViewModel<PlayerControlsViewModel>()
    val dstvPlayerViewModel = koinViewModel<DstvPlayerListenerViewModel>()

    val deviceTypeViewModel = koinViewModel<DeviceTypeViewModel>()
    val deviceType by deviceTypeViewModel.deviceTypeFlow.collectAsState()

    val pulseAdsState: PulseAdsState by dstvPlayerViewModel.pulseAdsState.collectAsState()

    // These calls sit in the composable body, so they run again on every recomposition, including
    // each one caused by a new pulseAdsState value, and not only when the overlay first appears.
    controllerViewModel.hideSeeking()
    playerControlsModel.hideControls()

    // Only MOBILE and TV get an ad view. Any other device type draws nothing, but the seeking and
    // control views above are still hidden.
    when(deviceType) {
        DeviceType.MOBILE -> {
            MobilePulseAdsView(
                onSkipAdClick = { dstvPlayerViewModel.onEvent(PulseAdsAction.OnSkipAdClick) },
                onVisitSiteUrlClick = { dstvPlayerViewModel.onEvent(PulseAdsAction.OnVisitSiteUrlClick) },
                adsLauncher = adsLauncher,
                showSkipButton = pulseAdsState.showSkipButton,
                showVisitSiteText = pulseAdsState.showAdVisitSiteUrl,
                adNumber = pulseAdsState.currentAdCount,
                totalAds = pulseAdsState.totalAdsCount,
                skipSeconds = pulseAdsState.pulseSkipTimer
            )
        }

        // The TV view receives only the skip action. The visit-site callback and adsLauncher are
        // not passed here.
        DeviceType.TV -> {
            AndroidTvPulseAdsView(
                onSkipAdClick = { dstvPlayerViewModel.onEvent(PulseAdsAction.OnSkipAdClick) },
                showSkipButton = pulseAdsState.showSkipButton,
                adNumber = pulseAdsState.currentAdCount,
                adCount = pulseAdsState.totalAdsCount,
                skipDuration = pulseAdsState.pulseSkipTimer,
            )
        }

        else -> {

        }
    }

}
