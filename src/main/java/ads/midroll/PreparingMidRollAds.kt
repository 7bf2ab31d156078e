package ads.midroll

import androidx.lifecycle.a0_2
import androidx.media3.common.k_2
import androidx.media3.exoplayer.source.c0_2
import app.player2.MediaResolver
import k20.StateStore
import pulse.AdTypeState

class PreparingMidRollAds {

    suspend fun execute(
        mediaItem: a0_2<k_2>,
        mediaResolver: MediaResolver,
        adType: StateStore<AdTypeState>,
    ) : c0_2? {
        // Non-midroll ad types, a missing media item and a null resolver result all yield null.
        if (adType.value.isMidRoll.not()) {
            return null
        }
        val item = mediaItem.e() ?: return null
        val mediaSource = mediaResolver.resolveMedia(item)
        return mediaSource?.adsMediaSource
    }
}
