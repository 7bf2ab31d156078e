package app.context

import android.content.Context

/**
 * Told when the application context becomes available.
 */
internal interface ContextListener {
    fun onContextAvailable(context: Context)
}
