/*
 * Fetches an EPG event by id on the IO dispatcher, using the token, profile id and API version
 * from PlaybackRepository. It recovers from a 401 by asking PlaybackRepository for the playback
 * source before trying again.
 */
package app.player2

import com.seltetor.player.dto.EventDto
import com.seltetor.player.network.EPGService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class EventRepositoryImpl(
    private val playbackRepository: PlaybackRepository,
    private val epgService: EPGService,
) : EventRepository {

    /**
     * When [retry] is set and the request is unauthorized, the playback source is requested
     * again and the lookup is repeated once without further retries.
     */
    override suspend fun getEventById(id: String, retry: Boolean): EventDto =
        withContext(Dispatchers.IO) {
            try {
                epgService.getEventById(
                    playbackRepository.getAuthToken(),
                    playbackRepository.getPlaybackConfig().profileId,
                    playbackRepository.getPlaybackConfig().apiVersion,
                    id
                )
            } catch (exception: Exception) {
                // Any other exception, or a 401 on the retried call, goes straight to the caller.
                if (retry && isUnauthorized(exception)) {
                    playbackRepository.getPlaybackSource()
                    getEventById(id = id, retry = false)
                } else throw exception
            }
        }

    /**
     * Only a Retrofit HttpException with code 401 counts, so network or parsing errors are never
     * retried.
     */
    private fun isUnauthorized(exception: Exception) =
        exception is HttpException && exception.code() == 401
}
