package app.di2

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Starts Koin for the application with every module of PlayerModules.
 */
object StartupInitializer {
    @JvmStatic
    fun init(application: Application) {
        startKoin {
            androidContext(application)
            modules(PlayerModules.getModules())
        }
    }
}
