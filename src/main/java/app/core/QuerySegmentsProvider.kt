package app.core

import io.reactivex.Observable

/**
 * Emits the user id with the ids of the segments the user is in, each time they change.
 */
interface QuerySegmentsProvider {
    fun observeSegments(): Observable<Pair<String, List<Int>>>
}
