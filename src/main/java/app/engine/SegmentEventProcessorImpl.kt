/*
 * Turns each emission of per-user query states into segment entry and exit events, stores them,
 * and keeps the user's current set of segment ids, which it republishes to subscribers.
 * observeEvents pairs every query-state emission with the latest session and the configured event
 * cap, keeps only those whose user matches the session, and timestamps them. buildEvents compares
 * the emitted keys with segmentIds, and processEvents replays the resulting events onto the prior
 * state. setSegmentState stores the result in currentUserId and segmentIds and pushes it through a
 * BehaviorSubject. buildEvents relies on segmentIds holding the state left by the previous
 * emission.
 */
package app.engine

import clientinfo.ClientContextProvider
import app.core.QueryStateProvider
import app.dao.EventDao
import app.events.EventEntity
import logging.Logger
import app.query.QueryStateMapper
import sdkconfig.ConfigProvider
import com.welredor.android.config.api.model.SdkConfiguration
import com.welredor.android.engine.model.QueryState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.Timed
import java.util.Date
import arrow.core.None
import arrow.core.Some
import arrow.core.toOption
import io.reactivex.subjects.BehaviorSubject

@Suppress("ForbiddenComment")
internal class SegmentEventProcessorImpl(
    private val eventDao: EventDao,
    private val sessionIdProvider: SessionIdProvider,
    private val clientContextProvider: ClientContextProvider,
    private val configProvider: ConfigProvider,
    private val logger: Logger
) : SegmentEventProcessor {
    /**
     * Null until the first setSegmentState; a userId different from it makes processEvents start
     * from an empty set instead of segmentIds.
     */
    private var currentUserId: String? = null
    /**
     * Last applied segment set; buildEvents derives entries and exits by comparing new keys
     * against it.
     */
    private var segmentIds: Set<Int> = setOf()
    /**
     * Replays the latest (userId, segments) pair to each new subscriber and emits nothing before
     * the first setSegmentState.
     */
    private val segmentStateRelay: BehaviorSubject<Pair<String, Set<String>>> = BehaviorSubject.create()

    @Suppress("NestedBlockDepth")
    override fun observeEvents(
        queryStateProvider: QueryStateProvider
    ): Completable {
        // withLatestFrom drops query-state emissions that arrive before both sessions and
        // configuration have emitted, and emissions from those two streams never trigger work
        // themselves; ignoreElements means the Completable only ends when the upstream completes
        // or errors.
        return queryStateProvider.queryStates()
            .withLatestFrom(
                sessionIdProvider.observeSessions(),
                configProvider.configuration.map { extractMaxEvents(it) }
            ) { userQueryStates: Pair<String, Map<String, QueryState>>, session: UserIdAndSessionId, maxEvents: Int ->
                Triple(session, userQueryStates, maxEvents)
            }
            .filter { isSameUser(it) }
            .map { flattenUserState(it) }
            .subscribeOn(Schedulers.io())
            .timestamp()
            .doOnNext { processQueryStates(it) }
            .ignoreElements()
    }

    private fun processQueryStates(
        timestamped: Timed<Triple<UserIdAndSessionId, Map<String, QueryState>, Int>>
    ) {
        // Timed reports milliseconds by default, so every event built from one emission shares
        // this single Date.
        val events = buildEvents(timestamped.value().second, timestamped.time())
        val maxEvents = timestamped.value().third

        // State is updated before persisting, and insertLimited runs only when at least one event
        // was built, with maxEvents passed as its limit.
        processEvents(timestamped.value().first.userId, events)

        events.toList()
            .takeIf { it.isNotEmpty() }
            ?.let { eventDao.insertLimited(maxEvents, *it.toTypedArray()) }
    }

    @Synchronized
    override fun processEvents(userId: String, events: Sequence<EventEntity>) {
        logger.d { "SegmentEventProcessor::processEvents($userId) - ${events.toList().size}" }

        // For the same user with no events, nothing changes and the relay emits nothing; a user
        // switch always republishes, even with no events.
        if (userId != currentUserId || events.count() != 0) {
            // Sorting by timestamp makes the latest change for a segment win in
            // applySegmentChanges; events with other names or without a usable segment number are
            // dropped.
            val segmentChanges = events.sortedBy { it.timestamp }
                .mapNotNull { event ->
                    when (event.name) {
                        SEGMENT_ENTRY -> event.toSegmentChange(true)
                        SEGMENT_EXIT -> event.toSegmentChange(false)
                        else -> null
                    }
                }

            logger.d { "SegmentEventProcessor::processEvents - entries: ${segmentChanges.filter { it.second }.map { it.first }.toList()}" }
            logger.d { "SegmentEventProcessor::processEvents - exits: ${segmentChanges.filterNot { it.second }.map { it.first }.toList()}" }

            // Example: same user, segmentIds {1, 2}, exit 1 and entry 3 give {2, 3}; a new user
            // applies the same changes to an empty set instead.
            val oldState = if (userId != currentUserId) setOf() else segmentIds
            val resultSegments = applySegmentChanges(oldState, segmentChanges)
            setSegmentState(userId, resultSegments)
        }
    }

    @Synchronized
    override fun initialiseWithQueryStates(userId: String, queryState: Map<String, QueryState>) {
        logger.d { "SegmentEventProcessor::initialiseWithUser($userId)" }
        // Replaces the state directly from the keys without building or storing any events.
        val queryStateAsSegments = QueryStateMapper.keysAsIntegers(queryState).toSet()
        setSegmentState(userId, queryStateAsSegments)
    }

    override fun segmentStateStream(): Observable<Pair<String, Set<String>>> {
        // hide keeps callers from pushing values into the subject.
        return segmentStateRelay.hide()
    }

    /**
     * Create segment entry/exit events for a given segment state & timestamp.
     */
    @Suppress("NoTransformationInChainDetector")
    private fun buildEvents(
        queryStates: Map<String, QueryState>,
        timestamp: Long
    ): Sequence<EventEntity> {
        val eventTimestamp = Date(timestamp)

        logger.d { "SegmentEventProcessor::queryState $queryStates" }
        val mappedQueryStates = QueryStateMapper.keysAsIntegers(queryStates)

        logger.d { "SegmentEventProcessor::mapQueryStatesToSet: $mappedQueryStates" }
        // Example: with segmentIds {1, 2} and keys "2" and "3", currentSegments is [1, 2] and newIds
        // is {3}, giving one SegmentExit for 1 and one SegmentEntry for 3.
        val currentSegments = segmentIds.toList()
        val newIds = mappedQueryStates.toMutableSet().apply { removeAll(currentSegments) }

        // Create events for segment entry / exit
        val newEntries: Sequence<Pair<String, Int>> = newIds.asSequence().map { SEGMENT_ENTRY to it }
        // Ids held before but absent from the new keys.
        val exiting: Sequence<Pair<String, Int>> =
            currentSegments.toMutableSet().apply { removeAll(mappedQueryStates) }.asSequence().map { SEGMENT_EXIT to it }

        logger.d { "SegmentEventProcessor::mapToEventEntities - current segments: $currentSegments" }
        logger.d { "SegmentEventProcessor::mapToEventEntities - new entries: ${newEntries.map { it.second }.toList()}" }
        logger.d { "SegmentEventProcessor::mapToEventEntities - new exits: ${exiting.map { it.second }.toList()}" }

        // Exits come before entries and share one timestamp; sortedBy is stable, so processEvents
        // keeps that order. Each entity lists the full new key set, and because the sequence is
        // lazy, each traversal rebuilds the entities and reads clientContextProvider again.
        return sequenceOf(exiting, newEntries).flatMap { list ->
            list.map { (first, second) ->
                EventEntity(
                    userId = null,
                    name = first,
                    timestamp = eventTimestamp,
                    sessionId = null,
                    visitId = clientContextProvider.page,
                    segments = mappedQueryStates.toList(),
                    properties = mapOf(
                        SEGMENT_NUMBER to second,
                        "client" to clientContextProvider.getClientInfo()
                    ),
                    status = "UNPUBLISHED"
                )
            }
        }
    }

    @Suppress("NestedBlockDepth")
    private fun setSegmentState(userId: String, segments: Set<Int>) {
        // Stored before segmentIds so the next processEvents compares against this user.
        currentUserId = userId

        logger.d { "SegmentEventProcessor::setSegmentState($userId) - old size: ${segmentIds.size}, new size: ${segments.size}" }
        logger.d { "SegmentEventProcessor::setSegmentState - old segments: $segmentIds" }
        logger.d { "SegmentEventProcessor::setSegmentState - new segments: $segments" }
        segmentIds = segments

        // Ids are published as strings, e.g. {2, 3} becomes {"2", "3"}.
        segmentStateRelay.onNext(userId to segments.map { it.toString() }.toSet())
    }

    /**
     * Apply list of (segment, inOrOut) to an initial set of segments
     */
    private fun applySegmentChanges(
        segments: Set<Int>,
        changes: Sequence<Pair<Int, Boolean>>
    ): Set<Int> = segments.toMutableSet().apply {
        // Changes apply in order, so an entry followed by an exit for the same segment leaves it
        // absent; repeated entries or exits have no further effect.
        changes.forEach { (segment, inOrOut) ->
            if (inOrOut) add(segment) else remove(segment)
        }
    }.toSet()

    /**
     * Compares the session's user id with the user id carried alongside the query states;
     * mismatches are filtered out.
     */
    private fun isSameUser(it: Triple<UserIdAndSessionId, Pair<String, Map<String, QueryState>>, Int>) =
        it.first.userId == it.second.first

    private fun flattenUserState(
        it: Triple<UserIdAndSessionId, Pair<String, Map<String, QueryState>>, Int>
    ) =
        Triple(it.first, it.second.second, it.third)

    private fun extractMaxEvents(it: SdkConfiguration) = it.eventsCacheSizeLimit

    // Reads the segment number property (Double or Int) and pairs it with the entry flag
    private fun EventEntity.toSegmentChange(isEntry: Boolean): Pair<Int, Boolean>? {
        // Double values are truncated by toInt, so 3.0 and 3.7 both give 3; a missing key or any
        // other type yields null, so the event is ignored.
        return properties[SEGMENT_NUMBER].toOption().flatMap { segmentNumber ->
            when (segmentNumber) {
                is Double -> Some(segmentNumber.toInt())
                is Int -> Some(segmentNumber)
                else -> None
            }
        }.map { it to isEntry }
            .getOrNull()
    }

    /**
     * The event names here must match in buildEvents and processEvents, or stored events stop
     * changing the state.
     */
    companion object {
        private const val SEGMENT_ENTRY = "SegmentEntry"
        private const val SEGMENT_EXIT = "SegmentExit"

        // Property keys
        private const val SEGMENT_NUMBER = "segment_number"
    }
}
