/*
 * Builds a cold timer flow, so each collector runs its own delays. Each interval is timed from
 * when the previous emit returns.
 */
package app.player.popup

import kotlin.time.Duration

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits [Unit] after [initialDelay], then again after every [interval].
 */
object FlowTimer {
    fun of(interval: Duration, initialDelay: Duration): Flow<Unit> {
        return flow {
            delay(initialDelay)
            emit(Unit)
            // Never ends by itself; only cancelling the collector stops it.
            while (true) {
                delay(interval)
                emit(Unit)
            }
        }
    }
}
