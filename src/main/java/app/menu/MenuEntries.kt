package app.menu

import com.google.gson.annotations.SerializedName

/**
 * The sub-menu of a navigation item; an empty list when the item has none.
 */
data class MenuEntries(
        @SerializedName("items") val items: List<Item>
)
