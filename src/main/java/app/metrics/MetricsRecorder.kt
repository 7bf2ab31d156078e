/*
 * Records function timings and heap usage as Metric values, and hands each one both to
 * metricUpdater, which folds it into SdkMetrics, and to an internal subject. observeMetrics joins
 * that subject with the latest configuration, the user's sampling chance, the event count and the
 * active query count, then writes sampled metrics to the metrics store on the io scheduler.
 * Metrics are only persisted while the Completable from observeMetrics is subscribed, because a
 * PublishSubject does not replay anything tracked before that.
 */
package app.metrics

import alias.UserIdProvider
import android.os.Looper
import android.os.SystemClock
import clientinfo.ClientContextProvider
import com.welredor.android.config.api.model.SdkConfiguration
import com.welredor.android.engine.model.QueryState
import com.welredor.android.metrics.SdkMetrics
import com.welredor.android.metrics.SdkState
import app.errorreporting.ErrorReporter
import app.dao.EventDao
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Date
import dao.MetricsStore
import sdkconfig.ConfigProvider
import app.core2.Repository
import arrow.core.None
import arrow.core.Some
import arrow.core.Tuple5
import arrow.core.toOption

internal class MetricsRecorder(
    private val queryStatesObservable: Observable<Map<String, QueryState>>,
    private val configProvider: ConfigProvider,
    private val userIdProvider: UserIdProvider,
    private val metricChanceRepository: Repository<Pair<String, Int>>,
    private val eventDao: EventDao,
    private val metricDao: MetricsStore,
    private val clientContext: ClientContextProvider,
    private val errorReporter: ErrorReporter,
    private val metricUpdater: MetricUpdater,
    private val randomNumberFrom1To100GeneratorFunc: () -> Int,
    private val currentDateFunc: () -> Date
) : MetricTracker {

    /**
     * Metrics go out to subscribers only; any metric tracked while nothing is subscribed is
     * dropped.
     */
    private val metricPublishSubject = PublishSubject.create<Metric>()

    override fun <T> measureTime(
        func: () -> T,
        create: (Long) -> Metric
    ): T {
        val startElapsed = SystemClock.elapsedRealtime()
        // If func throws, the exception propagates before trackMetric runs, so a failed call
        // records no duration.
        val result = func()
        trackMetric(
            create(
                SystemClock.elapsedRealtime() - startElapsed
            )
        )
        return result
    }

    override fun <T> measureNamedTime(name: MetricFunction, func: () -> T): T {
        val startElapsed = SystemClock.elapsedRealtime()
        val result = func()
        trackMetric(
            Metric.functionCallDuration(
                function = name,
                elapsedMillis = SystemClock.elapsedRealtime() - startElapsed,
                onMainThread = Looper.myLooper() == Looper.getMainLooper()
            )
        )
        return result
    }

    override fun recordMemoryUsage() {
        val runtime = Runtime.getRuntime()

        // This is the heap currently in use: with 50 MB allocated and 20 MB of it free, usedMem is
        // 30 MB.
        val usedMem = runtime.totalMemory() - runtime.freeMemory()

        Metric.heapMemoryBytesUsed(usedMem).also { trackMetric(it) }
        // The used heap is divided by the maximum heap. 30 MB used of 40 MB gives
        // 0.75.
        Metric.heapMemoryLimitFractionUsed(	usedMem.toDouble() / runtime.maxMemory()).also { trackMetric(it) }
    }

    override fun trackMetric(metric: Metric) {
        metricUpdater.update(copyWithMetric(metric))

        // Subjects require serialized onNext calls, and trackMetric may be called from several
        // threads.
        synchronized(metricPublishSubject) {
            metricPublishSubject.onNext(metric)
        }
    }

    /**
     * Returns an update that applies the given [Metric] to an [SdkMetrics] instance.
     */
    private fun copyWithMetric(metric: Metric): (SdkMetrics) -> SdkMetrics?
        {
            return { applyMetric(metric, it) }
        }

    /**
     * Only the initialisation task duration and the query language time are reflected in [SdkMetrics];
     * any other metric gives null.
     */
    private fun applyMetric(metric: Metric, metrics: SdkMetrics): SdkMetrics? = when {
        metric.name == "sdk_initialisation_task_duration_seconds" ->
            metrics.copy(
                initialisationTaskDuration = metric.value.toMillis(),
                state = SdkState.Running
            )
        metric.name == "sdk_events_querylanguage_seconds" ->
            metrics.copy(
                eventsQueryLanguageSeconds = metric.value.toMillis()
            )
        else -> null

    }

    fun observeMetrics(): Completable {
        val cfgObservable = configProvider.configuration

        val metricChanceObservable = userIdProvider.userIdChanges()
            .flatMapSingle { userId ->
                getMetricChance(userId)
            }

        val totalEvents = eventDao.countEvents().toObservable()
        // Starting with 0 gives withLatestFrom a value before any query state arrives. The
        // configuration, chance and event count have no such start value, so metrics emitted
        // before each of them has produced a value are skipped.
        val activeSegments = queryStatesObservable.map { countActiveQueries(it) }.startWith(0)

        return metricPublishSubject.withLatestFrom(
                cfgObservable,
                metricChanceObservable,
                totalEvents,
                activeSegments
            ) { metric: Metric, cfg: SdkConfiguration, metricChance: Int, events: Int, segments: Int ->
                Tuple5(metric, cfg, metricChance, events, segments)
            }
            .doOnNext(::updateActiveSegmentsAndTotalEvents)
            .flatMapCompletable(::persistMetricFromTuple)
            .onErrorComplete()
    }

    /**
     * Update the SdkMetrics report with changes from metrics collected.
     */
    private fun updateActiveSegmentsAndTotalEvents(metricInputs: Tuple5<Metric, SdkConfiguration, Int, Int, Int>) {
        val (_, _, _, totalEvents, activeSegments) = metricInputs

        metricUpdater.update {
            it.copy(
                eventsBatchNoResponseTotal = activeSegments,
                eventsBatchSizeTotal = totalEvents
            )
        }
    }

    private fun persistMetricFromTuple(metricInputs: Tuple5<Metric, SdkConfiguration, Int, Int, Int>): Completable {
        val (metric, config, chance, totalEvents, activeSegments) = metricInputs
        return persistMetric(
            metric = metric,
            chance = chance,
            activeSegments = activeSegments,
            totalEvents = totalEvents,
            config = config
        )
    }

    private fun countActiveQueries(queryStates: Map<String, QueryState>): Int
        = queryStates.values.filter { it.isActive() }.size


    private fun persistMetric(
        metric: Metric,
        chance: Int,
        activeSegments: Int,
        totalEvents: Int,
        config: SdkConfiguration
    ): Completable = Completable.fromAction {
        saveMetric(metric, chance, config, totalEvents, activeSegments)
    }.subscribeOn(Schedulers.io())


    private fun saveMetric(
        metric: Metric,
        chance: Int,
        config: SdkConfiguration,
        totalEvents: Int,
        activeSegments: Int
    ) {
        try {
            // The chance is drawn from 1 to 100, so with metricChance 25 only users who drew 1 to
            // 25 store metrics. Recording also stops once getVersion reaches metricStoreSizeLimit.
            if (chance <= config.metricChance && metricDao.getVersion() < config.metricStoreSizeLimit) {
                metricDao.recordMetric(
                    totalEvents,
                    activeSegments,
                    clientContext.page,
                    metric.name,
                    metric.value,
                    metric.labels,
                    currentDateFunc()
                )
            }
        }
        catch (ex: Throwable) {
            // Errors are reported and swallowed, so one failed write does not terminate the
            // observeMetrics stream.
            errorReporter.report("Cannot persist metric", ex)
        }
    }

    private fun getMetricChance(userId: String): Single<Int> = Single.fromCallable {
        // Only one user and chance pair is stored. A new user replaces it, and switching back
        // draws a fresh chance.
        val id = metricChanceRepository.get()
        // Reuse the stored chance for this user, otherwise draw and store a new one
        val option = id.toOption()
            .filter { it.first == userId }
            .map { it.second }
        when (option) {
            is None -> randomNumberFrom1To100GeneratorFunc().also {
                metricChanceRepository.set(userId to it)
            }
            is Some -> option.value
        }
    }.subscribeOn(Schedulers.io())

    /**
     * Converts seconds to milliseconds and truncates, so 1.5 becomes 1500 and 0.0019 becomes 1.
     */
    private fun Double.toMillis() = (this * 1000).toLong()
}
