/*
 * Gson-mapped menu endpoint with its HTTP method, rel values and URL.
 */
package app.menu

import com.google.gson.annotations.SerializedName

data class Endpoint(
    @SerializedName("method") val method: String,
    @SerializedName("rel") val rel: List<String>,
    @SerializedName("url") val url: String
)
