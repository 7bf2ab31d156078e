package logging

import android.util.Log

/**
 * The SDK's logger. Messages are built by the given function only when the message is logged.
 * Every call comes down to [log] with an android.util.Log priority.
 */
interface Logger {
    fun log(priority: Int, throwable: Throwable?, message: () -> String)

    fun d(message: () -> String) = log(Log.DEBUG, null, message)

    fun debug(message: () -> String) = d(message)

    fun log(message: () -> String) = d(message)

    fun i(message: () -> String) = log(Log.INFO, null, message)

    fun info(message: () -> String) = i(message)

    fun warn(throwable: Throwable? = null, message: () -> String) = log(Log.WARN, throwable, message)

    fun e(throwable: Throwable? = null, message: () -> String) = log(Log.ERROR, throwable, message)

    fun error(throwable: Throwable? = null, message: () -> String) = e(throwable, message)
}
