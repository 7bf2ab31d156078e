/*
 * Callback contract for selecting or long-pressing a RecyclerView holder.
 */
package catchup;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemEventListener<T extends RecyclerView.ViewHolder> {
    void onItemSelected(T item);

    boolean onItemLongPressed(T item);
}
