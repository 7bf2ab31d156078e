/*
 * Lazily supplies the localized message of a throwable that must be a RequestException.
 */
package network

import app.core2.RequestException

class ErrorMessageFunc(private val throwable: Throwable) : () -> String {
    override fun invoke(): String = (throwable as RequestException).localizedMessage
}
