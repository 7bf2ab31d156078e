/*
 * Turns trim-memory callbacks into an RxJava Completable. Subscribing registers a listener that
 * passes each trim level to the state tracker, and disposing unregisters it. The Completable never
 * completes or errors by itself.
 */
package app.memory

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import io.reactivex.Completable
import io.reactivex.CompletableEmitter

class MemoryTrimObserver(
    private val application: Application,
    private val stateTracker: ApplicationStateTracker
) {

    fun trackLifecycle(): Completable =
        Completable.create { emitter -> registerCallbacks(application, emitter) }

    private fun registerCallbacks(app: Application, emitter: CompletableEmitter) {
        app.registerComponentCallbacks(callbacks)
        emitter.setCancellable { unregisterCallbacks(app) }
    }

    /**
     * A single shared instance, so unregistering removes exactly the object that was registered.
     * The other two callbacks do nothing.
     */
    private val callbacks: ComponentCallbacks2 = object : ComponentCallbacks2 {
        override fun onTrimMemory(level: Int) = stateTracker.onMemoryLevel(level)
        override fun onConfigurationChanged(newConfig: Configuration) = Unit
        override fun onLowMemory() = Unit
    }

    private fun unregisterCallbacks(app: Application) =
        app.unregisterComponentCallbacks(callbacks)
}
