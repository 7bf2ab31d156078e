package app.core2

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import u8.a
import u8.e_2
import java.util.concurrent.atomic.AtomicInteger

internal object CompletableMerger {

    // Failures of the sources are turned into values so that every finished source is counted
    fun merge2(vararg sources: Completable): Completable {
        // The counter starts at the number of sources and drops by one as each source's result
        // arrives.
        val activeSources = AtomicInteger(sources.size)
        val toMaybeThrowable: (Throwable) -> e_2<Throwable> = { e_2.c(it) }
        val isLastFailure: (e_2<Throwable>) -> Boolean =
            { activeSources.decrementAndGet() == 0 && it.c() }
        val toCompletable: (e_2<Throwable>) -> CompletableSource = {
            it.d(Completable::error).a(Completable::complete)
        }
        return sources
            .map { it.toSingleDefault<e_2<Throwable>>(e_2.a()).onErrorReturn(toMaybeThrowable) }
            .let { Single.merge(it) }
            .X(isLastFailure)
            .w(toCompletable)
    }
}
