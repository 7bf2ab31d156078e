/*
 * Triggers an alias fetch and exposes a stream of string-keyed lists of strings.
 */
package app.thirdparty

import io.reactivex.Completable
import io.reactivex.Observable

interface AliasDataSource {
    fun fetchAliases(): Completable

    fun observeSoltaVan(): Observable<Map<String, List<String>>>
}
