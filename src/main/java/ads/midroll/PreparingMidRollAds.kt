/*
 * Returns the ads media source for mid-roll playback. It returns null when adType is not mid-roll,
 * when no media item is set, or when the resolver gives no source; otherwise it returns the
 * resolved source's adsMediaSource.
 */
package ads.midroll

import androidx.lifecycle.MutableLiveData
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.MediaSource
import app.player2.MediaResolver
import kotlinx.coroutines.flow.MutableStateFlow
import pulse.AdTypeState

class PreparingMidRollAds {

    suspend fun execute(
        mediaItem: MutableLiveData<MediaItem>,
        mediaResolver: MediaResolver,
        adType: MutableStateFlow<AdTypeState>,
    ) : MediaSource? {
        if (adType.value.isMidRoll.not()) {
            return null
        }
        val item = mediaItem.value ?: return null
        val mediaSource = mediaResolver.resolveMedia(item)
        return mediaSource?.adsMediaSource
    }
}
