/*
 * Builds the SDK's shared pieces once at construction: logging, the HTTP client, Retrofit
 * instances, the configuration refresher and the database. Each call of start builds a fresh
 * RunningDependencies around them and makes it the queue's target. The Closeable that start
 * returns clears that target again. start is handed to the resource cache together with the
 * configuration provider. The init block subscribes on the io scheduler to the configuration
 * refresh, the resource cache's playback stream and the memory trim observer. While dependencies
 * is set, store forwards metrics to it; errors always go to the log and, through the queue, to the
 * running reporter.
 */
package com.welredor.android

import android.app.Application
import android.content.Context
import app.analytics.AnalyticsHost
import app.analytics.RunningDependencies
import app.analytics.TrackerModule
import app.analytics.WeakCallbackQueue
import app.core2.SharedPreferencesRepository
import app.core2.UserAgentProviderImpl
import app.engagement.PlayerEventTracker
import app.errorreporting.ErrorReporter
import app.memory.MemoryTrimObserver
import app.memory.ResourceCache
import app.metrics.Metric
import app.metrics.MetricFunction
import app.metrics.MetricTracker
import clientinfo.ClientInfoProvider
import clientinfo.DevicePlatformProvider
import com.welredor.android.common.model.RequestError
import com.welredor.android.config.api.ConfigApi
import com.welredor.android.metrics.SdkMetrics
import com.welredor.android.rhinoengine.RhinoEngineProvider
import cyroro.AppConfig
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import logging.Logger
import network.AndroidNetworkConnectivityProvider
import network.HeadersInterceptor
import network.NetworkErrorHandlerImpl
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import sdkconfig.CachingConfigApi
import sdkconfig.ConfigRefresher
import timber.log.Timber
import java.io.Closeable
import java.util.UUID

/**
 * The SDK's entry point. Creating it starts the SDK in the background: the configuration is
 * fetched, and while the workspace has the SDK enabled its dependencies run (engine, event
 * publishing, metrics ...); a memory trim level the configuration lists stops them until the next
 * tracked event resumes them. Events tracked before they run wait in a queue.
 */
class Welredor(context: Context, workspaceId: UUID, apiKey: UUID) : AnalyticsHost {
    /**
     * Taking the application context keeps a passed activity from being held for the SDK's
     * lifetime.
     */
    private val application = context.applicationContext
    private val workspace = workspaceId.toString()
    private val apiKey = apiKey.toString()

    /**
     * Every line is logged under one tag; the message lambda is evaluated on each call, even for a
     * priority that ends up filtered.
     */
    private val logger = object : Logger {
        override fun log(priority: Int, throwable: Throwable?, message: () -> String) =
            Timber.tag("Welredor").log(priority, throwable, message())
    }

    /**
     * start sets the queue's target to the new dependencies, and closing sets it back to null.
     */
    override val queue = WeakCallbackQueue()

    /**
     * Errors found before the dependencies run are only logged.
     */
    private val errorReporter = object : ErrorReporter {
        override fun report(message: String, error: Throwable?) {
            logger.e(error) { message }
            // The log line is written in every case; the queued call is what reaches the running
            // dependencies' own reporter.
            queue.whenAvailable { it.errorReporter.report(message, error) }
        }
    }

    private val moshi = TrackerModule.createMoshi()
    private val platformProvider = DevicePlatformProvider(application)
    private val userAgentProvider = UserAgentProviderImpl()
    private val clientInfoProvider = ClientInfoProvider(userAgentProvider, platformProvider)
    private val networkConnectivityProvider = AndroidNetworkConnectivityProvider(application)
    private val networkErrorHandler = NetworkErrorHandlerImpl(
        networkConnectivityProvider,
        moshi.adapter(RequestError::class.java),
        logger,
        errorReporter
    )

    /**
     * Every request of this client carries the interceptor's headers, built from the API key, user
     * agent, platform and package name. The caching client and all Retrofit instances are built on
     * it.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(HeadersInterceptor(userAgentProvider, platformProvider, this.apiKey, application.packageName))
        .build()

    /**
     * Returns a builder, not a Retrofit, so each caller adds its own converter; the CDN builder is
     * passed on without any.
     */
    private fun retrofitBuilder(baseUrl: String, client: OkHttpClient): Retrofit.Builder =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

    private val apiRetrofit = retrofitBuilder(AppConfig.address(API_ADDRESS), client)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

    private val cdnRetrofitBuilder = retrofitBuilder(AppConfig.address(CDN_ADDRESS), client)

    private val configProvider = ConfigRefresher(
        workspace,
        CachingConfigApi(
            apiRetrofit.create(ConfigApi::class.java),
            TrackerModule.createConfigStore(application, moshi, errorReporter)
        ),
        logger,
        networkErrorHandler
    )

    /**
     * Lives here rather than in the dependencies, so the collected metrics outlast a stop and
     * restart.
     */
    private val sdkMetrics = BehaviorSubject.createDefault(SdkMetrics())

    /**
     * Same headers as client, plus an HTTP cache of 1024 * 1024 bytes in the app's cache
     * directory.
     */
    private val cachingClient =
        client.newBuilder().cache(Cache(application.cacheDir.resolve("welredor-api"), CACHE_SIZE)).build()

    /**
     * Created once and handed to every RunningDependencies that start builds.
     */
    private val database = TrackerModule.createDatabase(application, this.apiKey)

    /**
     * Called on each start, so each run gets new Retrofit instances for the cached API and the
     * CDN, a new preferences repository and a new coroutine scope. The metrics lambda applies a
     * change to the current SdkMetrics under a lock and publishes the result only when the change
     * returns non-null.
     */
    private fun createDependencies() = RunningDependencies(
        workspace,
        application,
        apiRetrofit,
        apiRetrofit.newBuilder()
            .client(cachingClient)
            .build(),
        retrofitBuilder(AppConfig.address(CDN_ADDRESS), client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build(),
        cdnRetrofitBuilder,
        moshi,
        configProvider,
        userAgentProvider,
        platformProvider,
        networkConnectivityProvider,
        SharedPreferencesRepository(workspace, application, moshi),
        database,
        { change -> synchronized(sdkMetrics) { change(sdkMetrics.value!!)?.let(sdkMetrics::onNext) } },
        emptyList(),
        logger,
        RhinoEngineProvider(moshi),
        networkErrorHandler,
        clientInfoProvider,
        clientInfoProvider,
        true,
        STATE_SYNC_CHANCE,
        STATE_SYNC_MIN_INTERVAL_MILLIS,
        NATIVE_STATE_SYNC_CHANCE,
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    )

    /**
     * Creates and starts the dependencies and gives them to the queue; closing stops them.
     */
    private fun start(): Closeable {
        val dependencies = createDependencies()
        // Runs on the io scheduler until disposed; a failure is only logged.
        val running = dependencies.initialise()
            .subscribeOn(Schedulers.io())
            .subscribe({}, { logger.e(it) { "SDK stopped" } })
        this.dependencies = dependencies
        queue.setTarget(dependencies)
        // Closing undoes start in reverse order: the queue loses its target, store stops
        // forwarding, then the running initialisation is disposed.
        return Closeable {
            queue.setTarget(null)
            this.dependencies = null
            running.dispose()
        }
    }

    private val resourceCache = ResourceCache(configProvider, ::start)

    override val session = resourceCache

    /**
     * Volatile, so reads in store on any thread see the latest value written by start or by
     * closing.
     */
    @Volatile
    private var dependencies: RunningDependencies? = null

    /**
     * Measures through the running dependencies; while they don't run, calls are not measured.
     */
    override val store = object : MetricTracker {
        override fun <T> measureTime(func: () -> T, create: (Long) -> Metric): T {
            // Read once into a local, so a close between the null check and the call cannot leave
            // the call without a tracker.
            val tracker: MetricTracker? = dependencies?.metricTracker
            return if (tracker != null) tracker.measureTime(func, create) else func()
        }

        override fun <T> measureNamedTime(name: MetricFunction, func: () -> T): T {
            val tracker: MetricTracker? = dependencies?.metricTracker
            return if (tracker != null) tracker.measureNamedTime(name, func) else func()
        }

        // Without running dependencies the call does nothing.
        override fun recordMemoryUsage() {
            dependencies?.metricTracker?.recordMemoryUsage()
        }

        override fun trackMetric(metric: Metric) {
            dependencies?.metricTracker?.trackMetric(metric)
        }
    }

    /**
     * mergeArray subscribes to all three at once. If one fails, the others are disposed and only
     * the log line remains.
     */
    init {
        Completable.mergeArray(
            configProvider.start(),
            resourceCache.playbackStream(),
            MemoryTrimObserver(application as Application, resourceCache).trackLifecycle()
        )
            .subscribeOn(Schedulers.io())
            .subscribe({}, { logger.e(it) { "SDK start failed" } })
    }

    /**
     * Tracks events of the player with the app's client info.
     */
    fun eventTracker(): PlayerEventTracker = playerEventTracker(clientInfoProvider)

    /**
     * The three sync values go to RunningDependencies unchanged (30 and 25 as chances, 1000 ms as
     * the interval); CACHE_SIZE is 1 MiB.
     */
    private companion object {
        const val API_ADDRESS = "https://sdk-api.analytics.example/"
        const val CDN_ADDRESS = "https://sdk-cdn.analytics.example/"
        const val CACHE_SIZE = 1024L * 1024L
        const val STATE_SYNC_CHANCE = 30
        const val NATIVE_STATE_SYNC_CHANCE = 25
        const val STATE_SYNC_MIN_INTERVAL_MILLIS = 1000
    }
}
