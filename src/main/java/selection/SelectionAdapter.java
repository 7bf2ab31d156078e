/*
 * ListAdapter base that owns a SelectionTracker and forwards selection calls to it, so subclasses
 * get one tracked selected position. The tracker starts with no listener and in click mode, and
 * receives the RecyclerView when the adapter is attached.
 */
package selection;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectionAdapter<T, VH extends RecyclerView.ViewHolder> extends ListAdapter<T, VH>
{

    private SelectionTracker<VH> selectionTracker = new SelectionTracker<VH>(
          this,
          null,
          false );

    protected SelectionAdapter( DiffUtil.ItemCallback<T> diff )
    {
        super( diff );
    }

    @Override
    public void onAttachedToRecyclerView( RecyclerView recyclerView )
    {
        super.onAttachedToRecyclerView( recyclerView );
        // selectIndex looks up view holders through this RecyclerView, so it needs the adapter to
        // be attached first.
        selectionTracker.setRecyclerView( recyclerView );
    }

    protected SelectionTracker<VH> getSelectionTracker()
    {
        return selectionTracker;
    }

    public int getSelectedPosition()
    {
        return selectionTracker.getSelectedPosition();
    }

    public void selectIndex( int index, Object user )
    {
        selectionTracker.selectIndex(
              index,
              user );
    }

    public void setSelectionListener( SelectionListener<VH> selectionListener )
    {
        selectionTracker.setListener( selectionListener );
    }

    public void selectPosition( int position )
    {
        selectionTracker.selectPosition( position );
    }

    public void setSelectionMode( SelectionMode mode )
    {
        // CLICK turns focus mode off and FOCUS turns it on; the tracker then moves the highlight
        // on deselect or on select respectively.
        switch( mode )
        {
            case CLICK:
                selectionTracker.setFocusMode( false );
                break;
            case FOCUS:
                selectionTracker.setFocusMode( true );
        }
    }

    public enum SelectionMode
    {
        CLICK,
        FOCUS;
    }

}
