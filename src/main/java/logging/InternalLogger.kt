package logging

import timber.log.Timber

/**
 * The SDK's own log, kept apart from the app's.
 */
interface InternalLogger {

    enum class Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

    fun log(level: Level, message: String, throwable: Throwable? = null)

    /** Logs a failure at error level, where the app's crash-reporting log tree records it. */
    fun report(message: String, throwable: Throwable?) = log(Level.ERROR, message, throwable)

    /** Builds a logger that writes to the app's log under one tag; report() is dropped unless enabled. */
    class Builder {
        private var tag: String? = null
        private var reportEnabled = false

        fun setTag(tag: String) = apply { this.tag = tag }

        fun setReportEnabled(enabled: Boolean) = apply { reportEnabled = enabled }

        fun build(): InternalLogger {
            val tag = tag
            val reportEnabled = reportEnabled
            return object : InternalLogger {
                override fun log(level: Level, message: String, throwable: Throwable?) {
                    if (tag != null) Timber.tag(tag)
                    UNBOUND.log(level, message, throwable)
                }

                override fun report(message: String, throwable: Throwable?) {
                    if (reportEnabled) super.report(message, throwable)
                }
            }
        }
    }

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
