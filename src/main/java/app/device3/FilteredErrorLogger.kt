package app.device3

import c30.b0_2
import c30.d0_2
import flags.BaseErrorLogger
import vz.b_2
import w60.a_2

/* filter exceptions across the board here
*
* */
class FilteredErrorLogger(private val config: HashMap<String, ArrayList<String>>) : BaseErrorLogger() {

    override fun handleError(request: b0_2, extra: b_2?, response: d0_2?, error: Throwable?) {
        // Only an exact class-name match counts, so subclasses of a listed exception are still
        // reported. The message must also equal a listed entry exactly.
        if (error != null && config.containsKey(error.javaClass.name)) {
            val messagesToSuppress = config.get(error.javaClass.name)
            if (messagesToSuppress != null && messagesToSuppress.contains(error.message)) {
                a_2.j("Suppressing " + error.javaClass.name + " - " + error.message)
                return
            }
        }
        super.handleError(request, extra, response, error)
    }

    companion object {
        /**
         * The default rule drops an IOException only when its message is exactly "Canceled".
         */
        val suppressedErrors: HashMap<String, ArrayList<String>> =
            hashMapOf("java.io.IOException" to arrayListOf("Canceled"))
    }
}
