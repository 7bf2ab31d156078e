package app.player.ui

import androidx.media3.common.MediaMetadata

internal fun MediaMetadata.isPulseAd(): Boolean {
    val pulseAd = title
    // Returns false when title is null or holds any other text.
    return pulseAd != null && pulseAd == "PULSE_ADS"
}
