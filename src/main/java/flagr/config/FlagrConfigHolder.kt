/*
 * Carries a list of FlagrConfigItem as an EventBus event; it starts empty, and setItems replaces
 * the whole list.
 */
package flagr.config

import app.events.EventBus
import com.seltetor.now.android.model.flagr.FlagrConfigItem

class FlagrConfigHolder : EventBus.Event {

    private var items: List<FlagrConfigItem> = ArrayList()

    fun setItems(items: List<FlagrConfigItem>) {
        this.items = items
    }

    fun getItems() = items
}
