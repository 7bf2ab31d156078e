package app.menu

import gu.b_2

data class Item(
        @b_2("endpoints") val endpoints: List<Endpoint>,
        @b_2("id") val id: String,
        @b_2("internal") val internal: Boolean,
        @b_2("title") val title: String,
        @b_2("visible") val visible: Boolean
) {
    /**
     * Returns id and visible unchanged.
     */
    fun getItemId(): String = id
    fun isShown(): Boolean = visible
}
