package app.metrics

import app.core2.isClientError
import app.core2.logObservableErrors
import clientinfo.PlatformProvider
import com.welredor.android.config.api.model.SdkConfiguration
import com.welredor.android.metrics.api.MetricApi
import com.welredor.android.metrics.api.models.MetricBody
import com.welredor.android.metrics.api.models.MetricContext
import com.welredor.android.metrics.api.models.MetricItem
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import java.io.IOException
import java.util.concurrent.TimeUnit
import logging.Logger
import entity.Event
import entity.Session
import dao.MetricsStore
import network.NetworkErrorHandler
import retrofit2.HttpException
import sdkconfig.ConfigProvider
import io.reactivex.rxkotlin.Flowables
import org.reactivestreams.Publisher

internal class MetricPublisher(
    private val api: MetricApi,
    private val dao: MetricsStore,
    private val networkErrorHandler: NetworkErrorHandler,
    private val logger: Logger,
    private val configProvider: ConfigProvider,
    private val includeLabels: Boolean,
    private val platformProvider: PlatformProvider
) {

    // Publishes at once when a full batch is already stored, otherwise waits for the configured delay
    private fun configDelay(sessionsAndConfig: Pair<List<Session>, SdkConfiguration>): Publisher<Long> {
        val (_, config) = sessionsAndConfig
        // With a limit of 100, a stored value of 100 or more gives zero delay, while 99 waits
        // metricPublishDelaySeconds.
        val delay =
            if (dao.getVersion() >= config.metricBatchSizeLimit) 0L else config.metricPublishDelaySeconds
        return Flowable.timer(delay, TimeUnit.SECONDS)
    }

    private fun publishForContexts(sessionsAndConfig: Pair<List<Session>, SdkConfiguration>): CompletableSource {
        val (sessionContexts, config) = sessionsAndConfig

        return Flowable.fromIterable(sessionContexts).flatMapCompletable { since -> publishContext(config, since) }
    }

    private fun publishContext(config: SdkConfiguration, context: Session): CompletableSource {
        return dao.observeEvents(context.id).flatMapCompletable { metrics ->
            publishChunks(config, context, metrics)
        }
    }

    private fun publishChunks(config: SdkConfiguration, context: Session, metrics: List<Event>): CompletableSource {
        // With a limit of 100, 250 metrics split into chunks of 100, 100 and 50. chunked throws
        // IllegalArgumentException when the limit is zero or negative.
        return Flowable.fromIterable(metrics.chunked(config.metricBatchSizeLimit))
            .logObservableErrors( logger, "Attempting to publish metrics")
            .flatMapCompletable { chunkedMetrics -> sendMetrics(context, chunkedMetrics) }
    }

    private fun sendMetrics(
        context: Session,
        chunkedMetrics: List<Event>
    ): CompletableSource {
        return api
            .trackMetrics(
                context.viewId.takeIf { it.isNotEmpty() },
                MetricBody(
                    context.toMetricContext(),
                    chunkedMetrics.map { it.toMetricItem() }
                )
            )
            .doOnError { e -> cacheFailedMetrics(context, chunkedMetrics, e) }
            .doOnComplete { removePublishedMetrics(context, chunkedMetrics) }
            .compose(networkErrorHandler.completableErrorHandler { "Error tracking events" })
            .onErrorResumeNext { e -> completeOnNetworkError(e) }
    }

    // A client error will not succeed on a retry, so the chunk is handed to the store as after a successful publish
    private fun cacheFailedMetrics(context: Session, chunkedMetrics: List<Event>, e: Throwable) {
        // Only HTTP errors classed as client errors reach saveMetrics here. IO errors and other
        // failures skip it.
        if (e is HttpException && e.code().isClientError()) {
            dao.saveMetrics(context, chunkedMetrics)
        }
    }

    private fun removePublishedMetrics(context: Session, chunkedMetrics: List<Event>) {
        dao.saveMetrics(context, chunkedMetrics)
    }

    private fun completeOnNetworkError(e: Throwable): CompletableSource {
        // Other errors are passed on through Completable.error.
        return if (e is IOException || e is HttpException) Completable.complete() else Completable.error(e)
    }

    private fun Session.toMetricContext(): MetricContext = MetricContext(
        platform = platformProvider.platform.name,
        platformVersion = this.platformVersion,
        sdkVersion = this.sdkVersion
    )

    private fun Event.toMetricItem(): MetricItem = MetricItem(
        name = this.name,
        value = this.amount,
        timestamp = this.timeCreated,
        labels = if (includeLabels) this.dimensions else null
    )

    fun publishUnpublishedMetrics(): Completable {
        val unpublished = dao.observeSessions()

        // BackpressureStrategy.LATEST keeps only the newest configuration when downstream falls
        // behind.
        return Flowables.combineLatest(unpublished, configProvider.configuration.toFlowable(BackpressureStrategy.LATEST))
            .debounce { configDelay(it) }
            .flatMapCompletable { publishForContexts(it) }
            .onErrorComplete()
    }
}
