/*
 * Serves as the app's hand-written dependency container, wiring REST service proxies, repositories
 * and presenters from shared Retrofit instances and from each other. Most get-style members keep
 * one instance per container, built on first use with double-checked locking. Create-style members
 * build a new object on every call, and many other methods only forward to one of these. init must
 * set the application context before any member that reads it, and initTracking and
 * setConnectControllerFactory must run before the tracking and navigator accessors. Most
 * repositories share the one account service from getAnalyticsClient.
 */
package app.injection;

import android.app.DownloadManager;
import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.seltetor.now.android.presentation.settings.devicemanagement.DeviceManagementContract;
import com.seltetor.now.android.presentation.settings.devicemanagement.DeviceManagementPresenter;
import com.seltetor.now.android.repository.remote.BookmarkRestService;
import com.seltetor.now.android.repository.remote.CatalogueRestService;
import com.seltetor.now.android.repository.remote.DownloadManagerRestService;
import com.seltetor.now.android.repository.remote.EpgRestService;
import com.seltetor.now.android.repository.remote.HomeDevicesRestService;
import com.seltetor.now.android.repository.remote.LeanbackAuthenticationRestService;
import com.seltetor.now.android.repository.remote.MenuRestService;
import com.seltetor.now.android.repository.remote.NewBookmarkRestService;
import com.seltetor.now.android.repository.remote.SafetyNetService;
import com.seltetor.now.android.repository.remote.SectionRestService;
import com.seltetor.now.android.repository.remote.UserRestService;
import com.seltetor.now.android.repository.remote.VideoKeyMetaService;
import com.seltetor.now.android.repository.remote.WatermarkAccessTokenService;
import com.seltetor.now.android.repository.reporting.savebookmarknewrepository.SaveBookmarkServiceNew;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;

import app.menu.ui.MenuPresenter;
import app.menu.ui.MenuPresenterImpl;

import app.playback3.AccountService;
import app.playback3.BookmarkRepositoryImpl;
import app.playback3.ConfigRepository;
import app.playback3.ContentApi;
import app.playback3.ChannelRepository;
import app.playback3.CountRepository;
import app.playback3.PlaybackStatus;
import app.playback3.DrmRepository;
import app.playback3.DownloadRepository;
import app.playback3.EventRepository;
import app.playback3.HomeDeviceRepository;
import app.playback3.LegacyPlayerListener;
import app.playback3.LocalStore;
import app.playback3.VideoMetadataMapper;
import app.playback3.PlaylistRepository;
import app.playback3.ReminderRepository;
import app.playback3.MetadataApi;
import app.playback3.SectionRepository;

import app.repository.BookmarkRepository;
import app.repository.CachedMenuRepository;
import app.repository.CatalogueRepositoryImpl;
import app.repository.ChannelRepositoryImpl;
import app.repository.DeviceAuthManager;
import app.repository.PermissionChecker;
import app.repository.EmptyStorageSizeProvider;
import app.repository.FileDownloader;
import app.repository.LocalStoreImpl;
import app.repository.WrappedContentRepository;

import kotlinx.coroutines.Dispatchers;

import java.util.concurrent.TimeUnit;

import analytics.player.SegmentTracker;
import analytics.player.TrackingDispatcher;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import rx.Subscription;

import app.ads.PlaybackNavigator;

import app.ads.PlaybackNavigatorFactory;
import app.ads.ReminderStore;

import app.guide2.CatchupContract;
import app.guide2.CatchupPresenter;
import app.guide2.CatchupRepository;
import app.guide2.EpgContract;
import app.guide2.EpgDataSource;
import app.guide2.EpgPresenter;
import app.guide2.EpgRepository;
import app.guide2.RemoteCatchupRepository;

import app.device3.PreferenceStore;
import app.device3.UserAgentInterceptor;

import app.drm.authorization.DefaultDrmAuthorizer;
import app.drm.authorization.DrmAuthorizer;
import app.drm.storage.DefaultDrmSessionStore;
import app.drm.storage.DrmSessionStore;

import app.epg.GuidePresenter;
import app.epg.GuidePresenterImpl;

import app.bookmark.BookmarkSaver;

import app.bookmark2.BookmarkCache;
import app.bookmark2.BookmarkPresenter;
import app.bookmark2.BookmarkPresenterImpl;

import app.search.SearchPresenter;
import app.search.SearchPresenterImpl;

import com.velraro.android.connectlitecontrols.data.ConnectCredentialsClient;
import com.velraro.android.connectlitecontrols.data.ConnectCredentialsSource;
import com.velraro.android.connectlitecontrols.data.ConnectSessionHolder;

import app.download.DownloadServiceStarter;
import app.download.DownloadStarter;

import app.events.EventDeserializer;
import app.events.EventProcessor;

import app.watermark.WatermarkTokenService;

import watermark.WatermarkAccessRepository;

import app.network2.NetworkProvider;

import app.di.AppComponents;

import cyroro.AppConfig;

import downloads.ui2.DownloadsPresenter;
import downloads.ui2.DownloadsPresenterImpl;

import connectivity.NetworkUtils;

import app.ads.SessionIdHolder;

import app.tvguide.remoterec.LinkedSmartcardsContract;
import app.tvguide.remoterec.LinkedSmartcardsPresenter;

import com.seltetor.now.android.repositories.RepositoryProvider;
import com.seltetor.now.android.repositories.profiles.ProfilesRepository;

import player.VideoPlayerPresenter;

import settings.SettingsRepository;

import app.webview.SelfServiceConfig;
import app.webview.WebViewConfig;

public class ServiceContainer {
    /**
     * Stays null until init stores the application context, so every getter that passes this field
     * along needs init called first.
     */
    protected Context context = null;
    /**
     * Static, so it is shared by every ServiceContainer; setDebugEnabled on any instance changes
     * isDebugEnabled for all of them.
     */
    private static boolean debugEnabled;
    /**
     * Stays null until setConnectControllerFactory, and getNavigator throws
     * NullPointerException before that.
     */
    private PlaybackNavigatorFactory connectControllerFactory = null;
    /**
     * Filled only by createRetrofit.
     */
    private volatile Retrofit retrofit;
    /**
     * Volatile, like most lazily built fields below, so the unlocked first null check in each
     * getter never sees a half-built object.
     */
    private volatile DrmRepository sessionManager = null;
    private volatile UserRestService userRestService = null;
    private volatile EpgRestService epgRestService = null;
    private volatile BookmarkRestService bookmarkRestService = null;
    private volatile NewBookmarkRestService newBookmarkRestService = null;
    private volatile SectionRestService sectionRestService ;
    private volatile VideoKeyMetaService videoKeyMetaService;
    private volatile CatalogueRestService catalogueRestService = null;
    private volatile HomeDevicesRestService homeDevicesRestService = null;
    private volatile MenuRestService menuRestService = null;
    private volatile ChannelRepository repository = null;
    private volatile VideoMetadataMapper settingsStore;
    private volatile ContentApi contentGateway = null;
    private volatile AccountService analyticsClient = null;
    private LeanbackAuthenticationRestService leanbackAuthenticationRestService;
    private volatile WatermarkAccessTokenService watermarkAccessTokenService;
    private volatile SafetyNetService safetyNetService = null;
    /**
     * Holds the subscription last given to replaceSubscription, kept so it can be unsubscribed
     * when the next one arrives.
     */
    private Subscription subscription;
    private LocalStore clock;
    private SegmentTracker storage;
    private volatile EventRepository downloadRepository = null;
    private CountRepository preferences;
    private volatile HomeDeviceRepository homeDevicesRepository = null;
    private volatile SaveBookmarkServiceNew saveBookmarkService = null;
    private DownloadManagerRestService downloadManagerRestService;
    private LegacyPlayerListener trackingManager;
    /**
     * Written by setProfilesLoaded and read by isProfilesEnabled; starts false.
     */
    private volatile boolean profilesLoaded;


    /**
     * Private; createSectionRepository is its only caller.
     */
    private SectionRestService getSectionRestService() {
        if (sectionRestService == null) {
            synchronized (this) {
                if (sectionRestService == null) {
                    sectionRestService = NetworkProvider.INSTANCE.getJacksonRetrofit()
                            .create(SectionRestService.class);
                }
            }
        }
        return sectionRestService;
    }

    /**
     * Unlike the other services, which use NetworkProvider's Jackson Retrofit, this builds its own
     * Retrofit on the video URL with a client from createHttpClient(null). getVideoKeyMetaService
     * is its only caller.
     */
    @Deprecated
    private Retrofit createRetrofit() {
        if (retrofit == null) {
            synchronized (this) {
                if (retrofit == null) {
                    // createHttpClient is synchronized on this as well, so calling it while
                    // holding this block's lock re-enters the same monitor and cannot deadlock.
                    retrofit = new Retrofit.Builder()
                            .client(createHttpClient(null))
                            .baseUrl(ServiceLocator.getHelper().getVideoUrl())
                            .addConverterFactory(JacksonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

    public NewBookmarkRestService getNewBookmarkRestService() {
        if (newBookmarkRestService == null) {
            synchronized (this) {
                if (newBookmarkRestService == null) {
                    newBookmarkRestService = NetworkProvider.INSTANCE.getJacksonRetrofit()
                            .create(NewBookmarkRestService.class);
                }
            }
        }
        return newBookmarkRestService;
    }

    /**
     * Builds a new FileDownloader on every call, using the system DownloadManager of the context
     * passed in rather than the stored one.
     */
    public ReminderRepository createDownloadRepository(Context context) {
        return new FileDownloader((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)
                , getAnalyticsClient());
    }

    public EventRepository getDownloadRepository() {
        if (downloadRepository == null) {
            synchronized (this) {
                if (downloadRepository == null) {
                    // The fully qualified name picks the implementation class over the imported
                    // interface with the same simple name; the same pattern appears at the other
                    // qualified constructors below.
                    downloadRepository = new app.repository.EventRepository(
                            getCatalogueRestService(),
                            getAnalyticsClient());
                }
            }
        }
        return downloadRepository;
    }

    public CountRepository getPreferences() {
        if (preferences == null) {
            synchronized (this) {
                if (preferences == null) {
                    // Reads the context field, so calling this before init hands the provider a
                    // null context.
                    preferences = new EmptyStorageSizeProvider(context);
                }
            }
        }
        return preferences;
    }

    public SaveBookmarkServiceNew getSaveBookmarkService() {
        if (saveBookmarkService == null) {
            synchronized (this) {
                if (saveBookmarkService == null) {
                    saveBookmarkService = NetworkProvider.INSTANCE.getJacksonRetrofit()
                            .create(SaveBookmarkServiceNew.class);
                }
            }
        }
        return saveBookmarkService;
    }

    public SegmentTracker getStorage() {
        if (storage == null) {
            synchronized (this) {
                if (storage == null) {
                    // Also gets the stored context, so it depends on init having run.
                    storage = new SegmentTracker(context);
                }
            }
        }
        return storage;
    }

    /**
     * Throws until initTracking has run; getTrackingOrNull is the accessor that returns null
     * instead of throwing.
     */
    public LegacyPlayerListener getTrackingManager() {
        if (trackingManager == null) {
            throw new RuntimeException("Tracking Manager is not initialized");
        }
        return trackingManager;
    }


    /**
     * Creates a new presenter each time, but shares the cached channel and event repositories with
     * every other caller.
     */
    public EpgContract createContentSource() {
        return new EpgPresenter(
                createAccountSource(),
                getRepository(),
                getDownloadRepository());
    }

    public LocalStore getClock() {
        if (clock == null) {
            synchronized (this) {
                if (clock == null) {
                    clock = new LocalStoreImpl();
                }
            }
        }

        return clock;
    }

    public DrmRepository getSessionManager() {
        if (sessionManager == null) {
            synchronized (this) {
                if (sessionManager == null) {
                    // Gets the DRM session store from createDrmHelper with the stored context;
                    // getDrmRepository, createDeviceManager and createVideoStatsTracker all reuse
                    // this one instance.
                    sessionManager = new app.repository.DrmRepository(
                            getUserRestService(),
                            getAnalyticsClient(),
                            NetworkProvider.INSTANCE.getDeviceInfoService(),
                            createDrmHelper(context),
                            NetworkProvider.INSTANCE.getSettingsStore()
                    );
                }
            }
        }
        return sessionManager;
    }

    public UserRestService getUserRestService() {
        if (userRestService == null) {
            synchronized (this) {
                if (userRestService == null) {
                    // Retrofit's create returns a proxy implementing the service interface;
                    // caching it keeps one proxy per container.
                    userRestService = NetworkProvider.INSTANCE.getJacksonRetrofit()
                            .create(UserRestService.class);
                }
            }
        }
        return userRestService;
    }

    public VideoKeyMetaService getVideoKeyMetaService() {
        if (videoKeyMetaService == null) {
            synchronized (this) {
                if (videoKeyMetaService == null) {
                    videoKeyMetaService =
                            createRetrofit().create(VideoKeyMetaService.class);
                }
            }
        }

        return videoKeyMetaService;
    }

    public BookmarkRestService getBookmarkRestService() {
        if (bookmarkRestService == null) {
            synchronized (this) {
                if (bookmarkRestService == null) {
                    bookmarkRestService = NetworkProvider.INSTANCE.getJacksonRetrofit()
                            .create(BookmarkRestService.class);
                }
            }
        }
        return bookmarkRestService;
    }

    public VideoMetadataMapper getSettingsStore() {
        if (settingsStore == null) {
            synchronized (this) {
                if (settingsStore == null) {
                    settingsStore = new app.repository.VideoMetadataMapper();
                }
            }
        }
        return settingsStore;
    }

    public CastContext createDeviceInfo() {

        DeviceInfoServiceApi deviceInfoService = NetworkProvider.INSTANCE.getDeviceInfoService();
        // Returns a CastContext only when the device info reports DRM as unsupported and the
        // device as rooted. For example, isDrmSupported false with isRooted true tries the shared
        // instance, while isDrmSupported true returns null whatever isRooted says. Callers,
        // including the three cast aliases, must handle null.
        if (!deviceInfoService.isDrmSupported() && deviceInfoService.isRooted()) {
            try {
                return CastContext.getSharedInstance(context);
            } catch (RuntimeException e) {
                // Any RuntimeException from getSharedInstance is turned into a null result instead
                // of reaching the caller.
                return null;
            }
        } else {
            return null;
        }

    }

    public ContentApi getContentGateway() {
        if (contentGateway == null) {
            synchronized (this) {
                if (contentGateway == null) {
                    // Passes the IO dispatcher, so the repository's coroutine work runs off the
                    // main thread.
                    contentGateway = new CatalogueRepositoryImpl(getCatalogueRestService(),
                            getAnalyticsClient(), Dispatchers.getIO());
                }
            }
        }
        return contentGateway;
    }

    /**
     * Each call replaces the previous tracking dispatcher; it uses the application context of the
     * argument.
     */
    public void initTracking(Context context) {
        synchronized (this) {
            Context appContext = context.getApplicationContext();
            trackingManager = new TrackingDispatcher(appContext);
        }
    }

    public CatalogueRestService getCatalogueRestService() {
        if (catalogueRestService == null) {
            synchronized (this) {
                if (catalogueRestService == null) {
                    catalogueRestService = NetworkProvider.INSTANCE.getJacksonRetrofit()
                            .create(CatalogueRestService.class);
                }
            }
        }
        return catalogueRestService;
    }

    public void init(Context context) {
        // Keeps only the application context and then passes that same context to AppComponents,
        // so both share one long-lived context.
        this.context = context.getApplicationContext();
        AppComponents.instance.init(this.context);

    }

    public DownloadsPresenter createPlaybackSource() {
        // A new presenter each call; NetworkUtils is built from the stored context, so init must
        // come first.
        return new DownloadsPresenterImpl(getAnalyticsClient(),
                NetworkProvider.INSTANCE.getSettingsStore(),
                new NetworkUtils(context),
                createEventFilter());
    }

    public DownloadManagerRestService getDownloadManagerRestService() {
        if (downloadManagerRestService == null) {
            synchronized (this) {
                if (downloadManagerRestService == null) {
                    downloadManagerRestService = NetworkProvider.INSTANCE.getJacksonRetrofit()
                            .create(DownloadManagerRestService.class);
                }
            }
        }
        return downloadManagerRestService;
    }

    public WatermarkAccessTokenService getWatermarkAccessTokenService() {
        if (watermarkAccessTokenService == null) {
            synchronized (this) {
                if (watermarkAccessTokenService == null) {
                    watermarkAccessTokenService = NetworkProvider.INSTANCE.getJacksonRetrofit()
                            .create(WatermarkAccessTokenService.class);
                }
            }
        }
        return watermarkAccessTokenService;
    }

    public ChannelRepository getRepository() {
        if (repository == null) {
            synchronized (this) {
                if (repository == null) {
                    // The concrete channel repository from createDataSource is wrapped once, and
                    // every later caller shares the wrapper.
                    app.repository.ChannelRepository action = createDataSource();
                    repository = new WrappedContentRepository(action);
                }
            }
        }
        return repository;
    }

    public EpgRestService getEpgRestService() {
        if (epgRestService == null) {
            synchronized (this) {
                if (epgRestService == null) {
                    epgRestService = NetworkProvider.INSTANCE.getJacksonRetrofit()
                            .create(EpgRestService.class);
                }
            }
        }
        return epgRestService;
    }

    /**
     * Unsubscribes the previous subscription before storing the new one, so at most one stays
     * active here; passing null stops the old one and clears the field.
     */
    public void replaceSubscription(Subscription subscription) {
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
        this.subscription = subscription;
    }

    /**
     * Builds a new client on every call; only createRetrofit keeps its result.
     */
    public synchronized OkHttpClient createHttpClient(Interceptor interceptor) {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Preferences come from the default shared store of the stored context, so this needs
        // init.
        PreferenceStore check = new PreferenceStore(context, PreferenceStore.StoreMode.DEFAULT_SHARED);
        // The settings read timeout is only the fallback. For example, with no stored preference
        // and a read timeout of 30, connect, read and write timeouts all become 30 seconds.
        long timeout = NetworkProvider.INSTANCE.getSettingsStore().getReadTimeoutSeconds();
        // Connect, read and write timeouts all come from the same stored preference.
        long connect = check.getLong("connection_timeout_seconds", timeout);
        long read = check.getLong("connection_timeout_seconds", timeout);
        long write = check.getLong("connection_timeout_seconds", timeout);
        // The pool keeps at most 5 idle connections, each for up to 10 seconds.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5, 10L, TimeUnit.SECONDS))
                .connectTimeout(connect, TimeUnit.SECONDS)
                .readTimeout(read, TimeUnit.SECONDS)
                .writeTimeout(write, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(UserAgentInterceptor.getInstance())
                .addInterceptor(AppComponents.instance.getClient());
        if (null != interceptor) {
            // The optional interceptor is added as a network interceptor, so it sees each actual
            // network request, after the application interceptors above.
            okHttpClientBuilder.addNetworkInterceptor(interceptor);
        }
        return okHttpClientBuilder.build();
    }

    private app.repository.ChannelRepository createDataSource() {
        // Both dependencies are the cached instances, so the channel repository shares the account
        // service with the rest of the container.
        return new ChannelRepositoryImpl(getAnalyticsClient(), getEpgRestService());
    }

    public HomeDeviceRepository getHomeDevicesRepository() {
        if (homeDevicesRepository == null) {
            synchronized (this) {
                if (homeDevicesRepository == null) {
                    // Shares the cached home devices REST proxy and the account service.
                    homeDevicesRepository = new app.repository.HomeDeviceRepository(
                            getHomeDevicesRestService(),
                            getAnalyticsClient());
                }
            }
        }
        return homeDevicesRepository;
    }

    public HomeDevicesRestService getHomeDevicesRestService() {
        if (homeDevicesRestService == null) {
            synchronized (this) {
                if (homeDevicesRestService == null) {
                    homeDevicesRestService = NetworkProvider.INSTANCE.getJacksonRetrofit()
                            .create(HomeDevicesRestService.class);
                }
            }
        }
        return homeDevicesRestService;
    }

    public LeanbackAuthenticationRestService getLeanbackAuthenticationRestService() {
        if (leanbackAuthenticationRestService == null) {
            synchronized (this) {
                if (leanbackAuthenticationRestService == null) {
                    leanbackAuthenticationRestService = NetworkProvider.INSTANCE.getJacksonRetrofit()
                            .create(LeanbackAuthenticationRestService.class);
                }
            }
        }
        return leanbackAuthenticationRestService;
    }

    public AccountService getAnalyticsClient() {
        if (analyticsClient == null) {
            synchronized (this) {
                if (analyticsClient == null) {
                    // Built from the stored context, the settings store, the cached authentication
                    // REST proxy and the device info service; most repositories here take this one
                    // instance, and the account, session and login aliases return it too.
                    analyticsClient = new DeviceAuthManager(
                            context,
                            NetworkProvider.INSTANCE.getSettingsStore(),
                            getLeanbackAuthenticationRestService(),
                            NetworkProvider.INSTANCE.getDeviceInfoService()
                    );
                }
            }
        }
        return analyticsClient;
    }

    public AccountService getAccountService() {
        return getAnalyticsClient();
    }

    public MenuRestService getMenuRestService() {
        if (menuRestService == null) {
            synchronized (this) {
                if (menuRestService == null) {

                    // Uses NetworkProvider's default Retrofit, not the Jackson one that most other
                    // services use.
                    menuRestService = NetworkProvider.INSTANCE
                            .getDefaultRetrofit()
                            .create(MenuRestService.class);
                }
            }
        }
        return menuRestService;
    }

    public MenuPresenter createContentLoader() {
        // Calls getTrackingManager, so this throws if initTracking has not run.
        return new MenuPresenterImpl(
                getAnalyticsClient(), NetworkProvider.INSTANCE.getSettingsStore(),
                getTrackingManager(),
                createBookmarkStatusStore());
    }

    public MetadataApi createSearchRepository() {
        // Despite the alias getMetadataApi, each call builds a new repository on the cached
        // new-bookmark proxy and the IO dispatcher.
        return new BookmarkRepositoryImpl(
                getNewBookmarkRestService(),
                getAnalyticsClient(), Dispatchers.getIO()
        );
    }

    public DownloadStarter createDownloadClient(Context context) {
        return new DownloadServiceStarter(context);
    }

    public EventDeserializer createEventDeserializer() {
        return new EventProcessor();
    }

    @Deprecated
    public Retrofit getApiRetrofit() {
        // Returns NetworkProvider's shared Jackson Retrofit, not the one built by createRetrofit.
        return NetworkProvider.INSTANCE.getJacksonRetrofit();
    }

    public BookmarkSaver createBookmarkSaver() {
        // A new bookmark saver each call, sharing the cached save-bookmark proxy.
        return new app.bookmark.BookmarkRepository(getAnalyticsClient(), getSaveBookmarkService());
    }

    public PlaybackNavigator getNavigator(Context context) {
        // Every navigator alias further down forwards here with its own context argument.
        return connectControllerFactory.create(context);
    }

    public SectionRepository createSectionRepository() {
        // Passes the stored context, which stays null before init.
        return new app.repository.SectionRepository(getAnalyticsClient(), getSectionRestService(), getContext());
    }

    public SelfServiceConfig getSelfServiceConfig() {
        // Builds a new config object on every call.
        return new SelfServiceConfig(AppConfig.address("https://selfservice.example/1.0/app/index"), "http://localhost:56191");
    }

    public ReminderStore getReminderStore() {
        // Uses the stored context, so init must come first.
        return ReminderStore.Companion.getInstance(context);
    }

    public WebViewConfig getWebConfig() {
        return new WebViewConfig(AppConfig.address("https://stream.example/partner/webview"));
    }

    public Context getContext() {
        return context;
    }

    public ConfigRepository createBookmarkGateway() {
        return new BookmarkRepository(getAnalyticsClient(), getBookmarkRestService());
    }

    public BookmarkCache createAppInfo() {
        return BookmarkCache.getInstance(getContext());
    }

    public String getString(int resId, Object... formatArgs) {
        // Uses Android's Context.getString, which formats the resource string with the given
        // arguments; fails before init since the context is null.
        return getContext().getString(resId, formatArgs);
    }

    public LegacyPlayerListener getTrackingOrNull() {
        // Returns null before initTracking instead of throwing.
        return trackingManager;
    }

    public EpgDataSource createAccountSource() {
        // A new repository each call, combining the cached catalogue and EPG proxies with the
        // account service.
        return new EpgRepository(getCatalogueRestService(), getEpgRestService(),
                getAnalyticsClient());
    }

    public WatermarkTokenService createAdNavigator() {
        // Builds a new repository on every call; getWatermarkApi, watermarkApi,
        // getWatermarkService and createSessionRepository all forward here and so also return new
        // instances.
        return new WatermarkAccessRepository(getWatermarkAccessTokenService(), getAnalyticsClient());
    }

    public GuidePresenter createSettingsStore() {
        return new GuidePresenterImpl(getRepository());
    }

    public DrmSessionStore createDrmHelper(Context context) {
        // A new store each call, for whatever context the caller passes.
        return new DefaultDrmSessionStore(context);
    }

    public DrmAuthorizer createVideoStatsTracker(Context context, DrmAuthorizer.AuthorizationCallback authorizationCallback) {
        // Each call wires the given callback to the shared session manager and account service.
        return new DefaultDrmAuthorizer(authorizationCallback,
                getSessionManager(),
                getAnalyticsClient());
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public DownloadRepository createEventFilter() {
        // A new instance per call; getDownloadManager and getSessionRepository forward here and
        // are not cached either.
        return new app.repository.DownloadRepository();
    }

    public void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }

    public BookmarkPresenter createBookmarkReporter() {
        return new BookmarkPresenterImpl(createBookmarkGateway());
    }

    public PlaybackStatus createDeviceRepository(Context context) {
        return new PermissionChecker(context);
    }

    public ConnectCredentialsSource createConnectLiteControls() {
        // Builds the same kind of credentials client that ConnectAuthModule puts into its session,
        // but a new one on every call.
        return new ConnectCredentialsClient(ConnectSessionHolder.getConfig());
    }

    public PlaybackNavigator getPlaybackNavigator(Context context) {
        return getNavigator(context);
    }

    public PlaybackNavigator createPlaybackNavigator() {
        // Uses the stored context instead of taking one as an argument.
        return getNavigator(context);
    }

    public void setConnectControllerFactory(PlaybackNavigatorFactory factory) {
        connectControllerFactory = factory;
    }

    public SearchPresenter searchPresenter() {
        // Needs initTracking to have run, because it reads the tracking manager through the
        // throwing getter.
        return new SearchPresenterImpl(getRepository(), getTrackingManager());
    }

    public com.velraro.android.connectlitecontrols.data.PreferenceStore createConnectLitePreferences() {
        return com.velraro.android.connectlitecontrols.data.PreferenceStore.getInstance(context);
    }

    public PlaylistRepository createBookmarkStatusStore() {
        // A new repository each call on the cached menu proxy, which uses the default Retrofit.
        return new CachedMenuRepository(getAnalyticsClient(), getMenuRestService());
    }

    public CatchupRepository createCatchupRepository() {
        return new RemoteCatchupRepository(getCatalogueRestService(), getAnalyticsClient());
    }

    public CatchupContract createCatchupView() {
        // Each presenter gets a new catchup repository but the shared content gateway.
        return new CatchupPresenter(createCatchupRepository(), getContentGateway());
    }

    public DeviceManagementContract.Presenter createDeviceManager() {
        return new DeviceManagementPresenter(getSessionManager(), getAnalyticsClient());
    }

    public LegacyPlayerListener getAnalytics() {
        // This and the other LegacyPlayerListener accessors below all return the one tracking
        // manager and throw before initTracking.
        return getTrackingManager();
    }

    public LegacyPlayerListener analytics() {
        return getTrackingManager();
    }

    public LegacyPlayerListener getTracker() {
        return getTrackingManager();
    }

    public LegacyPlayerListener getErrorTracker() {
        return getTrackingManager();
    }

    public LegacyPlayerListener getLoginErrorTracker() {
        return getTrackingManager();
    }

    public LegacyPlayerListener getPlayerListener() {
        return getTrackingManager();
    }

    public LegacyPlayerListener playerListener() {
        return getTrackingManager();
    }

    public LegacyPlayerListener getLegacyPlayerListener() {
        return getTrackingManager();
    }

    public LegacyPlayerListener getAnalyticsListener() {
        return getTrackingManager();
    }

    public LegacyPlayerListener getTrackingRepository() {
        return getTrackingManager();
    }

    public LegacyPlayerListener getTrackingSettings() {
        return getTrackingManager();
    }

    public LegacyPlayerListener getVideoClickListener() {
        return getTrackingManager();
    }

    public SessionIdHolder.Companion getSessionService() {
        // Returns the companion object itself; no instance is created.
        return SessionIdHolder.Companion;
    }

    public DeviceInfoServiceApi getDeviceInfoApi() {
        // Not cached here; each call asks NetworkProvider.
        return NetworkProvider.INSTANCE.getDeviceInfoService();
    }

    public SettingsRepository getSettingsRepository() {
        return NetworkProvider.INSTANCE.getSettingsStore();
    }

    /**
     * The access token store reads its preferences through this context.
     */
    public Context getTokenSource() {
        return getContext();
    }

    public Context getAppContext() {
        return getContext();
    }

    public ContentApi getContentApi() {
        // Returns the cached content gateway, the same object as getContentGateway.
        return getContentGateway();
    }

    public CatchupRepository createEntitlementChecker() {
        return createCatchupRepository();
    }

    public ChannelRepository getChannelRepository() {
        // This and the next four return the one cached wrapped channel repository.
        return getRepository();
    }

    public ChannelRepository getChannelApi() {
        return getRepository();
    }

    public ChannelRepository getEpgRepository() {
        return getRepository();
    }

    public ChannelRepository epgApi() {
        return getRepository();
    }

    public ChannelRepository getPlaybackRepository() {
        return getRepository();
    }

    public MetadataApi getMetadataApi() {
        return createSearchRepository();
    }

    public WatermarkTokenService getWatermarkApi() {
        return createAdNavigator();
    }

    public WatermarkTokenService watermarkApi() {
        return createAdNavigator();
    }

    public WatermarkTokenService getWatermarkService() {
        return createAdNavigator();
    }

    public WatermarkTokenService createSessionRepository() {
        return createAdNavigator();
    }

    public VideoMetadataMapper getVideoMetadataMapper() {
        // This and the next five all return the same cached mapper.
        return getSettingsStore();
    }

    public VideoMetadataMapper videoMetadataMapper() {
        return getSettingsStore();
    }

    public VideoMetadataMapper getMetadataMapper() {
        return getSettingsStore();
    }

    public VideoMetadataMapper getVideoMetadataFactory() {
        return getSettingsStore();
    }

    public VideoMetadataMapper playerMapper() {
        return getSettingsStore();
    }

    public VideoMetadataMapper getRequestFactory() {
        return getSettingsStore();
    }

    public DeviceManagementContract.Presenter getDeviceManagementPresenter() {
        // Builds a new presenter per call, even though it is named like a getter.
        return createDeviceManager();
    }

    public BookmarkCache getBookmarkCache() {
        return createAppInfo();
    }

    public ConfigRepository getConfigRepository() {
        return createBookmarkGateway();
    }

    public SectionRepository getSectionRepository() {
        return createSectionRepository();
    }

    public DownloadsPresenter getDownloadsPresenter() {
        return createPlaybackSource();
    }

    public SearchPresenter createFeedbackSender() {
        return searchPresenter();
    }

    public downloads2.DownloadRepository createAdsHelper() {
        // Returns a new instance of a different DownloadRepository class than the one
        // getDownloadDao returns.
        return new downloads2.DownloadRepository();
    }

    public app.repository.DownloadRepository getDownloadDao() {
        return new app.repository.DownloadRepository();
    }

    public DownloadRepository getDownloadManager() {
        return createEventFilter();
    }

    public DownloadRepository getSessionRepository() {
        return createEventFilter();
    }

    public com.velraro.android.connectlitecontrols.data.PreferenceStore getUserCache() {
        // Delegates to that store's own getInstance with the stored context.
        return createConnectLitePreferences();
    }

    public LocalStore getSessionCache() {
        // Returns the cached LocalStore built by getClock.
        return getClock();
    }

    public AccountService getUserSession() {
        return getAnalyticsClient();
    }

    public AccountService getLoginRepository() {
        return getAnalyticsClient();
    }

    public AccountService session() {
        return getAnalyticsClient();
    }

    public DrmRepository getDrmRepository() {
        return getSessionManager();
    }

    public CastContext getCastContext() {
        // Can return null, like the other cast aliases below; see createDeviceInfo.
        return createDeviceInfo();
    }

    public CastContext castContext() {
        return createDeviceInfo();
    }

    public CastContext getCastHelper() {
        return createDeviceInfo();
    }

    public boolean isConnected() {
        // Checks connectivity through the stored context, so it needs init.
        return NetworkUtils.isConnected(context);
    }

    public ProfilesRepository getProfileRepository() {
        return RepositoryProvider.getRepositoryFactory().createProfilesRepository();
    }

    public MenuPresenter getMenuPresenter() {
        return createContentLoader();
    }

    public GuidePresenter getGuidePresenter() {
        return createSettingsStore();
    }

    public CatchupContract getCatchupPresenter() {
        return createCatchupView();
    }

    public CatchupContract createPlayerSessionTracker() {
        return createCatchupView();
    }

    public BookmarkPresenter createDeviceStats() {
        return createBookmarkReporter();
    }

    public LinkedSmartcardsContract createDebugHelper() {
        return new LinkedSmartcardsPresenter();
    }

    public VideoPlayerPresenter createPlayerPresenter(Context context) {
        // Both this and createPlatformInfo build a new presenter for the given context on each
        // call.
        return new VideoPlayerPresenter(context);
    }

    public VideoPlayerPresenter createPlatformInfo(Context context) {
        return new VideoPlayerPresenter(context);
    }

    /**
     * Set when the profiles request succeeds and cleared when it fails.
     */
    public void setProfilesLoaded(boolean loaded) {
        profilesLoaded = loaded;
    }

    public boolean isProfilesEnabled() {
        // Reports only the last value given to setProfilesLoaded; it is false until the first
        // call, and being volatile it can be read from any thread.
        return profilesLoaded;
    }

    public DownloadStarter createNavigator() {
        // Uses the stored context, so the starter gets null if init has not run.
        return createDownloadClient(context);
    }

    public PlaybackNavigator createPlayerSupport(Context context) {
        // Like every navigator alias that follows, it throws NullPointerException until
        // setConnectControllerFactory has been called.
        return getNavigator(context);
    }

    public PlaybackNavigator getPlayerSupport(Context context) {
        return getNavigator(context);
    }

    public PlaybackNavigator getNavigation(Context context) {
        return getNavigator(context);
    }

    public PlaybackNavigator withContext(Context context) {
        return getNavigator(context);
    }

    public PlaybackNavigator getRouter(Context context) {
        return getNavigator(context);
    }

    public PlaybackNavigator getIntentFactory(Context context) {
        return getNavigator(context);
    }

    public PlaybackNavigator navigator(Context context) {
        return getNavigator(context);
    }

    public PlaybackNavigator forActivity(Context context) {
        return getNavigator(context);
    }

    public PlaybackNavigator playbackLauncher(Context context) {
        return getNavigator(context);
    }

    public PlaybackNavigator getScreenLauncher(Context context) {
        return getNavigator(context);
    }
}
