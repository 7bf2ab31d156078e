/*
 * Drops errors whose exact class name and message both appear in the configured map, logging them
 * at debug level; every other error goes on to the base logger with the same arguments.
 */
package app.device3

import flags.BaseErrorLogger
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import tracing.Span

/* filter exceptions across the board here
*
* */
class FilteredErrorLogger(private val config: HashMap<String, ArrayList<String>>) : BaseErrorLogger() {

    override fun handleError(request: Request, extra: Span?, response: Response?, error: Throwable?) {
        // The lookup uses the runtime class name, so a subclass of a listed exception is not
        // suppressed.
        if (error != null && config.containsKey(error.javaClass.name)) {
            val messagesToSuppress = config.get(error.javaClass.name)
            if (messagesToSuppress != null && messagesToSuppress.contains(error.message)) {
                Timber.d("Suppressing " + error.javaClass.name + " - " + error.message)
                return
            }
        }
        super.handleError(request, extra, response, error)
    }

    companion object {
        /**
         * Default config: an IOException whose message is exactly "Canceled" is suppressed.
         */
        val suppressedErrors: HashMap<String, ArrayList<String>> =
            hashMapOf("java.io.IOException" to arrayListOf("Canceled"))
    }
}
