/*
 * Callers on any thread hand events to track, which stamps each with the current time and pushes
 * it into one subject. The stream returned by tracking drains that subject on the io scheduler,
 * one event at a time in arrival order. Each event's properties are enriched, then record reads
 * the configuration once and either submits the entity to the engine or inserts it into the
 * database, capped at the configured cache size. A PublishSubject keeps nothing for later
 * subscribers, so events tracked while tracking is not subscribed are dropped.
 */
package com.welredor.android

import app.dao.EventDao
import app.engagement.EventTracker
import app.engagement.TrackingMode
import app.engine.EventEnricher
import app.engine.EventsProvider
import app.engine.SessionStreamProvider
import app.errorreporting.ErrorReporter
import app.events.EventEntity
import com.welredor.android.event.api.model.ClientInfo
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import logging.Logger
import sdkconfig.ConfigProvider
import java.util.Date

/**
 * Records tracked events while [tracking] is subscribed: their properties are enriched, then a
 * server-side event is stored to be processed and published, and an edge-only one goes to the
 * engine without being stored. Every event counts as activity of the user.
 */
internal class EventTrackerImpl(
    private val sessionStreamProvider: SessionStreamProvider,
    private val eventEnricher: EventEnricher,
    private val eventDao: EventDao,
    private val eventsProvider: EventsProvider,
    private val configProvider: ConfigProvider,
    private val errorReporter: ErrorReporter,
    private val logger: Logger
) : EventTracker {

    /**
     * Holds what track was given; the sessionId argument is carried as viewId and ends up as the
     * entity's visitId, while the entity's own sessionId stays null.
     */
    private class TrackedEvent(
        val name: String,
        val properties: EventProperties?,
        val clientInfo: ClientInfo,
        val viewId: String?,
        val mode: TrackingMode,
        val time: Date
    )

    /**
     * Shared by every caller of track, and a subject's onNext must not be called concurrently, so
     * each emission locks on the subject itself.
     */
    private val trackedEvents = PublishSubject.create<TrackedEvent>()

    override fun track(
        eventName: String,
        properties: EventProperties?,
        clientInfo: ClientInfo,
        sessionId: String?,
        eventType: TrackingMode
    ) {
        sessionStreamProvider.onUserActivity()
        synchronized(trackedEvents) {
            // The time is taken here, when track is called, not later when the event is recorded
            // on the io scheduler.
            trackedEvents.onNext(TrackedEvent(eventName, properties, clientInfo, sessionId, eventType, Date()))
        }
    }

    /**
     * concatMapCompletable starts the next event only after the previous one completes. A failure
     * of one event is reported and then completed away, so the stream keeps running instead of
     * terminating.
     */
    fun tracking(): Completable =
        trackedEvents
            .observeOn(Schedulers.io())
            .concatMapCompletable { event ->
                eventEnricher.enrich(event.properties, event.clientInfo)
                    .flatMapCompletable { properties -> record(event, properties) }
                    .doOnError { errorReporter.report("Unable to track event ${event.name}", it) }
                    .onErrorComplete()
            }

    /**
     * Uses the first configuration the provider emits; if it completes without one, firstOrError
     * fails and the event is reported as not tracked.
     */
    private fun record(event: TrackedEvent, properties: Map<String, Any>): Completable =
        configProvider.configuration.firstOrError().flatMapCompletable { config ->
            Completable.fromAction {
                // userId and segments are left empty; the status sets edge-only events apart from
                // those waiting to be published.
                val entity = EventEntity(
                    userId = null,
                    name = event.name,
                    timestamp = event.time,
                    sessionId = null,
                    visitId = event.viewId,
                    segments = emptyList(),
                    properties = properties,
                    status = if (event.mode == TrackingMode.EDGE_ONLY) "EDGE_ONLY" else "UNPUBLISHED"
                )
                if (event.mode == TrackingMode.EDGE_ONLY) {
                    eventsProvider.submitEvent(entity)
                } else {
                    // The limit is the configured eventsCacheSizeLimit, 1000 when the server
                    // leaves it out.
                    eventDao.insertLimited(config.eventsCacheSizeLimit, entity)
                }
                logger.d { "Tracked event ${event.name} (${event.mode})" }
            }
        }
}
