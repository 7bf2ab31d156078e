/*
 * Throwable holding an HTTP code and a RequestError, both shown only in its localized message.
 */
package app.core2

import com.welredor.android.common.model.RequestError

internal class RequestException(
    private val code: Int,
    private val error: RequestError
) : Throwable() {

    override fun getLocalizedMessage(): String = "Welredor error - code: $code, error: $error"
}
