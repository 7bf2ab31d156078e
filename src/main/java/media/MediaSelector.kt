package media

import com.velmenix.pulse.MediaFile

/**
 * Media (video) files come in various sizes
 * Pick the largest
 */
class MediaSelector {

    companion object {
        fun pickLargestFile(potentialMediaFiles: List<MediaFile>): MediaFile? {
            var largestFile: MediaFile? = null
            var largestHeight = 0

            for (mediaFile in potentialMediaFiles) {
                // Strict greater-than keeps the first of equal heights; null if none exceeds 0.
                if (mediaFile.height > largestHeight) {
                    largestHeight = mediaFile.height
                    largestFile = mediaFile
                }
            }

            return largestFile
        }
    }

}
