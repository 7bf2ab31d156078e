/*
 * Watches query segments from the provider, starting from the given initial pair, and returns a
 * Completable.
 */
package app.thirdparty

import app.core.QuerySegmentsProvider
import io.reactivex.Completable

interface ThirdPartySegmentsObserver {
    fun observeQuerySegments(
        initialQuerySegments: Pair<String, List<Int>>,
        querySegmentsProvider: QuerySegmentsProvider
    ): Completable
}
