/*
 * Callbacks fired by SelectionTracker with a view holder and caller data when it selects or
 * deselects.
 */
package selection;

import androidx.recyclerview.widget.RecyclerView;

public interface SelectionListener<T extends RecyclerView.ViewHolder>
{
    void onSelected( T holder, Object data );

    void onDeselected( T holder, Object data );
}
