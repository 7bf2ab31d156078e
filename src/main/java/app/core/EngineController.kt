package app.core

import io.reactivex.Completable

/**
 * Creates the engine, keeps it fed and publishes its query states while [run] is subscribed.
 */
interface EngineController : QueryStateProvider {
    fun run(): Completable
}
