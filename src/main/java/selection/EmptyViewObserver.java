/*
 * Keeps a text view shown only while a RecyclerView adapter has no items: after each whole-data
 * change, insertion or removal the observer calls updateVisibility, which checks the adapter's
 * item count. It reacts only once registered with that adapter and notified.
 */
package selection;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewObserver extends RecyclerView.AdapterDataObserver
{

    TextView                      emptyView;
    RecyclerView.Adapter adapter;

    public EmptyViewObserver(
          TextView emptyView,
          RecyclerView.Adapter adapter
    )
    {
        this.emptyView = emptyView;
        this.adapter   = adapter;
    }

    @Override
    public void onChanged()
    {
        super.onChanged();
        updateVisibility();
    }

    @Override
    public void onItemRangeInserted( int positionStart, int itemCount )
    {
        super.onItemRangeInserted( positionStart, itemCount );
        updateVisibility();
    }

    @Override
    public void onItemRangeRemoved( int positionStart, int itemCount )
    {
        super.onItemRangeRemoved( positionStart, itemCount );
        updateVisibility();
    }

    void updateVisibility()
    {
        // An item count of zero shows the view; any other count removes it from layout with GONE.
        emptyView.setVisibility(
              adapter.getItemCount() == 0
              ? View.VISIBLE
              : View.GONE );
    }

}
