package logging

import timber.log.Timber

/**
 * The SDK's own log, kept apart from the app's.
 */
interface InternalLogger {

    enum class Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

    fun log(level: Level, message: String, throwable: Throwable? = null)

    companion object {
        /** Writes to the app's log, for code that has no logger of its own. */
        @JvmField
        val UNBOUND: InternalLogger = object : InternalLogger {
            override fun log(level: Level, message: String, throwable: Throwable?) {
                when (level) {
                    Level.VERBOSE -> Timber.v(throwable, message)
                    Level.DEBUG -> Timber.d(throwable, message)
                    Level.INFO -> Timber.i(throwable, message)
                    Level.WARN -> Timber.w(throwable, message)
                    Level.ERROR -> Timber.e(throwable, message)
                }
            }
        }
    }
}

fun InternalLogger.logError(message: String, throwable: Throwable? = null) =
    log(InternalLogger.Level.ERROR, message, throwable)
