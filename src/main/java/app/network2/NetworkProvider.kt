/*
 * Lazily builds and caches the app's shared networking objects: one OkHttpClient, two Retrofit
 * instances on the site URL, a Flagr service, device info and a settings repository. The first
 * call for settings sets off a chain of getters: settings, then auth provider, then Flagr service,
 * then Jackson Retrofit, then HTTP client. Each caching getter fills its own nullable field on
 * first use. The create methods build a fresh short-timeout client and Retrofit on every call and
 * store nothing. Caching getters lock on the object itself, and the JVM monitor is reentrant, so
 * the nested getter calls made while holding the lock do not deadlock.
 */
package app.network2

import app.device2.FlagrConfigRepository
import app.device2.PreferenceSettings
import app.device3.FilteredErrorLogger
import app.device3.NavMenuStore
import app.device3.PreferenceStore
import app.device3.UserAgentInterceptor
import app.di.AppComponents
import playservices.PlayServicesAvailability
import com.seltetor.now.settings.repository.DeviceInfoServiceApi
import com.seltetor.now.settings.repository.api.service.FlagrService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import flags.FlagsInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import settings.FlagrConfigProvider
import settings.SettingsRepository
import java.util.concurrent.TimeUnit

object NetworkProvider {

    /**
     * Each cache field stays null until its getter first builds the object; later calls return the
     * stored instance.
     */
    private var httpClient: OkHttpClient? = null
    private var settingsStore: SettingsRepository? = null
    private var deviceInfoService: DeviceInfoServiceApi? = null
    private var defaultRetrofit: Retrofit? = null
    private var jacksonRetrofit: Retrofit? = null
    private var flagrService: FlagrService? = null

    fun getJacksonRetrofit(): Retrofit {

        // Jackson is the only converter here, so FlagrService, which is created from this
        // instance, parses its bodies with Jackson. Registering both RxJava adapters lets service
        // methods return either RxJava 1 or RxJava 2 types.
        return jacksonRetrofit ?: synchronized(this) {
            Retrofit.Builder()
                    .client(getHttpClient())
                    .baseUrl("${AppComponents.store.websiteUrl}/")
                    .addConverterFactory(JacksonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().also { jacksonRetrofit = it }
        }
    }

    fun getSettingsStore(): SettingsRepository {
        val context = AppComponents.appContext
        // Needs a fresh auth provider, so the first call also builds the Flagr service and the
        // shared HTTP client.
        return settingsStore ?: synchronized(this) {
            PreferenceSettings(
                    context,
                    PreferenceStore(context),
                    PreferenceStore(context, PreferenceStore.StoreMode.DEFAULT_SHARED),
                    getAuthProvider()
            ).also { settingsStore = it }
        }
    }

    /**
     * Each call builds a new client with 2-second timeouts and full body logging, and none of it
     * is cached. A base URL with a path must end in "/" or Retrofit's builder throws.
     */
    fun createRetrofit(baseUrl: String): Retrofit {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY

        val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addInterceptor(AppComponents.client)
                .build()

        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
    }

    /**
     * These four delegate to the getters below.
     */
    fun getSettingsRepository(): SettingsRepository = getSettingsStore()

    fun settings(): SettingsRepository = getSettingsStore()

    fun device(): DeviceInfoServiceApi = getDeviceInfoService()

    fun getNavMenuStore(): NavMenuStore = getAppDatabase()

    fun getDeviceInfoService(): DeviceInfoServiceApi {
        val context = AppComponents.appContext
        return deviceInfoService ?: synchronized(this) {
            PlayServicesAvailability(context).also { deviceInfoService = it }
        }
    }

    /**
     * Not cached: each call wraps the shared Flagr service in a new repository.
     */
    fun getAuthProvider(): FlagrConfigProvider {
        return FlagrConfigRepository(AppComponents.appContext, getFlagrService())
    }

    /**
     * Retrofit tries converters in the order added, so Scalars handles String and primitive bodies
     * before Gson sees them. The "/" is appended because Retrofit requires the base URL path to
     * end with one.
     */
    fun getDefaultRetrofit(): Retrofit {
        return defaultRetrofit ?: synchronized(this) {

            Retrofit.Builder()
                    .client(getHttpClient())
                    .baseUrl("${AppComponents.store.websiteUrl}/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().also { defaultRetrofit = it }
        }
    }

    fun getAppDatabase(): NavMenuStore {
        return NavMenuStore.getInstance(AppComponents.appContext)
    }

    /**
     * Shared client behind both cached Retrofit instances. Its timeouts are read from the
     * DEFAULT_SHARED preference store and default to 30 seconds when the key is unset.
     */
    fun getHttpClient(): OkHttpClient {
        return httpClient ?: synchronized(this) {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.NONE
            val context = AppComponents.appContext

            val internalPreferences = PreferenceStore(context, PreferenceStore.StoreMode.DEFAULT_SHARED)

            val connectionTimeOut = internalPreferences.getLong("connection_timeout_seconds", 30)
            val readTimeOut = internalPreferences.getLong("connection_timeout_seconds", 30)
            val writeTimeOut = internalPreferences.getLong("connection_timeout_seconds", 30)

            // Application interceptors wrap one another in the order added. The User-Agent headers
            // are therefore set before AppComponents.client sees the request, and
            // FilteredErrorLogger receives the response last.
            OkHttpClient.Builder()
                    .connectTimeout(connectionTimeOut, TimeUnit.SECONDS)
                    .readTimeout(readTimeOut, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.SECONDS)
                    .addInterceptor(FilteredErrorLogger(FilteredErrorLogger.suppressedErrors))
                    .eventListenerFactory(FlagsInterceptor.Builder())
                    .addInterceptor(logging)
                    .addInterceptor(UserAgentInterceptor.getInstance())
                    .addInterceptor(AppComponents.client)
                    .build().also { httpClient = it }
        }
    }

    /**
     * Built once from the Jackson Retrofit; within this object only getAuthProvider uses it.
     */
    private fun getFlagrService(): FlagrService {
        return flagrService ?: synchronized(this) {
            getJacksonRetrofit().create(FlagrService::class.java).also { flagrService = it }
        }
    }

    /**
     * Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names.
     */
    private fun createGson(): Gson {
        return GsonBuilder()
                .setLenient()
                .create()
    }

    /**
     * Uses the same uncached 2-second body-logging client as createRetrofit, but targets the site
     * URL with Scalars first and then the lenient Gson converter.
     */
    fun createGsonRetrofit(): Retrofit {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY

        val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addInterceptor(AppComponents.client)
                .build()

        return Retrofit.Builder()
                .baseUrl("${AppComponents.store.websiteUrl}/")
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .build()
    }
}
