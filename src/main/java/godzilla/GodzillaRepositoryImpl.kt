/*
 * Awaits the status call from a coroutine and returns the body, or null for an unsuccessful
 * response or any exception. Cancellation is rethrown so that the caller's coroutine still stops.
 */
package godzilla

import com.seltetor.now.android.repositories.godzilla.datasource.GodzillaService
import promo.Godzilla
import retrofit2.awaitResponse
import kotlin.coroutines.cancellation.CancellationException

class GodzillaRepositoryImpl(private val godzillaService: GodzillaService) :
    GodzillaRepository {

    override suspend fun getGodzillaStatus(): Godzilla? {
        return try {
            val response = godzillaService.godzillaStatus.awaitResponse()

            return response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {

            return null
        }
    }
}
