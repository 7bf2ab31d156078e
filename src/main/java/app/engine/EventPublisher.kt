/*
 * Publishes stored events to the event API in batches and writes each event's outcome back through
 * EventDao. publishEvents watches the unpublished count with the latest SdkConfiguration and waits
 * out a debounce. It then loads unsent events, splits them by eventBatchSizeLimit and sends each
 * batch, pairing responses with events by position to set statuses. A set of in-flight event ids,
 * created for each subscription and locked on itself, keeps overlapping passes from sending the
 * same event twice.
 */
package app.engine

import app.core2.isClientError
import app.core2.isSuccessCode
import app.core2.log
import app.core2.logSingleErrors
import app.core2.logSuccess
import app.metrics.Metric
import app.metrics.MetricTracker
import network.NetworkErrorHandler
import sdkconfig.ConfigProvider
import com.welredor.android.config.api.model.SdkConfiguration
import com.welredor.android.event.api.EventApi
import com.welredor.android.event.api.model.TrackBatchEventResponse
import com.welredor.android.event.api.model.TrackEventBody
import app.dao.EventDao
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import java.io.IOException
import logging.Logger
import app.events.EventEntity
import retrofit2.HttpException
import arrow.core.Either
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.Observables

class EventPublisher(
  private val eventApi: EventApi,
  private val eventDao: EventDao,
  private val networkErrorHandler: NetworkErrorHandler,
  private val metricTracker: MetricTracker,
  private val logger: Logger,
  private val configProvider: ConfigProvider,
) {

  /**
   * Sends unsent events and marks each of them in the local store with the status from its response
   *
   * Flow:
   * * combine the count of unpublished events with the latest configuration
   * * wait the configured number of seconds, unless a full batch is already waiting
   * * if > 0
   *   * pull unsent events from store
   *   * skip events that are already being sent, so the same event is not published twice
   *   * slice events into batches (config)
   *   * publish each batch
   *   * update status of each event from its response
   */

  private val isNotEmptyList = { list: List<EventEntity> -> list.isNotEmpty() }

  /**
   * Pairs events and responses by position, so responses must come back in request order. zip
   * stops at the shorter list, leaving any extra events without a status update.
   */
  private fun publishAcceptedEvents(
    events: List<EventEntity>,
    responses: List<TrackBatchEventResponse>,
  ): Observable<Pair<EventEntity, TrackBatchEventResponse>> {
    return Observables.zip(
      Observable.fromIterable(events),
      Observable.fromIterable(responses),
    )
      .doOnNext { (event, response) ->
        when (val result = response.result) {
          is Either.Right -> {
            eventDao.updateStatus(
              event.id,
              result.value.time,
              when {
                // A success keeps the status string the server returned, along with the server
                // time from the response.
                response.status.isSuccessCode() -> result.value.status
                // Failures that are not client errors go back to UNPUBLISHED. Client errors become
                // INVALID.
                !response.status.isClientError() -> "UNPUBLISHED"
                else -> "INVALID"
              },
            )
          }
          is Either.Left -> {
            // A failure for one event within a batch is logged and marked INVALID, stamped with
            // the event's own timestamp.
            logger.error { "Error publishing event with name \"${event.name}\":\n${result.value.message}" }
            eventDao.updateStatus(
              event.id,
              event.timestamp,
              "INVALID",
            )
          }
        }
      }
  }

  private val toTrackBodies = { events: List<EventEntity> ->
    events.map {
      // An event missing userId or sessionId makes this throw before any request exists, which
      // errors the stream that called it.
      TrackEventBody(
        it.userId ?: throw IllegalStateException("userId is null"),
        it.name,
        it.timestamp,
        it.sessionId ?: throw IllegalStateException("sessionId is null"),
        it.namespace,
        it.segments,
        it.properties,
      )
    }
  }

  /**
   * The publish runs at once when a full batch is waiting. With eventBatchSizeLimit = 10, a count
   * of 12 waits 0s, and a count of 3 waits eventPublishDelaySeconds seconds.
   */
  private val toBackoffDelay = { countConfig: Pair<Int, SdkConfiguration> ->
    val (count, config) = countConfig
    Flowable.timer(if (count >= config.eventBatchSizeLimit) 0L else config.eventPublishDelaySeconds, TimeUnit.SECONDS)
  }

  /**
   * A zero count means nothing to send, so that debounced emission is dropped.
   */
  private val hasPositiveCount = { pair: Pair<Int, SdkConfiguration> -> pair.first > 0 }

  /**
   * Runs when a batch request ends, whether it succeeded or failed, so its ids are free for a
   * later pass. The batch size metric is recorded every time.
   */
  private fun releaseSendingIds(
    sendingEventIds: MutableSet<Long>,
    events: List<EventEntity>,
    list: List<TrackBatchEventResponse>?,
    e: Throwable?,
  ) {
    // Locks the same set as filterAndMarkSending, so claims and releases never interleave.
    synchronized(sendingEventIds) {
      sendingEventIds.removeAll(events.map { it.id })
    }

    metricTracker.trackMetric(
      Metric.eventsBatchSizeTotal(events.size),
    )
  }

  private fun handleTrackError(
    events: List<EventEntity>,
    e: Throwable,
  ) {
    when {
      // A client HTTP error rejects the whole batch, so every event in it is marked INVALID.
      e is HttpException && e.code().isClientError() -> {
        events.forEach {
          eventDao.updateStatus(
            it.id,
            it.timestamp,
            "INVALID",
          )
        }
      }
      // Network failures and other HTTP errors leave statuses as they were and only count the
      // no-response metric.
      e is IOException || e is HttpException -> {
        metricTracker.trackMetric(
          Metric.eventsBatchNoResponseTotal(events.size),
        )
      }
      else -> {
        // Any other error marks the batch INVALID and also counts it as having no response.
        events.forEach {
          eventDao.updateStatus(
            it.id,
            it.timestamp,
            "INVALID",
          )
        }
        metricTracker.trackMetric(
          Metric.eventsBatchNoResponseTotal(events.size),
        )
      }
    }
  }

  /**
   * Sends one batch. The ids are released on both outcomes. Errors are handled and then swallowed
   * into an empty Maybe, so a failed batch ends only its own stream.
   */
  private val trackAndPublish = { sendingEventIds: MutableSet<Long>, events: List<EventEntity> ->
    eventApi.trackEvents(
      false,
      toTrackBodies(events),
    )
      .doOnEvent { _, _ -> releaseSendingIds(sendingEventIds, events, listOf(), null) }
      .compose(networkErrorHandler.singleErrorHandler { "Error tracking events" })
      .logSingleErrors(logger, "publishing events")
      .logSuccess(logger) {
        "Published events with names (${events.map { it.name }.toSet().joinToString()}) " +
          "(Accepted: ${it.count { it.status == 200 }} / ${it.size})"
      }
      .doOnError { e -> handleTrackError(events, e) }
      .toMaybe()
      .onErrorResumeNext { _: Throwable -> Maybe.empty() }
      .flatMapObservable { responses ->
        publishAcceptedEvents(events, responses)
      }
      .toFlowable(BackpressureStrategy.ERROR)
  }

  /**
   * Example: 25 unsent events with eventBatchSizeLimit 10 give batches of 10, 10 and 5. flatMap
   * sends them concurrently, and the Completable finishes once all batches have.
   */
  private val publishUnsentEvents = {
    sendingEventIds: MutableSet<Long>,
    unsentEventsConfig: Pair<List<EventEntity>, SdkConfiguration>,
    ->
    val (unsentEvents, config) = unsentEventsConfig
    Flowable.fromIterable(unsentEvents.chunked(config.eventBatchSizeLimit))
      .filter(isNotEmptyList)
      .log(logger, "Attempting to publish events")
      .flatMap { events -> trackAndPublish(sendingEventIds, events) }
      .ignoreElements()
  }

  /**
   * Keeps only events not already in flight, then claims every loaded id under the lock. When two
   * overlapping passes load the same event, only the first sends it.
   */
  private fun filterAndMarkSending(
    sendingEventIds: MutableSet<Long>,
    allEvents: List<EventEntity>,
  ) = synchronized(sendingEventIds) {
    allEvents
      .filter { event ->
        sendingEventIds.contains(event.id).not()
      }
      .also { sendingEventIds.addAll(allEvents.map { it.id }) }
  }

  private val pairWithConfig = { configuration: SdkConfiguration, list: List<EventEntity> -> list to configuration }

  /**
   * The count only gated the trigger. The configuration paired with it sets the batch size for
   * this pass.
   */
  private val publishAfterDelay = { sendingEventIds: MutableSet<Long>, countConfig: Pair<Int, SdkConfiguration> ->
    val (_, configuration) = countConfig
    eventDao.unsentEvents()
      .map { allEvents -> filterAndMarkSending(sendingEventIds, allEvents) }
      .map { list -> pairWithConfig(configuration, list) }
      .flatMapCompletable { publishUnsentEvents(sendingEventIds, it) }
  }

  /**
   * Each call owns a fresh in-flight set, so separate subscriptions never see each other's claims.
   */
  fun publishEvents(): Completable {
    val sendingEventIds = mutableSetOf<Long>()

    // Each new count or configuration restarts the debounce timer, so a steady trickle of events
    // delays publishing until it pauses or a full batch builds up. flatMapCompletable lets a new
    // pass start while earlier ones still run, which the in-flight set guards against.
    return Flowables.combineLatest(
      eventDao.countUnpublishedEvents(),
      configProvider.configuration.toFlowable(BackpressureStrategy.LATEST),
    )
      .distinctUntilChanged()
      .debounce { toBackoffDelay(it) }
      .filter { hasPositiveCount(it) }
      .flatMapCompletable { publishAfterDelay(sendingEventIds, it) }
  }
}
