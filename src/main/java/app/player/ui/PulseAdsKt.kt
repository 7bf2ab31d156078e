package app.player.ui

import androidx.media3.common.l_2

internal fun l_2.isPulseAd(): Boolean {
    val pulseAd = a
    // Returns false when a is null or holds any other text.
    return pulseAd != null && pulseAd == "PULSE_ADS"
}
