package ads.midroll

import com.velmenix.pulse.p_2
import k20.StateStore
import media.MediaSelector
import pulse.PulseAdsState
import w60.Logger2

class PreloadNextAd {

    fun execute(pulseAd: p_2?, pulseAdsState: StateStore<PulseAdsState>) {
        // A null ad does nothing.
        if (pulseAd != null) {
            val mediaFiles = pulseAd.g()
            // With no media file, the log is the only effect and state stays as it was.
            val mediaFile = MediaSelector.pickLargestFile(mediaFiles)
            if (mediaFile != null) {
                val mediaUrl = mediaFile.d().toString()
                // adUri is the file's URL, which OnPulseAdStartedUseCase later checks for broken
                // media.
                pulseAdsState.update { copy(isNextAdPreloaded = true, adUri = mediaUrl) }
            } else {
                Logger2.instance.info("%s Ad media file was not found.", TAG)
            }
        }
    }

    companion object {
        private const val TAG = "PreloadNextAd"
    }
}
