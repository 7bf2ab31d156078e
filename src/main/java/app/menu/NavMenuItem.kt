/*
 * Gson-mapped menu entry like Item, with nested MenuEntries read from the "menu" key, where
 * getItemId and isShown return id and visible.
 */
package app.menu

import com.google.gson.annotations.SerializedName

data class NavMenuItem(
    @SerializedName("endpoints") val endpoints: List<Endpoint>,
    @SerializedName("id") val id: String,
    @SerializedName("internal") val internal: Boolean,
    @SerializedName("menu") val menu: MenuEntries,
    @SerializedName("title") val title: String,
    @SerializedName("visible") val visible: Boolean
) {
    fun getItemId(): String = id
    fun isShown(): Boolean = visible
}
