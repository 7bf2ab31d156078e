package app.thirdparty

import io.reactivex.Observable

/**
 * Third-party segments for a set of aliases, tagged with where they came from.
 */
interface ThirdPartyRequest {
    fun observeData(aliases: Map<String, String>): Observable<Pair<Map<String, List<String>>, Source>>

    enum class Source {
        API,
        CACHE
    }
}
