/*
 * Records third-party segment data as unpublished analytics events in the local event store. A
 * BehaviorSubject holds the latest pair of user id and query segment list; observeQuerySegments
 * seeds it and keeps it updated while its returned Completable is subscribed. When persistSoltaVan
 * receives partner data, it takes the current session and the configured event cache size, finds
 * the segment list for that session's user, builds one event per partner carrying that list, and
 * inserts the events through a size-limited DAO call on the io scheduler. The raw partner data is
 * also pushed to a PublishSubject.
 */
package app.thirdparty

import android.annotation.SuppressLint
import app.core.QuerySegmentsProvider
import app.engine.SessionIdProvider
import app.engine.UserIdAndSessionId
import app.errorreporting.ErrorReporter
import clientinfo.ClientContextProvider
import app.dao.EventDao
import app.events.EventEntity
import com.welredor.android.config.api.model.SdkConfiguration
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.BehaviorSubject
import sdkconfig.ConfigProvider
import java.util.Date

class ThirdPartyEventTracker(
    private val eventDao: EventDao,
    private val sessionIdProvider: SessionIdProvider,
    private val clientContextProvider: ClientContextProvider,
    private val configProvider: ConfigProvider,
    private val errorReporter: ErrorReporter
) : ThirdPartySegmentsObserver, SoltaVanListener {

    companion object {
        private const val TP_SEGMENT_EVENT_NAME = "ThirdPartySegments"
        private const val TP_SEGMENT_PROVIDER_PROP = "data_provider"
        private const val TP_SEGMENT_PROP = "segments"
        private const val EVENT_CLIENT_PROPERTY = "client"
    }

    private val soltaVanSubject = PublishSubject.create<Map<String, List<String>>>()
    /**
     * Replays the latest pair to new subscribers, so matchSessionSegments sees segments that were
     * emitted before persistSoltaVan was called.
     */
    private val segmentsSubject = BehaviorSubject.create<Pair<String, List<Int>>>()

    override fun observeQuerySegments(
        initialQuerySegments: Pair<String, List<Int>>,
        querySegmentsProvider: QuerySegmentsProvider
    ): Completable {
        // Seeding before subscribing makes the initial segments available even if the provider has
        // not emitted yet.
        segmentsSubject.onNext(initialQuerySegments)

        return querySegmentsProvider.observeSegments()
            .doOnNext(this::emitSegments)
            .ignoreElements()
    }

    @SuppressLint("CheckResult")
    override fun persistSoltaVan(soltaVan: Map<String, List<String>>) {
        // zip pairs the first session with the first configuration, and firstOrError stops after
        // that pair; the method returns at once, and errors reach only the error reporter.
        Observables.zip(
            sessionIdProvider.observeSessions(),
            configProvider.configuration.map(::getEventsCacheSize)
        )
            .firstOrError()
            .flatMap { (userIdAndSessionId, maxEvents) ->
                matchSessionSegments(soltaVan, userIdAndSessionId, maxEvents)
            }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { errorReporter.report("Cannot persist third party data event", it) },
                onSuccess = { /* Do Nothing */ }
            )

        // Emitted synchronously, before the asynchronous store has finished.
        soltaVanSubject.onNext(soltaVan)
    }

    private fun buildEvents(soltaVan: Map<String, List<String>>): List<EventEntity> =
        soltaVan.map { (partnerName, segments) ->
            EventEntity(
                userId = null,
                name = TP_SEGMENT_EVENT_NAME,
                timestamp = Date(System.currentTimeMillis()),
                sessionId = null,
                visitId = null,
                segments = emptyList(),
                properties = mapOf(
                    TP_SEGMENT_PROVIDER_PROP to partnerName,
                    TP_SEGMENT_PROP to segments,
                    EVENT_CLIENT_PROPERTY to clientContextProvider.getClientInfo()
                ),
                status = "UNPUBLISHED"
            )
        }

    private fun emitSegments(segments: Pair<String, List<Int>>) =
        segmentsSubject.onNext(segments)

    private fun getEventsCacheSize(configuration: SdkConfiguration) =
        configuration.eventsCacheSizeLimit

    private fun matchesUserSession(
        userIdAndSessionId: UserIdAndSessionId,
        segments: Pair<String, List<Int>>
    ) =
        segments.first == userIdAndSessionId.userId

    private fun extractSegments(segments: Pair<String, List<Int>>) = segments.second

    private fun toEvents(
        soltaVan: Map<String, List<String>>,
        segments: List<Int>
    ) = buildEvents(soltaVan).map { it.copy(segments = segments) }

    private fun matchSessionSegments(
        soltaVan: Map<String, List<String>>,
        userIdAndSessionId: UserIdAndSessionId,
        maxEvents: Int
    ) = segmentsSubject.filter { matchesUserSession(userIdAndSessionId, it) }
        .map(::extractSegments)
        .first(emptyList())
        .map { toEvents(soltaVan, it) }
        .flatMap { saveEvents(maxEvents, it) }

    private fun saveEvents(maxEvents: Int, events: List<EventEntity>) =
        Single.fromCallable { insertEvents(maxEvents, events) }

    /**
     * Called from fromCallable, so the insert runs on the subscribing io thread and any exception
     * it throws reaches onError.
     */
    private fun insertEvents(maxEvents: Int, events: List<EventEntity>) =
        eventDao.insertLimited(maxEvents, *events.toTypedArray())
}
