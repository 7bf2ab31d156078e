/*
 * Gson model for a promo block: each field maps to its SerializedName key, and only enabled is
 * public.
 */
package promo

import com.google.gson.annotations.SerializedName

data class Godzilla(
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("webImage")
    private val webImage: String,
    @SerializedName("mobileImage")
    private val mobileImage: String,
    @SerializedName("heading")
    private val heading: String,
    @SerializedName("subtext")
    private val subtext: String,
    @SerializedName("streams")
    private val streams: List<Any>
)
