/*
 * Tracks how long and how far one view is engaged with and reports it through eventTracker. The
 * state moves from Paused to Resumed on resume, and from either running state to Idle on close;
 * after that, calls change nothing. While resumed and engagement is enabled, a timer sends an
 * engagement event each configured interval and stores the interval count in the state.
 * setPercentageViewed keeps the highest fraction seen, and close sends a completion event that
 * pairs this fraction with the total engaged seconds. The tracker's own lock guards state for
 * close, setPercentageViewed and the timer's update.
 */
package app.engagement

import com.welredor.android.EventProperties
import com.welredor.android.event.api.model.ClientInfo
import app.engagement.ViewEngagementState.Idle
import app.engagement.ViewEngagementState.Running
import app.engagement.ViewEngagementState.Running.Paused
import app.engagement.ViewEngagementState.Running.Resumed
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.max

internal class ViewEngagementTracker internal constructor(
    private val engagementEnabled: Single<Boolean>,
    private val viewEventName: String,
    private val engagementEventName: String,
    private val completionEventName: String,
    private val clientInfo: ClientInfo,
    private val eventTracker: EventTracker,
    private val engagementEventInterval: Single<Long>,
    private val viewId: ViewId,
    private val properties: EventProperties?,
    private val currentTimeFunc: () -> Long
) :
    EngagementTracking {
    /**
     * Holds the timer subscription; resume sets it, and close disposes it when engagement is
     * enabled.
     */
    private var disposable: Disposable? = null
    /**
     * Emits pairs of tick number and interval length in seconds. Nothing is emitted unless the
     * flag is true and the interval is above zero, as it is not after a failed config read. Each
     * subscription re-runs both Singles.
     */
    private val engagementEvents = engagementEnabled
        .filter {
            it
        }
        .flatMapObservable {
            engagementEventInterval.toObservable()
        }
        .filter {
            it > 0
        }
        .switchMap {
            // The first tick comes after one full interval and then one comes every interval,
            // numbered from 0, on the computation scheduler.
            Observable.interval(it, it, TimeUnit.SECONDS, Schedulers.computation())
                .withLatestFrom(Observable.just(it))
        }
    /**
     * Starts as Paused, a Running state, so init sends the view event. This declaration must stay
     * above init; otherwise track would see null and send nothing.
     */
    private var state: ViewEngagementState = Paused(0, 0, 0f)

    init {
        track(viewEventName, properties)
    }

    override fun track(eventName: String, properties: EventProperties?) {
        // Only Running states forward events, so every call after close is dropped.
        if (state is Running) eventTracker.track(
            eventName,
            properties,
            clientInfo,
            viewId.value,
            TrackingMode.SERVER_SIDE
        )
    }

    override fun resume() {
        state = when (val runningState = state) {
            is Resumed -> runningState
            is Idle -> runningState
            is Paused -> {
                disposable = engagementEvents
                    // continue counting from the intervals already reported before the pause
                    .map {
                        // Example: with three intervals reported before and a 10 s interval, ticks
                        // 0 and 1 become 4 and 5, so engaged_time is 40 and then 50.
                        it.copy(first = it.first + 1 + runningState.accumulatedIntervals)
                    }
                    .subscribe { (interval, accumulation) ->
                        eventTracker.track(
                            engagementEventName,
                            EventProperties.of("engaged_time" to interval * accumulation),
                            clientInfo,
                            viewId.value,
                            TrackingMode.EDGE_ONLY
                        )
                        // This runs on the timer thread, so it takes the same lock as close and
                        // setPercentageViewed. The check skips the update once close has moved
                        // state to Idle.
                        synchronized(this@ViewEngagementTracker) {
                            val currentState = state
                            if (currentState is Resumed) {
                                state = currentState.copy(accumulatedIntervals = interval)
                            }
                        }
                    }
                // The resume time stamps the new state, and the accumulated values carry over from
                // the paused state.
                Resumed(
                    currentTimeFunc(),
                    runningState.accumulatedTime,
                    runningState.accumulatedIntervals,
                    runningState.percentageViewed
                )
            }
        }
    }

    @Synchronized
    override fun close() {
        state = when (val runningState = state) {
            is Idle -> runningState
            is Running -> {
                // close returns Idle at once, and this work runs whenever engagementEnabled emits.
                // track forwards only while state is Running, and state turns Idle only after this
                // when returns, so the completion event is sent only when the flag emits during
                // subscribe.
                engagementEnabled.subscribe { enabled ->
                    if (enabled) {
                        disposable?.dispose()
                        // Example: resumed at 10000 ms with 5000 ms accumulated and closed at
                        // 95500 ms gives 90500 ms, which converts down to 90 seconds.
                        val totalTime = when (runningState) {
                            is Paused -> runningState.accumulatedTime
                            is Resumed -> currentTimeFunc() - runningState.resumedTimeStamp + runningState.accumulatedTime
                        }
                        val totalTimeSeconds =
                            TimeUnit.SECONDS.convert(
                                totalTime,
                                TimeUnit.MILLISECONDS
                            )
                        // The completion properties extend the caller's properties with
                        // aggregations. These are keyed by the engagement event name and hold the
                        // highest percentage and the engaged seconds.
                        track(
                            completionEventName,
                            (properties?.toBuilder() ?: EventProperties.Builder())
                                .with(
                                    "aggregations", EventProperties.of(
                                        engagementEventName to EventProperties.of(
                                            "completion" to runningState.percentageViewed,
                                            "engaged_time" to totalTimeSeconds
                                        )
                                    )
                                ).build()
                        )
                    }
                }
                Idle
            }
        }
    }

    /**
     * Sets the percentage viewed without updating the duration.
     *
     * @param percentage the percent viewed in the range of 0 to 1
     */
    @Synchronized
    override fun setPercentageViewed(percentage: Float) {
        val currentState = state
        state = when (currentState) {
            is Running ->
                if (percentage in 0f..1f) {
                    // Keeps the larger value, so 0.6 followed by 0.4 stays 0.6. NaN fails the
                    // range check and throws.
                    currentState.copyState(percentageViewed = max(currentState.percentageViewed, percentage))
                } else {
                    throw IllegalStateException(
                        "Percentage must be within the range of 0 to 1, actual value: $percentage"
                    )
                }
            is Idle -> currentState
        }
    }

    /**
     * Keeps the subtype, so a Resumed state keeps its resume time stamp.
     */
    private fun Running.copyState(
        accumulatedTime: Long = this.accumulatedTime,
        accumulatedIntervals: Long = this.accumulatedIntervals,
        percentageViewed: Float = this.percentageViewed
    ): Running =
        when (this) {
            is Paused -> this.copy(
                accumulatedTime = accumulatedTime,
                accumulatedIntervals = accumulatedIntervals,
                percentageViewed = percentageViewed
            )
            is Resumed -> this.copy(
                accumulatedTime = accumulatedTime,
                accumulatedIntervals = accumulatedIntervals,
                percentageViewed = percentageViewed
            )
        }
}
