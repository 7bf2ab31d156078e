package app.query

import com.welredor.android.engine.model.QueryState
import f20.n_2

/**
 * Builds the state-sync form from the event-sync getters; f() is passed through n_2.Z0 with 10.
 */
internal fun QueryState.EventSyncQueryState.toStateSyncQueryState(): QueryState.StateSyncQueryState =
    QueryState.StateSyncQueryState(
        n_2.Z0(f(), 10),
        i(),
        h(),
        e()
    )

/**
 * Keeps only entries whose state passes both a() and c().
 */
private fun Map<String, QueryState>.matchingEntries(): Sequence<Map.Entry<String, QueryState>> =
    asSequence()
        .filter { it.value.a() }
        .filter { it.value.c() }

/**
 * Every matching key must be a decimal integer string, or toInt throws NumberFormatException.
 */
internal fun Map<String, QueryState>.keysAsIntegers(): List<Int> =
    matchingEntries().map { it.key.toInt() }.toList()
