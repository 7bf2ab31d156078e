package dispatch

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The one background thread that the SDK's storage work runs on.
 */
object Dispatchers {
    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    fun get(): ExecutorService = executor
}
