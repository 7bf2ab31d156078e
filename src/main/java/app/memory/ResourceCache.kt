/*
 * Holds at most one Closeable from startFunction and opens or closes it in response to
 * configuration, resume calls and memory-trim levels. playbackStream merges an opening stream with
 * a closing stream and closes the resource when that merge ends or is disposed. Open and close are
 * synchronized on the instance, and open does nothing while a resource is held.
 */
package app.memory

import io.reactivex.Completable
import io.reactivex.Observable
import java.io.Closeable
import sdkconfig.ConfigProvider
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.PublishSubject

class ResourceCache(
    private val configProvider: ConfigProvider,
    private val startFunction: () -> Closeable
) : ApplicationStateTracker, Resumable {

    private var resource: Closeable? = null
    private val memoryLevels: PublishSubject<Int> = PublishSubject.create()
    private val resumeSignal: PublishSubject<Any> = PublishSubject.create()

    private fun closeResource() = synchronized(this) {
        resource?.close()
        resource = null
    }

    private fun openResource() = synchronized(this) {
        if (resource == null) {
            resource = startFunction()
        }
    }

    /**
     * Opens once if the first configuration has the SDK enabled. Resume signals are only listened to
     * after that first value arrives.
     */
    private fun startWhenReady(): Completable =
        Observable.concat(
            configProvider.configuration
                .map { it.isEnabled }
                .take(1)
                .filter { it },
            resumeSignal
        )
            .doOnNext { openResource() }
            .ignoreElements()

    /**
     * Nothing passes until both a level and a configuration have arrived, and each later
     * configuration rechecks the last level. For example, level 15 with supported levels [15, 80]
     * closes the resource, and level 5 does not.
     */
    private fun trimOnMemoryLevels(): Completable =
        Observables.combineLatest(
            memoryLevels,
            configProvider.configuration.map { it.trimMemoryLevels }
        )
            .filter { (level, supported) -> level in supported }
            .doOnNext { closeResource() }
            .ignoreElements()

    fun playbackStream(): Completable =
        startWhenReady()
            .mergeWith(trimOnMemoryLevels())
            .doOnTerminate { closeResource() }
            .doOnDispose { closeResource() }

    /**
     * A resume sent before playbackStream is subscribed is lost, because a PublishSubject keeps no
     * history. A resume still opens the resource when the first configuration was disabled,
     * because concat moves on to resumeSignal once take(1) completes.
     */
    override fun resume() = resumeSignal.onNext(true)

    override fun close() {
        closeResource()
    }

    override fun onMemoryLevel(level: Int) = memoryLevels.onNext(level)
}
