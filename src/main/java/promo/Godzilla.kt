package promo

import gu.b_2

/**
 * Only enabled is readable from outside; the other fields are private.
 */
data class Godzilla(
    @b_2("enabled")
    val enabled: Boolean,
    @b_2("webImage")
    private val webImage: String,
    @b_2("mobileImage")
    private val mobileImage: String,
    @b_2("heading")
    private val heading: String,
    @b_2("subtext")
    private val subtext: String,
    @b_2("streams")
    private val streams: List<Any>
)
