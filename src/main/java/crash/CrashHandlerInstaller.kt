/*
 * Installs a CrashReporter for the given context, after saving whatever process-wide
 * uncaught-exception handler is current, so stop can put that saved handler back.
 */
package crash

import android.content.Context
import app.request.FeatureStorage
import java.util.concurrent.atomic.AtomicBoolean

class CrashHandlerInstaller(private val sdkCore: FeatureStorage) {

    private var defaultHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    private val started = AtomicBoolean(false)

    fun start(context: Context) {
        installHandler(context)

        started.set(true)
    }

    // Use to remove global uncaught exception handler
    fun stop() {
        restoreDefaultHandler()
        started.set(false)
    }

    private fun installHandler(context: Context) {
        // Read again on each start so stop restores the handler present just before this install;
        // the constructor's capture is what stop restores if start never ran.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        val crashReporter = CrashReporter(sdkCore, context)

        crashReporter.install()
    }

    private fun restoreDefaultHandler() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler)
    }

    companion object
}
