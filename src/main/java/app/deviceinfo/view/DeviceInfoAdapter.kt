/*
 * Shows device information as key/value rows in a RecyclerView, each row displaying an item's key
 * and value in two text views. The list given at construction can be swapped with updateItems,
 * which redraws every row.
 */
package app.deviceinfo.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deviceinfo.KeyValueItem
import app.resources2.LayoutIds
import app.resources2.ResourceIds

class DeviceInfoAdapter(items: List<KeyValueItem>) :
    RecyclerView.Adapter<DeviceInfoAdapter.DeviceInfoViewHolder>() {
    /**
     * Always refers to the most recently supplied list, and getItemCount reads its size directly.
     */
    private var deviceInfoItems: List<KeyValueItem>

    init {
        deviceInfoItems = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceInfoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.device_info_item, parent, false)
        return DeviceInfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: DeviceInfoViewHolder, position: Int) {
        holder.bind(deviceInfoItems[position])
    }

    fun updateItems(list: List<KeyValueItem>) {
        this.deviceInfoItems = list
        // notifyDataSetChanged rebinds all visible rows without per-item animations, since the
        // adapter is not told which entries changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return deviceInfoItems.size
    }

    class DeviceInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView
        private val valueView: TextView

        /**
         * Both views are looked up once per holder, so bind only sets text when a row is recycled.
         */
        init {
            nameView = itemView.findViewById(ResourceIds.info_item_name)
            valueView = itemView.findViewById(ResourceIds.info_item_value)
        }

        fun bind(deviceInfo: KeyValueItem) {
            nameView.text = deviceInfo.key
            valueView.text = deviceInfo.value
        }
    }
}
