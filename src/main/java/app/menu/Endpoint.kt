package app.menu

import gu.b_2

/**
 * rel is a list, so one endpoint may carry several relations.
 */
data class Endpoint(
    @b_2("method") val method: String,
    @b_2("rel") val rel: List<String>,
    @b_2("url") val url: String
)
