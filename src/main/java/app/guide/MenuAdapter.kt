/*
 * Turns a list of menu Items into clickable rows, each row built from the more_list_item layout.
 * ListAdapter compares old and new lists with diffCallback and calls onBindViewHolder for the rows
 * that need it, which hands the item to MenuViewHolder.bind. bind first clears every view, then
 * dresses the row by item id, for example with a leading drawable or a logo image. Each holder
 * receives the outer listener when it is created. The adapter also implements SelectionListener
 * itself, forwarding clicks to that same listener and never consuming long-clicks.
 */
package app.guide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.base.StringUtils
import app.menu.Item
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.ViewIds
import catchup.BaseItemViewHolder
import catchup.BaseItemViewHolder.SelectionListener
import androidx.appcompat.content.res.AppCompatResources

/**
 * The listener is the receiver for row selections; it is passed straight into every holder and
 * also used by the adapter's own onItemClick.
 */
class MenuAdapter(private val listener: SelectionListener<MenuViewHolder>?) :
    ListAdapter<Item, MenuAdapter.MenuViewHolder>(diffCallback), SelectionListener<MenuAdapter.MenuViewHolder> {

    class MenuViewHolder(view: View, selectedListener: SelectionListener<MenuViewHolder>) :
        BaseItemViewHolder<MenuViewHolder>(view, selectedListener) {

        private val titleView: TextView = view.findViewById(ViewIds.menu_title)
        private val iconView: ImageView = view.findViewById(ViewIds.menu_image)
        private val badgeView: TextView = view.findViewById(ViewIds.menu_badge)
        /**
         * Holds the last bound item, so a selection callback can read which entry was tapped from
         * the holder; only bind can change it.
         */
        var item: Item? = null
            private set

        /**
         * Rows are recycled, so bind must leave no trace of the item previously shown in this
         * view.
         */
        fun bind(item: Item?) {
            this.item = item
            titleView.text = item?.title
            // The reset below returns the row to its plain state: text only, image hidden and
            // cleared, badge hidden, no compound drawable. Without it, a row that once showed
            // "kids" would keep its logo when reused for another item.
            iconView.visibility = View.GONE
            iconView.setImageResource(0)
            badgeView.visibility = View.GONE
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            // The id checks are independent ifs. Since one id can equal only one of the literals,
            // at most one branch changes the row, and an unknown id keeps the plain text row.
            if (StringUtils.equalsNullSafe("mylist", item?.getItemId())) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(itemView.context, DrawableIds.nav_mylist), null, null, null
                )
            }
            if (StringUtils.equalsNullSafe("myDStv", item?.getItemId())) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(itemView.context, DrawableIds.nav_mydstv),
                    null,
                    null,
                    null
                )
            }
            if (StringUtils.equalsNullSafe("settings", item?.getItemId())) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(
                        itemView.context,
                        DrawableIds.nav_settings
                    ), null, null, null
                )
            }
            if (StringUtils.equalsNullSafe("tvguide", item?.getItemId())) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(
                        itemView.context,
                        DrawableIds.nav_ic_tvguide
                    ), null, null, null
                )
            }
            if (StringUtils.equalsNullSafe("kids", item?.getItemId())) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(itemView.context, DrawableIds.nav_kids),
                    null,
                    null,
                    null
                )
                // For "kids" the title text is cleared and the image view is shown instead, so the
                // row shows the nav_kids drawable followed by the ic_nav_menu_kids image rather
                // than a label.
                titleView.text = null
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(DrawableIds.ic_nav_menu_kids)
            }
            if (StringUtils.equalsNullSafe("showmax", item?.getItemId())) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(
                        itemView.context,
                        DrawableIds.nav_ic_showmax
                    ), null, null, null
                )
                // Works like the "kids" branch: the text is replaced by the nav_showmax_logo image
                // next to the nav_ic_showmax drawable.
                titleView.text = null
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(DrawableIds.nav_showmax_logo)
            }
            if (StringUtils.equalsNullSafe("notifications", item?.getItemId())) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(itemView.context, DrawableIds.ic_icon_notifications),
                    null,
                    null,
                    null
                )
            }

            // Registers the holder as the click handler for the whole row, so a tap anywhere on it
            // is reported as a selection of this holder.
            itemView.setOnClickListener(this)
        }
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(LayoutIds.more_list_item, parent, false)
        // The holder gets the outer listener directly rather than this adapter, so row clicks do
        // not pass through the adapter's onItemClick.
        return MenuViewHolder(view, listener!!)
    }

    /**
     * Returning false leaves long-presses unconsumed, so they are not treated as handled.
     */
    override fun onItemLongClick(holder: MenuViewHolder?): Boolean {
        return false
    }

    override fun onItemClick(holder: MenuViewHolder?) {
        // Forwards the selection unchanged, and does nothing when no listener was supplied.
        listener?.onItemClick(holder)
    }

    companion object {

        private val diffCallback: DiffUtil.ItemCallback<Item> = object : DiffUtil.ItemCallback<Item>() {
            // Items with the same id, ignoring case, are the same entry
            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
                return oldItem.getItemId().equals(newItem.getItemId(), ignoreCase = true)
            }

            override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
                // Because this always returns false, DiffUtil treats every item whose id survives
                // a submitList as changed, so each such row is rebound on every new list.
                return false
            }
        }
    }
}
