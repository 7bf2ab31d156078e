/*
 * Merges Completables so that every source runs to its end, then completes, or fails with the
 * first recorded error once the last source has finished.
 */
package app.core2

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.getOrElse
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

internal object CompletableMerger {

    // Failures of the sources are turned into values so that every finished source is counted
    fun merge(vararg sources: Completable): Completable {
        // With no sources nothing is emitted, so the result completes.
        val activeSources = AtomicInteger(sources.size)
        val firstFailure = AtomicReference<Option<Throwable>>(None)
        val toMaybeThrowable: (Throwable) -> Option<Throwable> = { Some(it) }
        // Only the first failure is kept; a value passes only when the count hits zero with one
        // kept, e.g. three sources with the second failing count 3, 2, 1, 0 and then error.
        val isLastFailure: (Option<Throwable>) -> Boolean =
            {
                if (it.isSome()) firstFailure.compareAndSet(None, it)
                activeSources.decrementAndGet() == 0 && firstFailure.get().isSome()
            }
        val toCompletable: (Option<Throwable>) -> CompletableSource = {
            firstFailure.get().map(Completable::error).getOrElse(Completable::complete)
        }
        return sources
            .map { it.toSingleDefault<Option<Throwable>>(None).onErrorReturn(toMaybeThrowable) }
            .let { Single.merge(it) }
            .filter(isLastFailure)
            .flatMapCompletable(toCompletable)
    }
}
