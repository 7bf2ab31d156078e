package crash

import android.content.Context
import app.request.FeatureStorage

/**
 * Default uncaught exception handler that hands each crash to the RUM feature and then to the
 * handler it replaced.
 */
internal class CrashReporter(private val sdkCore: FeatureStorage, context: Context) :
    Thread.UncaughtExceptionHandler {

    private var previousHandler: Thread.UncaughtExceptionHandler? = null

    fun install() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        sdkCore.getFeature(RUM_FEATURE_NAME)?.onEvent(
            mapOf(
                "type" to "jvm_crash",
                "threadName" to t.name,
                "throwable" to e,
                "message" to (e.message ?: e.javaClass.name)
            )
        )
        previousHandler?.uncaughtException(t, e)
    }

    companion object {
        private const val RUM_FEATURE_NAME = "rum"
    }
}
