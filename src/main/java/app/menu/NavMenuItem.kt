package app.menu

import gu.b_2

/**
 * Item's fields plus a nested menu, with the same accessors.
 */
data class NavMenuItem(
    @b_2("endpoints") val endpoints: List<Endpoint>,
    @b_2("id") val id: String,
    @b_2("internal") val internal: Boolean,
    @b_2("menu") val menu: MenuEntries,
    @b_2("title") val title: String,
    @b_2("visible") val visible: Boolean
) {
    fun getItemId(): String = id
    fun isShown(): Boolean = visible
}
