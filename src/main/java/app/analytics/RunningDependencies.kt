/*
 * Wires together the runtime objects of the analytics package and starts their long-running
 * reactive jobs. Almost every collaborator is a lazy property: it is built on first access and
 * then shared, so the object graph builds itself as initialise touches the engine, trackers and
 * publishers. Every stored value goes through one ValueStoreFactory, and that factory needs
 * errorReporter, so code that runs while errorReporter is being built must not read stored values
 * eagerly. Two choices are made once per instance: shouldUseNewErrorsApi picks the error-reporting
 * path, and isStateSyncEnabled picks the script, the script store and the engine controller type.
 * initialise merges all jobs into one Completable and cancels the coroutine scope when that
 * Completable ends.
 */
package app.analytics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.core.DeviceIdProvider
import app.core.DeviceIdRepository
import app.core.EngineController
import app.core.QueryEngineController
import app.core.RhinoEngineFactory
import app.core.ScriptProvider
import app.core.ScriptRepository
import app.core.StatefulEngineController
import app.engine.EventFetcher
import app.engine.EventPersister
import app.engine.EventProcessor
import app.engine.EventPublisher
import app.engine.EventRepository
import app.engine.EventsProvider
import app.engine.GeoWatsonEventEnricher
import app.engine.GeoIspInformationProvider
import app.engine.GeoIspRepository
import app.engine.LatestFetchedEventTimeStore
import app.engine.SegmentEventProcessorImpl
import app.engine.SessionManager
import app.engine.UserIdSaver
import app.engine.WatsonInformationProvider
import app.engine.WatsonRepository
import app.errorreporting.ErrorPublisher
import app.errorreporting.ErrorReporter
import app.errorreporting.LegacyErrorReporter
import errorreporting.ErrorRecorder
import errorreporting.ErrorReporterImpl
import app.errors.ErrorsPublisher
import app.state2.LegacyStatePersister
import app.state2.QueryStateSyncer
import app.metrics.MetricPublisher
import app.metrics.MetricsRecorder
import app.metrics.MetricUpdater
import app.thirdparty.AliasDataRepository
import app.thirdparty.SoltaVanRepository
import app.thirdparty.ThirdPartyEventTracker
import app.thirdparty.ThirdPartyUsagePersister
import app.thirdparty.ThirdPartyUsagePublisher
import app.core2.CompletableMerger
import app.core2.KeyValueRepository
import app.core2.Repository
import app.core2.StorageKey
import app.core2.UserAgentProvider
import app.core2.ValueStoreFactory
import clientinfo.ClientContextProvider
import clientinfo.PlatformProvider
import clientinfo.PlayerContext
import sdkconfig.ConfigProvider
import network.NetworkConnectivityProvider
import network.NetworkErrorHandler
import app.lookalike.LookalikeDataRepository
import logging.Logger
import app.aliasprovider.AliasProvider
import alias.AliasExpiryManager
import alias.AliasProviderCallback
import alias.AliasPublisher
import alias.AliasStorage
import alias.UserIdManager
import alias.UserIdProvider
import java.util.UUID
import alias.UserIdStorage
import arrow.core.None
import arrow.core.Some
import arrow.core.toOption
import com.welredor.android.EventTrackerImpl
import com.welredor.android.TriggersProviderImpl
import com.welredor.android.common.model.RequestError
import com.welredor.android.common.room.WelredorDb
import com.welredor.android.engine.api.ScriptApi
import com.welredor.android.engine.model.QueryState
import com.welredor.android.errorreporting.api.ErrorApi
import com.welredor.android.event.api.EventApi
import com.welredor.android.event.api.WatsonApi
import com.welredor.android.identify.api.IdentifyApi
import com.welredor.android.internal.errorreporting.api.ErrorsApi
import com.welredor.android.lookalike.api.LookalikeDataApi
import com.welredor.android.metrics.api.MetricApi
import com.welredor.android.state.api.QueryStateApi
import com.welredor.android.thirdparty.api.SoltaVanApi
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import io.reactivex.subjects.BehaviorSubject

/**
 * Constructor arguments are kept as given. retryLimit also serves as the percentage threshold in
 * isStateSyncEnabled, and maxRandomValue is the threshold in isNativeStateSyncEnabled. Of the
 * constructor parameters, only clientContextProvider and clientContextRecorder are public.
 */
class RunningDependencies(
    private val workspaceId: String,
    private val context: Context,
    private val apiRetrofit: Retrofit,
    private val cachedApiRetrofit: Retrofit,
    private val cdnRetrofit: Retrofit,
    private val cdnRetrofitBuilder: Retrofit.Builder,
    private val moshi: Moshi,
    private val configProvider: ConfigProvider,
    private val userAgentProvider: UserAgentProvider,
    private val platformProvider: PlatformProvider,
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    private val repository: KeyValueRepository,
    private val database: WelredorDb,
    private val metricUpdater: MetricUpdater,
    private val aliasProviders: List<AliasProvider>,
    private val logger: Logger,
    private val engineFactory: RhinoEngineFactory,
    private val networkErrorHandler: NetworkErrorHandler,
    val clientContextProvider: ClientContextProvider,
    val clientContextRecorder: PlayerContext,
    private val includeLabels: Boolean,
    private val retryLimit: Int,
    private val minIntervalMillis: Int,
    private val maxRandomValue: Int,
    private val sdkScope: CoroutineScope
) {

    // Child of the SDK scope, cancelled when the main reactive loop ends
    private val dependenciesScope =
        CoroutineScope(Dispatchers.IO + SupervisorJob(sdkScope.coroutineContext.job))

    /**
     * Reads valueStoreFactory.value, so the first access to any StorageKey property builds the
     * factory and, through it, errorReporter.
     */
    val topics: Repository<List<Int>> by lazy {
        StorageKey.CachedSegmentsKey.property(valueStoreFactory.value)
    }

    /**
     * Stored under its own key, separate from topics, so the two cached values are read and
     * written independently.
     */
    val topicsMap: Repository<Map<String, List<Int>>> by lazy {
        StorageKey.CachedReactionsKey.property(valueStoreFactory.value)
    }

    /**
     * The id is persisted under UserIdKey, and randomUUIDString is handed over as the generator
     * for new ids. This one instance is shared with sessionManager, metricTracker, the alias
     * publisher, userIdSaver and the error reporters.
     */
    val userIdStorage: UserIdStorage by lazy {
        UserIdManager(
            StorageKey.UserIdKey.property(valueStoreFactory.value),
            logger,
            ::randomUUIDString
        )
    }

    /**
     * Keeps the last activity timestamp and the session id under two stored keys and reads the
     * wall clock. Trackers, fetchers and both engine controllers receive this same instance, so
     * they all work against one session.
     */
    internal val sessionManager: SessionManager by lazy {
        SessionManager(
            StorageKey.LastActivityTimestampKey.property(valueStoreFactory.value),
            StorageKey.SessionIdKey.property(valueStoreFactory.value),
            userIdStorage,
            configProvider,
            logger,
            ::randomUUIDString,
            System::currentTimeMillis
        )
    }

    /**
     * Wraps the event DAO. The engine's EventProcessor subscribes to getEventStream on this
     * instance, and eventTracker receives the same instance.
     */
    val eventsProvider: EventsProvider by lazy {
        EventRepository(database.eventDao())
    }

    /**
     * Writes into errorsDao, the table read by ErrorsPublisher, and is passed only to
     * ErrorReporterImpl on the new errors path.
     */
    internal val errorRecorder: ErrorRecorder by lazy {
        ErrorRecorder.create(database.errorsDao(), configProvider, System::currentTimeMillis)
    }

    /**
     * Takes the first configuration emission and maps it to the flag. If none arrives within 3000
     * ms, the timeout error becomes false; an empty completion also yields false through
     * first(false). blockingGet blocks the first caller for up to about three seconds. The result
     * is fixed for the instance, so errorReporter and initialise always agree on the path.
     */
    private val shouldUseNewErrorsApi: Boolean by lazy {
        configProvider.configuration
            .map { config -> config.isNewErrorsApiEnabled }
            .timeout(3000L, TimeUnit.MILLISECONDS)
            .onErrorReturn { false }
            .first(false)
            .blockingGet()
    }

    /**
     * Exactly one of two reporters is built, chosen by shouldUseNewErrorsApi. Everything that
     * reports errors in this class receives this single instance.
     */
    val errorReporter: ErrorReporter by lazy {
        // Stays null when the package is not found. ErrorReporterImpl receives the null as it is,
        // while the legacy reporter gets appVersion.orEmpty().
        val appVersion = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        // Both providers resolve their lazy targets on each call, not when created
        val scriptProvider = object : ScriptProvider {
            // Resolving scriptRepository here, rather than inside getScripts, would read
            // isStateSyncEnabled and valueStoreFactory. That factory's initializer needs
            // errorReporter, so it would re-enter this lazy while it is still being built.
            override fun getScripts(): Observable<String> = scriptRepository.getScripts()
        }
        // The same deferral applies to userIdStorage, whose StorageKey property also goes through
        // valueStoreFactory and therefore through errorReporter.
        val userIdProvider = object : UserIdProvider {
            override fun userIdChanges(): Observable<String> = userIdStorage.userIdChanges()
            override fun userId(): String = userIdStorage.userId()
        }

        // Branches on the once-read flag, so the reporter type can't change later even if
        // configuration changes.
        if (shouldUseNewErrorsApi) {
            ErrorReporterImpl(
                errorRecorder,
                userIdProvider,
                scriptProvider,
                platformProvider,
                context.packageName,
                appVersion,
                Build.MANUFACTURER,
                Build.VERSION.RELEASE,
                logger,
                sdkScope
            ) {
                // Clock used to timestamp the recorded errors.
                System.currentTimeMillis()
            }
        } else {
            LegacyErrorReporter(
                configProvider,
                scriptProvider,
                database.errorDao(),
                userIdProvider,
                userAgentProvider,
                Build.MANUFACTURER.orEmpty(),
                Build.VERSION.RELEASE.orEmpty(),
                context.packageName.orEmpty(),
                appVersion.orEmpty(),
                logger
            ) {
                System.currentTimeMillis()
            }
        }
    }

    /**
     * Reads query-state maps from engineStateSubject, taking the second element of each pair, and
     * keeps a per-user chance under UserIdToMetricChanceKey drawn by the 1 to 100 generator.
     * Date() supplies the current time.
     */
    internal val metricTracker: MetricsRecorder by lazy {
        MetricsRecorder(
            engineStateSubject.map { it.second },
            configProvider,
            userIdStorage,
            StorageKey.UserIdToMetricChanceKey.property(valueStoreFactory.value),
            database.eventDao(),
            database.metricDao(),
            clientContextProvider,
            errorReporter,
            metricUpdater,
            ::randomNumberFrom1To100Generator
        ) {
            Date()
        }
    }

    /**
     * Wraps eventTracker, so the first access also builds the event tracker and its enricher.
     */
    internal val deepLinkTracker: LinkHandler by lazy {
        LinkEventTracker(eventTracker, clientContextProvider)
    }

    /**
     * Before storing, events pass through GeoWatsonEventEnricher, which combines the geo/ISP and
     * Watson providers built below.
     */
    internal val eventTracker: EventTrackerImpl by lazy {
        EventTrackerImpl(
            sessionManager,
            GeoWatsonEventEnricher(
                geoIspInformationProvider,
                watsonInformationProvider,
                configProvider,
                networkErrorHandler,
                logger
            ),
            database.eventDao(),
            eventsProvider,
            configProvider,
            errorReporter,
            logger
        )
    }

    /**
     * Reads engine.queryStates(), so the first access builds the whole engine graph.
     */
    internal val triggersProvider: TriggersProviderImpl by lazy {
        TriggersProviderImpl(
            engine.queryStates().map { it.second },
            configProvider,
            errorReporter,
            logger
        )
    }

    /**
     * Shares aliasStorage with the rest of the alias code, so aliases reported through this
     * callback land in the same DAO.
     */
    internal val aliasProviderService: AliasProviderCallback by lazy {
        AliasProviderCallback(aliasStorage, errorReporter)
    }

    /**
     * The draw happens once per instance and is not persisted. Example: with maxRandomValue 20, a
     * draw of 15 enables native sync and a draw of 21 does not. If isStateSyncEnabled is false, &&
     * skips the draw entirely.
     */
    private val isNativeStateSyncEnabled: Boolean by lazy {
        isStateSyncEnabled && randomNumberFrom1To100Generator() <= maxRandomValue
    }

    // A random number from 1 to 100 is drawn once, persisted and compared against the threshold
    private val isStateSyncEnabled: Boolean by lazy {
        // A retryLimit of 0 or less disables state sync at once, without reading or writing
        // storage.
        if (isFeatureDisabled(retryLimit)) {
            false
        } else if (StorageKey.QueryStatesKey.property(valueStoreFactory.value).get() != null) {
            // The chance is drawn and stored only on this branch, that is, when query states
            // already exist under QueryStatesKey.
            val chanceRepository = StorageKey.StateSyncChanceKey.property(valueStoreFactory.value)
            // toOption turns a missing value into None. The first run draws 1 to 100 and stores
            // it, and later runs reuse the stored number, so a device stays on one side of the
            // threshold.
            val chance = when (val option = chanceRepository.get().toOption()) {
                is None -> randomNumberFrom1To100Generator().also { chanceRepository.set(it) }
                is Some -> option.value
            }
            // Example: stored chance 42 with retryLimit 30 gives false, and with retryLimit 50
            // gives true. A retryLimit of 100 or more enables every device.
            chance <= retryLimit
        } else {
            // With no query states stored under QueryStatesKey, state sync is enabled and no
            // number is drawn.
            true
        }
    }

    /**
     * A plain val, not lazy. The lazies above read it only after construction, so declaring it
     * later is fine. It is passed to both engine controllers and to tpdUsageRecorder, and
     * metricTracker maps it, so they share one state stream. As a BehaviorSubject, it replays the
     * latest pair to each new subscriber.
     */
    private val engineStateSubject = BehaviorSubject.create<Pair<String, Map<String, QueryState>>>()

    /**
     * Each of the three script variants depends on isStateSyncEnabled and
     * isNativeStateSyncEnabled, so reading this lazy settles both flags.
     */
    private val scriptRepository: ScriptRepository by lazy {
        val scriptRetrofit = cdnRetrofitBuilder
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
        // Cached state-sync and event-sync scripts live under different keys, so switching modes
        // never reads a script saved by the other mode.
        val scriptStore = object : Repository<String> by (
            if (isStateSyncEnabled) {
                StorageKey.StateSyncScriptKey.property(valueStoreFactory.value)
            } else {
                StorageKey.ScriptKey.property(valueStoreFactory.value)
            }
        ) {}
        // A separate object that forwards each call to networkErrorHandler, because no member is
        // overridden.
        val scriptErrorHandler = object : NetworkErrorHandler by networkErrorHandler {}
        val api = scriptRetrofit.create(ScriptApi::class.java)
        // isNativeStateSyncEnabled already requires isStateSyncEnabled, which gives three cases in
        // order: native state-sync JSON, state-sync script, event-sync script.
        val fetchScript: (String) -> Single<String> =
            if (isStateSyncEnabled && isNativeStateSyncEnabled) {
                api::getNativeStateSyncJson
            } else if (isStateSyncEnabled) {
                api::getStateSyncScript
            } else {
                api::getEventSyncScript
            }
        // initialise runs sync() on this repository, and errorReporter's scriptProvider reads
        // getScripts() from it.
        ScriptRepository(
            workspaceId,
            scriptStore,
            configProvider,
            scriptErrorHandler,
            fetchScript
        )
    }

    /**
     * The device id is generated as a UUID when absent and then persisted under DeviceIdKey. Only
     * the two state-sync handlers in engine use it.
     */
    private val deviceIdProvider: DeviceIdProvider by lazy {
        DeviceIdRepository(
            StorageKey.DeviceIdKey.property(valueStoreFactory.value),
            ::randomUUIDString
        )
    }

    /**
     * Fetched through the CDN Retrofit and cached under LookalikeDataKey. fetchLookalikes() is one
     * of the merged jobs, and both engine controllers and EventFetcher read from this instance.
     */
    private val lookalikeRepository: LookalikeDataRepository by lazy {
        LookalikeDataRepository(
            workspaceId,
            cdnRetrofit.create(LookalikeDataApi::class.java),
            sessionManager,
            StorageKey.LookalikeDataKey.property(valueStoreFactory.value),
            networkErrorHandler
        )
    }

    /**
     * Calls EventApi on apiRetrofit and receives a clock for time-based decisions.
     */
    private val geoIspInformationProvider: GeoIspInformationProvider by lazy {
        GeoIspRepository(
            apiRetrofit.create(EventApi::class.java),
            System::currentTimeMillis
        )
    }

    /**
     * Uses cachedApiRetrofit, unlike the geo/ISP provider, which uses apiRetrofit.
     */
    private val watsonInformationProvider: WatsonInformationProvider by lazy {
        WatsonRepository(
            cachedApiRetrofit.create(WatsonApi::class.java)
        )
    }

    /**
     * The same alias DAO backs aliasDataRepository, AliasPublisher and aliasExpiryManager.
     */
    internal val aliasStorage: AliasStorage by lazy {
        AliasStorage.create(
            database.aliasDao(),
            errorReporter,
            logger,
            System::currentTimeMillis
        )
    }

    /**
     * Held as a Lazy rather than a delegate, so every StorageKey property reads it through
     * .value. A single ValueStoreFactory therefore backs all stored values.
     */
    private val valueStoreFactory: Lazy<ValueStoreFactory> = lazy {
        // The factory takes errorReporter, so building it also builds the reporter and settles
        // shouldUseNewErrorsApi.
        ValueStoreFactory(repository, moshi, errorReporter)
    }

    /**
     * Caches its data under SoltaVanKey and is shared through aliasDataRepository with both engine
     * controllers.
     */
    private val soltaVanRepository: SoltaVanRepository by lazy {
        SoltaVanRepository(
            apiRetrofit.create(SoltaVanApi::class.java),
            sessionManager,
            StorageKey.SoltaVanKey.property(valueStoreFactory.value),
            networkErrorHandler
        )
    }

    /**
     * Writes to the event DAO within the current session, and is given to aliasDataRepository and
     * to both engine controllers.
     */
    private val thirdPartyEventTracker: ThirdPartyEventTracker by lazy {
        ThirdPartyEventTracker(
            database.eventDao(),
            sessionManager,
            clientContextProvider,
            configProvider,
            errorReporter
        )
    }

    /**
     * Combines configuration, soltaVanRepository and thirdPartyEventTracker over the alias DAO.
     */
    private val aliasDataRepository: AliasDataRepository by lazy {
        AliasDataRepository(
            configProvider,
            soltaVanRepository,
            thirdPartyEventTracker,
            database.aliasDao(),
            logger
        )
    }

    /**
     * A single instance, wired once inside engine to persist EventProcessor output.
     */
    private val eventPersister: EventPersister by lazy {
        EventPersister(logger)
    }

    /**
     * Unlike its neighbours, this is not lazy: database.aliasDao() is called while
     * RunningDependencies is being constructed. deleteExpiredAliases() is the last merged job.
     */
    private val aliasExpiryManager = AliasExpiryManager(
        database.aliasDao(),
        logger,
        System::currentTimeMillis
    )

    /**
     * Builds the shared event pipeline first, then picks the controller from isStateSyncEnabled.
     */
    private val engine: EngineController by lazy {
        val eventDao = database.eventDao()
        // Both controllers receive this same processor, as does EventFetcher.
        val eventRecorder = SegmentEventProcessorImpl(
            eventDao,
            sessionManager,
            clientContextProvider,
            configProvider,
            logger
        )
        // Keyed per user, and shared between EventFetcher and QueryEngineController.
        val latestFetchedEventTimeRepository = LatestFetchedEventTimeStore(
            StorageKey.UserIdToLatestFetchedEventTimeKey.property(valueStoreFactory.value)
        )
        // Fetches events from EventApi with the network, alias and lookalike collaborators,
        // keeping the last fetch time per user under UserIdToLastEventFetchMillisKey.
        val eventSyncer = EventFetcher(
            sessionManager,
            eventDao,
            apiRetrofit.create(EventApi::class.java),
            StorageKey.UserIdToLastEventFetchMillisKey.property(valueStoreFactory.value),
            latestFetchedEventTimeRepository,
            configProvider,
            lookalikeRepository,
            aliasDataRepository,
            eventRecorder,
            networkConnectivityProvider,
            networkErrorHandler,
            metricTracker,
            errorReporter,
            logger,
            System::currentTimeMillis
        )
        // The same key isStateSyncEnabled checks, and both controllers receive it.
        val eventSyncQueryStates = StorageKey.QueryStatesKey.property(valueStoreFactory.value)
        moshi.adapter(RequestError::class.java)
        val aliasPublisher = AliasPublisher(
            apiRetrofit.create(IdentifyApi::class.java),
            database.aliasDao(),
            userIdStorage,
            networkErrorHandler,
            logger
        )
        // Consumes eventsProvider's stream, and its output is persisted below.
        val segmentEventProcessor = EventProcessor(
            sessionManager,
            metricTracker,
            eventsProvider.getEventStream(),
            logger
        )
        // Wiring happens here, before either controller is built, so processed events are
        // persisted whichever controller runs.
        eventPersister.observe(segmentEventProcessor.getOutput(), eventDao)

        // Reads the cached flag, so the controller choice matches the script that scriptRepository
        // fetches.
        if (isStateSyncEnabled) {
            // Reads and writes LastSentStateKey. StatefulEngineController is also given that key
            // directly, so both work on the same stored value.
            val stateSyncer = QueryStateSyncer(
                StorageKey.LastSentStateKey.property(valueStoreFactory.value),
                StorageKey.ExternalQueryStatesKey.property(valueStoreFactory.value),
                deviceIdProvider,
                configProvider,
                apiRetrofit.create(QueryStateApi::class.java),
                networkErrorHandler,
                metricTracker,
                System::currentTimeMillis
            )
            // Migrated legacy states are tracked under MigratedLegacyQueryStatesKey, keyed by the
            // device id.
            val legacyStateHandler = LegacyStatePersister(
                StorageKey.MigratedLegacyQueryStatesKey.property(valueStoreFactory.value),
                deviceIdProvider,
                apiRetrofit.create(QueryStateApi::class.java),
                networkErrorHandler
            )
            // Additionally takes minIntervalMillis and the native-sync flag, which
            // QueryEngineController does not get.
            StatefulEngineController(
                moshi,
                engineStateSubject,
                sessionManager,
                scriptRepository,
                configProvider,
                stateSyncer,
                legacyStateHandler,
                segmentEventProcessor,
                eventRecorder,
                lookalikeRepository,
                aliasDataRepository,
                thirdPartyEventTracker,
                eventDao,
                aliasPublisher,
                StorageKey.InternalQueryStatesKey.property(valueStoreFactory.value),
                eventSyncQueryStates,
                StorageKey.LastSentStateKey.property(valueStoreFactory.value),
                networkConnectivityProvider,
                metricTracker,
                errorReporter,
                logger,
                engineFactory,
                minIntervalMillis,
                isNativeStateSyncEnabled
            )
        } else {
            // The event-sync controller uses EventFetcher and the latest-fetched-time store
            // instead of the state-sync handlers.
            QueryEngineController(
                moshi,
                engineStateSubject,
                sessionManager,
                scriptRepository,
                configProvider,
                eventSyncer,
                segmentEventProcessor,
                eventRecorder,
                lookalikeRepository,
                aliasDataRepository,
                thirdPartyEventTracker,
                eventDao,
                aliasPublisher,
                eventSyncQueryStates,
                latestFetchedEventTimeRepository,
                networkConnectivityProvider,
                metricTracker,
                errorReporter,
                logger,
                engineFactory
            )
        }
    }

    /**
     * Builds every long-running job and merges them into one Completable. Jobs wrapped with
     * completeOnError report their failure and finish on their own. Jobs without it are left to
     * CompletableMerger.merge.
     */
    fun initialise(): Completable {
        // Reports the error and lets the rest of the main loop carry on
        fun Completable.completeOnError(errorMessage: String): Completable =
            doOnError { errorReporter.report(errorMessage, it) }
                .onErrorComplete()

        // Publishes stored events through EventApi. It is built fresh on each initialise call, not
        // cached.
        val eventPublisher = EventPublisher(
            apiRetrofit.create(EventApi::class.java),
            database.eventDao(),
            networkErrorHandler,
            metricTracker,
            logger,
            configProvider
        )
        // Observes userIdStorage together with the event DAO.
        val userIdSaver = UserIdSaver(userIdStorage, database.eventDao())
        // A local lazy, built when its publishWhenConnected() is evaluated in the merge arguments.
        val tpdUsagePublisher by lazy {
            ThirdPartyUsagePublisher(
                apiRetrofit.create(SoltaVanApi::class.java),
                database.tpdUsageDao(),
                networkConnectivityProvider,
                networkErrorHandler,
                logger
            )
        }
        val tpdUsageRecorder by lazy {
            ThirdPartyUsagePersister(
                engineStateSubject,
                configProvider,
                errorReporter,
                database.tpdUsageDao(),
                logger
            ) {
                Date()
            }
        }
        val metricPublisher by lazy {
            MetricPublisher(
                apiRetrofit.create(MetricApi::class.java),
                database.metricDao(),
                networkErrorHandler,
                logger,
                configProvider,
                includeLabels,
                platformProvider
            )
        }
        // Forces the engine before the merge arguments are evaluated, so its wiring, including
        // eventPersister.observe, exists before the other jobs are created.
        val engineController = engine

        if (shouldUseNewErrorsApi) {
            val errorsPublisher = ErrorsPublisher(
                database.errorsDao(),
                apiRetrofit.create(ErrorsApi::class.java),
                networkErrorHandler,
                logger
            )
            // Runs on the IO dispatcher in dependenciesScope and is cancelled by doFinally below.
            // Because of SupervisorJob, a failure here does not cancel sdkScope's job.
            dependenciesScope.launch { errorsPublisher.publish() }
        }

        // On the new path, publishing runs in the coroutine above, so complete() fills this merge
        // slot.
        val errorPublishing = if (shouldUseNewErrorsApi) {
            Completable.complete()
        } else {
            ErrorPublisher(
                apiRetrofit.create(ErrorApi::class.java),
                database.errorDao(),
                networkConnectivityProvider,
                networkErrorHandler,
                logger
            ).publishWhenConnected().completeOnError("Stop ErrorPublisher in main reactive loop")
        }

        // Arguments are evaluated left to right, which builds each lazy in that order. doFinally
        // runs when the merged Completable completes, errors or is disposed.
        return CompletableMerger.merge(
            engineController.run(),
            eventTracker.tracking(),
            eventPublisher.publishEvents(),
            userIdSaver.observeUserIds(),
            scriptRepository.sync(),
            lookalikeRepository.fetchLookalikes(),
            sessionManager.createSessionStream(),
            errorPublishing,
            metricTracker.observeMetrics().completeOnError("Stop MetricTracker in main reactive loop"),
            metricPublisher.publishUnpublishedMetrics().completeOnError("Stop MetricPublisher in main reactive loop"),
            tpdUsagePublisher.publishWhenConnected().completeOnError("Stop TpdUsagePublisher in main reactive loop"),
            tpdUsageRecorder.observeUsages().completeOnError("Stop TpdUsageRecorder in main reactive loop"),
            aliasExpiryManager.deleteExpiredAliases()
        ).doFinally { dependenciesScope.cancel() }
    }

    /**
     * A chance threshold of 0 or less turns the feature off.
     */
    private fun isFeatureDisabled(chance: Int): Boolean = chance <= 0

    /**
     * nextInt(100) yields 0 to 99, so the result is 1 to 100. For example, 0 maps to 1 and 99 maps
     * to 100.
     */
    private fun randomNumberFrom1To100Generator(): Int = Random.nextInt(100) + 1

    /**
     * Generator for user, session and device ids. Each call returns a new random UUID string.
     */
    private fun randomUUIDString(): String = UUID.randomUUID().toString()
}
