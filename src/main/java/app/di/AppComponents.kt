package app.di

import android.content.Context
import app.network.ApiClient
import cyroro.AppConfig

/**
 * Small centralized component provider for app-level singletons.
 * Provides a single ApiClient instance and an AppConfig store.
 */
object AppComponents {
    @JvmField
    val instance = this

    lateinit var appContext: Context
        private set

    @Volatile private var apiClient: ApiClient? = null
    @Volatile private var configStore: AppConfig? = null

    /**
     * Stores the application context, not the caller's, so an activity passed in is not held by
     * this singleton.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    val store: AppConfig
        get() = configStore ?: synchronized(this) {
            configStore ?: AppConfig().also { configStore = it }
        }

    /**
     * init must run first, because reading the lateinit appContext earlier throws.
     */
    val client: ApiClient
        get() = apiClient ?: synchronized(this) {
            apiClient ?: ApiClient(appContext).also { apiClient = it }
        }
}
