/*
 * Fetches a watermark access token for an asset on the IO dispatcher and wraps the outcome in a
 * FetchState. It uses the auth token and profile id from the player config. A non-empty token from
 * a successful response becomes a ResultState. A 401 refreshes the playback source and retries
 * once, and any exception also retries once. Every other case yields an ErrorState carrying the
 * last HTTP status.
 */
package app.player2

import app.playback.PlaybackType
import com.seltetor.player.network.DstvWatermarkDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.player.state.FetchState

class WatermarkRepositoryImpl(private val watermarkDataSource: DstvWatermarkDataSource, private val playbackRepository: PlayerConfig) : WatermarkTokenSource {
    override suspend fun getWatermarkToken(assetId: String, playbackType: PlaybackType, retry: Boolean): FetchState {
        // Stays 503 when execute throws before a response exists, so the error message then
        // reports 503.
        var code: Int = 503
        val profileId = playbackRepository.playbackConfig.profileId.toString()
        return withContext(Dispatchers.IO) {
            try {
                val authToken = playbackRepository.getAuthToken()
                val response = watermarkDataSource.getAccessToken(authToken, profileId, assetId).execute()
                if (response.isSuccessful) {
                    // A successful response with a missing or empty token falls through and is
                    // reported as an error with its status code.
                    response.body()?.access_token?.takeIf { it.isNotEmpty() }?.let {
                        return@withContext FetchState.ResultState(it, playbackType)
                    }
                }
                code = response.code()
                // On 401 refresh the playback source and try once more
                if (retry && code == 401) {
                    playbackRepository.getPlaybackSource()
                    // The retry flag is false here, so a second 401 ends in an ErrorState instead
                    // of looping.
                    getWatermarkToken(assetId = assetId, playbackType = playbackType, retry = false)
                } else FetchState.ErrorState(exceptionMessage = " CDNAT $code")


            } catch (e: Exception) {

                e.printStackTrace()

                if (retry) {
                    getWatermarkToken(assetId = assetId, playbackType = playbackType, retry = false)
                } else {
                    FetchState.ErrorState(
                        exceptionMessage = " CDNAT $code"
                    )
                }
            }

        }
    }
}
