/*
 * Routes view events from a RecyclerView row to handlers set from outside. The holder itself
 * listens for clicks and focus changes on behalf of the selection and first focus handlers. Two
 * separate listener objects serve the long-selection and second focus handlers. Every handler is
 * optional and is read only when the event fires, so setting or replacing one after the listener
 * is attached takes effect on the next event, and an unset handler makes the event do nothing.
 */
package catchup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.presentation.widgets.OnItemFocusChangeListener;

/**
 * Holder for SelectableAdapter rows. A click on the holder selects it and a click through
 * getClickListener is a long selection; focus on the holder goes to the first focus handler and
 * focus through getFocusListener to the second. T is the subclass itself.
 */
public class BaseViewHolder<T extends RecyclerView.ViewHolder> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

    private OnItemFocusChangeListener<T> focusHandler;
    private OnItemFocusChangeListener<T> secondFocusHandler;
    private ItemEventListener<T> selectionHandler;
    private ItemEventListener<T> longSelectionHandler;

    /**
     * Created once per holder, so getClickListener returns the same object every call; attaching
     * it to a child view sends that child's clicks to the long-selection handler.
     */
    private final View.OnClickListener clickListener = v -> {
        if (longSelectionHandler != null) {
            longSelectionHandler.onItemSelected(self());
        }
    };

    private final View.OnFocusChangeListener focusListener = (v, hasFocus) -> {
        if (secondFocusHandler != null) {
            secondFocusHandler.onFocusChanged(self(), v, hasFocus);
        }
    };

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked and cannot fail at runtime because of erasure; handlers get a
     * correctly typed holder only when T names this holder's own class.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public void setFocusHandler(OnItemFocusChangeListener<T> focusHandler) {
        this.focusHandler = focusHandler;
    }

    public void setSecondFocusHandler(OnItemFocusChangeListener<T> secondFocusHandler) {
        this.secondFocusHandler = secondFocusHandler;
    }

    public void setSelectionHandler(ItemEventListener<T> selectionHandler) {
        this.selectionHandler = selectionHandler;
    }

    public void setLongSelectionHandler(ItemEventListener<T> longSelectionHandler) {
        this.longSelectionHandler = longSelectionHandler;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public View.OnFocusChangeListener getFocusListener() {
        return focusListener;
    }

    @Override
    public void onClick(View v) {
        if (selectionHandler != null) {
            selectionHandler.onItemSelected(self());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (focusHandler != null) {
            focusHandler.onFocusChanged(self(), v, hasFocus);
        }
    }
}
