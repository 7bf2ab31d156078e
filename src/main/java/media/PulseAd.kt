package media

import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes

/**
 * Content items are DASH and tagged with their man item id; an ad item from the pulse SDK carries
 * only its media file URI.
 */
fun isPulseAd(localConfiguration: MediaItem.LocalConfiguration): Boolean =
    localConfiguration.tag == null && localConfiguration.mimeType != MimeTypes.APPLICATION_MPD
