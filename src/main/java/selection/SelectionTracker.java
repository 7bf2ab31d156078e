/*
 * Tracks one selected adapter position and refreshes the rows that lose or gain it. select and
 * deselect first notify the listener, then move the position to the holder's adapter position:
 * select does so only in focus mode, deselect only in click mode. selectIndex and selectPosition
 * drive the same state from an index, and the RecyclerView from setRecyclerView is used both to
 * find holders and to defer refreshes during layout.
 */
package selection;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

public class SelectionTracker<T extends RecyclerView.ViewHolder>
{

    private ListAdapter adapter;
    private       SelectionListener<T> listener;
    /**
     * Starts as NO_POSITION, meaning nothing is selected.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private RecyclerView recyclerView;
    /**
     * If true, highlight is on focus.
     * If false, highlight is on click.
     */
    private       boolean              focusMode;

    SelectionTracker(
          ListAdapter adapter,
          SelectionListener<T> listener,
          boolean focusMode
    )
    {
        this.adapter   = adapter;
        this.listener  = listener;
        this.focusMode = focusMode;
    }

    /**
     * Target of the posted refresh; skips either position that is NO_POSITION.
     */
    private void notifyItemsChanged( int id1, int id2 )
    {
        if( id1 != RecyclerView.NO_POSITION )
        {
            adapter.notifyItemChanged( id1 );
        }

        if( id2 != RecyclerView.NO_POSITION )
        {
            adapter.notifyItemChanged( id2 );
        }

    }

    private void updateSelection( int selected )
    {
        // Selecting the current position again returns before logging or refreshing any row.
        if( selectedPosition == selected )
        {
            return;
        }

        Timber.d(
              "notifySelectionChange: %s",
              selected );
        int old = selectedPosition;
        selectedPosition = selected;

        // While isComputingLayout() returns true, the refresh is posted instead. The lambda uses the captured
        // values, because the field may change before the post runs.
        if( recyclerView != null && recyclerView.isComputingLayout() )
        {
            Timber.d(
                  "Computing layout... need to delay notifyItemChanged" );
            recyclerView.post( () -> notifyItemsChanged(
                  old,
                  selected ) );
        }
        else
        {
            // The previous row is redrawn to drop its highlight and the new row to gain it; moving
            // from 2 to 5 refreshes items 2 and 5, and moving to NO_POSITION refreshes only 2.
            if( old != RecyclerView.NO_POSITION )
            {
                adapter.notifyItemChanged( old );
            }

            if( selectedPosition != RecyclerView.NO_POSITION )
            {
                adapter.notifyItemChanged( selectedPosition );
            }
        }
    }

    public void select( T holder, Object data )
    {
        if( listener != null )
        {
            listener.onSelected(
                  holder,
                  data );
        }
        if( focusMode )
        {
            // If the holder's adapter position is NO_POSITION, this clears the selection.
            updateSelection( holder.getAdapterPosition() );
        }
    }

    public void deselect( T holder, Object data )
    {
        if( listener != null )
        {
            listener.onDeselected(
                  holder,
                  data );
        }
        // In click mode the highlight moves on this path, which is why selectIndex routes through
        // deselect.
        if( !focusMode )
        {
            updateSelection( holder.getAdapterPosition() );
        }
    }

    /**
     * Runs the click path for the view holder at the given index.
     *
     * @param user Data passed on to the listener.
     */
    void selectIndex( int index, Object user )
    {
        // An index at or past the item count throws; a valid index whose holder is not laid out
        // yet logs a warning and leaves the selection unchanged.
        if( index >= adapter.getItemCount() )
        {
            throw new IndexOutOfBoundsException(
                  "Selected index: " + index + ", adapter size: " + adapter.getItemCount() );
        }
        T holder = ( T ) recyclerView.findViewHolderForAdapterPosition( index );
        if( holder == null )
        {
            Timber.w(
                  "setSelectedIndex: viewHolder does not exist yet. Make sure you post this method, so that adapter has time to create ViewHolder" );
            return;
        }
        deselect(
              holder,
              user );
    }

    void selectPosition( int position )
    {
        // NO_POSITION (-1) is accepted to clear the selection; with 5 items, -1 through 4 pass
        // while 5 or -2 throw.
        if( position >= adapter.getItemCount() || position < RecyclerView.NO_POSITION )
        {
            throw new IndexOutOfBoundsException(
                  "Selected index: " + position + ", adapter size: " + adapter.getItemCount() );
        }
        updateSelection( position );
    }

    public SelectionListener<T> getListener()
    {
        return listener;
    }

    int getSelectedPosition()
    {
        return selectedPosition;
    }

    public void setListener( SelectionListener<T> selectionListener )
    {
        this.listener = selectionListener;
    }

    void setRecyclerView( RecyclerView recyclerView )
    {
        this.recyclerView = recyclerView;
    }

    void setFocusMode( boolean focusMode )
    {
        this.focusMode = focusMode;
    }
}
