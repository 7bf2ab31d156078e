package dispatch

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * A new single thread that delivers a component's callbacks in order.
 */
fun createCallbackDispatcher(): Executor = Executors.newSingleThreadExecutor()
