/*
 * Gson-mapped menu entry holding endpoints, id, title and flags, where getItemId and isShown
 * simply return id and visible.
 */
package app.menu

import com.google.gson.annotations.SerializedName

data class Item(
        @SerializedName("endpoints") val endpoints: List<Endpoint>,
        @SerializedName("id") val id: String,
        @SerializedName("internal") val internal: Boolean,
        @SerializedName("title") val title: String,
        @SerializedName("visible") val visible: Boolean
) {
    fun getItemId(): String = id
    fun isShown(): Boolean = visible
}
