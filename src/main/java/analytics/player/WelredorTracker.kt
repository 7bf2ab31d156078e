/*
 * Acts as a PlayerListener that sends a "VideoPlay" event to a Welredor client each time media
 * becomes ready. The client is created lazily from the application context and reused for the
 * lifetime of the tracker. Both onBack and onMediaReady store it in the welredor field.
 * onMediaReady must assign settingsRepository before buildEventProperties runs, because that
 * method reads it with a non-null assertion.
 */
package analytics.player

import android.content.Context
import app.network2.NetworkProvider
import app.playback3.PlayerListener
import app.video.format.VideoFormatter
import com.seltetor.now.android.presentation.video.exo.VideoMetadata
import com.welredor.android.EventProperties
import com.welredor.android.Welredor
import java.util.Date
import java.util.UUID
import org.threeten.bp.Duration
import settings.SettingsRepository

class WelredorTracker(private val appContext: Context) : PlayerListener {
    /**
     * Welredor is constructed on the first getWelredorInstance call, and at most once per
     * tracker.
     */
    private val welredorLazy = lazy {
        Welredor(
            appContext, UUID.fromString("00000000-0000-0000-0000-000000000000"),
            UUID.fromString("00000000-0000-0000-0000-000000000000")
        )
    }

    /**
     * Assigned from NetworkProvider on each onMediaReady call and null before the first one.
     */
    private var settingsRepository: SettingsRepository? = null
    /**
     * Stays null until onBack or onMediaReady runs.
     */
    private var welredor: Welredor? = null

    /**
     * Nests two property groups, enriched_data and video, beside play_id. published_at is the time
     * this method runs, not a value taken from the metadata.
     */
    private fun buildEventProperties(videoMetadata: VideoMetadata, playId: String): EventProperties {
        val enrichedDataProps = EventProperties.of(
            "category" to videoMetadata.rating,
            "channel" to videoMetadata.channelName,
            "genre" to videoMetadata.rating,
            "package" to settingsRepository!!.appPackage,
            "type" to videoMetadata.groupTitle,
        )
        val videoProps = EventProperties.of(
            "description" to videoMetadata.description,
            "duration" to videoMetadata.timestampDate.seconds,
            "name" to VideoFormatter.pickDisplayTitle(videoMetadata),
            "published_at" to Date(),
            "video_id" to videoMetadata.id,
        )
        return EventProperties.of(
            "play_id" to playId,
            "enriched_data" to enrichedDataProps,
            "video" to videoProps,
        )
    }

    override fun onMediaReady(
        videoMetadata: VideoMetadata,
        position: Duration,
        playId: String,
        cast: Boolean,
        contentDiscovery: PlayerListener.QueryOptions
    ) {
        settingsRepository = NetworkProvider.getSettingsStore()
        welredor = getWelredorInstance()
        welredor?.eventTracker()?.track("VideoPlay", buildEventProperties(videoMetadata, playId))
    }

    private fun getWelredorInstance(): Welredor {
        // Kotlin's lazy defaults to synchronized mode, so concurrent first calls still construct
        // only one Welredor.
        return welredorLazy.value
    }

    override fun onBack() {
        // Can create the client on back navigation before any media is ready; no event is sent
        // here.
        welredor = getWelredorInstance()
    }
}
