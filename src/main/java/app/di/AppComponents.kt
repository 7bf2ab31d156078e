package app.di

import android.content.Context
import app.config.ConfigStore
import app.network.ApiClient

/**
 * Small centralized component provider for app-level singletons.
 * Provides a single ApiClient instance and a ConfigStore.
 */
object AppComponents {
    private lateinit var appContext: Context

    private var client: ApiClient? = null
    private var store: ConfigStore? = null

    /**
     * Stores the application context, not the caller's, so an activity passed in is not held by
     * this singleton.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun getAppContext(): Context {
        return appContext
    }

    fun getStore(): ConfigStore {
        return store ?: synchronized(this) {
            ConfigStore().also { store = it }
        }
    }

    /**
     * init must run first, because reading the lateinit appContext earlier throws.
     */
    fun getClient(): ApiClient {
        return client ?: synchronized(this) {
            ApiClient(appContext).also { client = it }
        }
    }
}
