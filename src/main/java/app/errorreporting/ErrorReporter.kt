package app.errorreporting

/**
 * Reports an error of the SDK, with the exception that caused it when there is one.
 */
interface ErrorReporter {
    fun report(message: String, error: Throwable? = null)
}
