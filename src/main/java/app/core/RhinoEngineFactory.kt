package app.core

import io.reactivex.Scheduler

/**
 * Creates the script runtimes of the engines and the one thread they run on.
 */
interface RhinoEngineFactory {
    val fallbackJob: FallbackJob?

    fun scheduler(): Scheduler

    /**
     * Starts the engine thread ahead of the first engine.
     */
    fun prepare()

    /**
     * The optimised runtime is chosen with the given chance in percent.
     */
    fun createEngine(optimizationPercentage: Int): RhinoEngine
}
