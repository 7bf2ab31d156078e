package com.welredor.android.rhinoengine

import app.core.FallbackJob
import app.core.RhinoEngine
import app.core.RhinoEngineFactory
import com.squareup.moshi.Moshi
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import kotlin.random.Random

class RhinoEngineProvider(
    private val moshi: Moshi,
    override val fallbackJob: FallbackJob? = null
) : RhinoEngineFactory {
    // Single "Engine" thread with a 1 MiB stack: loading Rhino's classes and running the script
    // overflow a 64 KiB one
    private object SchedulerFactory : () -> Scheduler {
        override fun invoke() = Schedulers.from(Executors.newSingleThreadExecutor { runnable ->
            Thread(null, runnable, "Engine", 1024 * 1024)
        })
    }

    /**
     * The engine thread is created on first access and then shared by every caller.
     */
    private val schedulerLazy = lazy(SchedulerFactory)

    override fun scheduler(): Scheduler = schedulerLazy.value

    override fun prepare() {
        schedulerLazy.value
    }

    // Chooses the optimised engine when a random draw falls below the given percentage
    override fun createEngine(optimizationPercentage: Int): RhinoEngine {
        // nextInt(0, 99) yields 0 to 98. So 99 or above always picks the optimised engine, and 0
        // or below never does.
        return if (Random.nextInt(0, 99) < optimizationPercentage) {
            OptimisedRhinoEngineImplementation(fallbackJob)
        } else {
            RhinoEngineImplementation(fallbackJob, moshi)
        }
    }
}
