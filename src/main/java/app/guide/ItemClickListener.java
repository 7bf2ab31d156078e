/*
 * Callback that reports an item click by the item's position in its list.
 */
package app.guide;

public interface ItemClickListener {
    void onItemClick (int position);
}
