package app.state2

import com.welredor.android.state.api.QueryStateApi
import com.welredor.android.state.api.model.StateBody
import app.core.DeviceIdProvider
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import network.NetworkErrorHandler
import app.core2.Repository

/**
 * Handles persisting legacy state per user and device
 */
class LegacyStatePersister(
    private val migratedLegacyStateRepository: Repository<Pair<String, String>?>,
    private val deviceIdProvider: DeviceIdProvider,
    private val api: QueryStateApi,
    private val networkErrorHandler: NetworkErrorHandler
) : LegacyStateHandler {

    private val legacyStateSubject = PublishSubject.create<Pair<String, String>>()

    private fun loadLegacyState(): Maybe<Pair<String, String>> {
        val persistedLegacyState = migratedLegacyStateRepository.get()
        // An empty repository gives an empty Maybe, so in that case only values passed later to
        // persistLegacyState are synchronised.
        return persistedLegacyState?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    private fun synchroniseLegacyState(deviceId: String, userId: String, legacyState: String) =
        api.synchroniseLegacyState(StateBody(userId, deviceId, legacyState, 0L), false)
            .ignoreElement()

    private fun Pair<String, String>.toDeviceTriple(): Triple<String, String, String> =
        Triple(first, second, deviceIdProvider.getDeviceId().value)

    private fun Triple<String, String, String>.synchroniseWithDevice(): CompletableSource {
        val (userId, legacyState, deviceId) = this

        // Errors are reported and then swallowed, so a failed post does not end the stream and
        // leaves the stored state in place for the next subscription to send again.
        return synchroniseLegacyState(deviceId, userId, legacyState)
            .compose(networkErrorHandler.completableErrorHandler(true) { "Error posting legacy state" })
            .doOnComplete { clearMatchingLegacyState(userId) }
            .onErrorComplete()
    }

    // Only clears the stored state if it still belongs to the user that was just synchronised
    private fun clearMatchingLegacyState(userId: String) =
        synchronized(migratedLegacyStateRepository) {
            // This check runs under the same lock as the write in persistLegacyState, so state
            // stored for a different user in the meantime is not cleared.
            val persisted = migratedLegacyStateRepository.get()

            if (persisted?.first == userId) {
                migratedLegacyStateRepository.set(null)
            }
        }

    override fun persistLegacyState(userId: String, legacyState: String) {
        val statePair = userId to legacyState

        // The write is locked so it cannot interleave with the check-and-clear in
        // clearMatchingLegacyState.
        synchronized(migratedLegacyStateRepository) {
            migratedLegacyStateRepository.set(statePair)
        }

        // The value is stored before it is emitted, so a later subscription reads it from the
        // repository even if this emission is missed.
        legacyStateSubject.onNext(statePair)
    }

    /**
     * The stored value is sent first, then every later one. flatMapCompletable lets several posts
     * run at once, and the device id is read per item in map.
     */
    override fun persistedLegacyState(): Completable =
        loadLegacyState()
            .toObservable()
            .concatWith(legacyStateSubject)
            .subscribeOn(Schedulers.io())
            .map { it.toDeviceTriple() }
            .flatMapCompletable { it.synchroniseWithDevice() }
}
