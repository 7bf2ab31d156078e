/*
 * Base RecyclerView holder that turns click, long-click and focus events on views into callbacks
 * that carry the holder cast to its own subclass type T. Each constructor stores the selection
 * listener plus at most one of the overflow or focus listeners, and the one it does not set stays
 * null. This class registers itself on no view, so subclasses must do that.
 */
package catchup;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.StringResources;

import com.seltetor.now.android.presentation.widgets.OnItemFocusChangeListener;

public class BaseItemViewHolder<T extends RecyclerView.ViewHolder> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnFocusChangeListener {

    private SelectionListener<T> onSelectedListener;
    private OverflowClickListener<T> overFlowClickListener;
    private OnItemFocusChangeListener<T> onFocusChangeListener;

    public BaseItemViewHolder(@NonNull View itemView, SelectionListener<T> itemViewListener) {
        super(itemView);
        onSelectedListener = itemViewListener;
    }

    public BaseItemViewHolder(@NonNull View itemView, SelectionListener<T> itemViewListener,  OverflowClickListener<T> overFlowListener) {
        super(itemView);
        onSelectedListener = itemViewListener;
        overFlowClickListener = overFlowListener;
    }

    public BaseItemViewHolder(@NonNull View itemView, SelectionListener<T> itemViewListener, OnItemFocusChangeListener<T> onItemFocusChangeListener) {
        super(itemView);
        onSelectedListener = itemViewListener;
        onFocusChangeListener = onItemFocusChangeListener;
    }

    @Override
    public void onClick(View v) {
        if (onSelectedListener != null) {
            // Nothing fires without a selection listener; a view tagged with the pop-up menu value
            // goes to the overflow listener, and any other view goes to item click.
            if (v.getTag()!=null && v.getTag().equals(StringResources.pop_up_menu))
                overFlowClickListener.onOverflowClick((T) this);
            else
                onSelectedListener.onItemClick((T) this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(onFocusChangeListener!=null){
            // This listener is set only through the third constructor; otherwise focus changes are
            // dropped.
            onFocusChangeListener.onFocusChanged((T)this,v,hasFocus);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (onSelectedListener != null)
            return onSelectedListener.onItemLongClick((T) this);

        // Returning false tells the platform the long click was not consumed.
        return false;
    }


    public interface SelectionListener<T> {
        boolean onItemLongClick(T holder);

        void onItemClick(T holder);
    }

    public interface OverflowClickListener<T> {
        void onOverflowClick(T holder);
    }
}
