/*
 * Throwable that wraps a cause and reports its context string through the localized message.
 */
package app.core

class EngineException(private val context: String, cause: Throwable) : Throwable(cause) {

    override fun getLocalizedMessage(): String = "Engine Execution error - context: $context"
}
