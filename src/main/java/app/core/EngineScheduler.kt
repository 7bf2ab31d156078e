package app.core

import io.reactivex.Scheduler

/**
 * The single thread that every call into an engine runs on.
 */
interface EngineScheduler {
    val scheduler: Scheduler
}
