/*
 * Holds an optional context and a set of listeners. Because both methods are synchronized, a
 * listener added after attachContext gets the context right away, and attachContext notifies every
 * listener already added.
 */
package app.context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

internal class ContextListenerRegistry() {

    @Volatile
    private var appContext: Context? = null
    private val listeners = CopyOnWriteArraySet<ContextListener>()

    @Synchronized
    fun addListener(listener: ContextListener) {
        appContext?.let { listener.onContextAvailable(it) }
        listeners += listener
    }

    @Synchronized
    fun attachContext(context: Context) {
        appContext = context
        listeners.forEach { it.onContextAvailable(context) }
    }

    fun detachContext() {
        appContext = null
    }
}
