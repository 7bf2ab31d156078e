package app.core

import com.welredor.android.engine.model.QueryState
import io.reactivex.Observable

/**
 * Emits the current user id with that user's query states, each time they change.
 */
interface QueryStateProvider {
    fun queryStates(): Observable<Pair<String, Map<String, QueryState>>>
}
