package com.seltetor.now.android.presentation.widgets;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import catchup.BaseViewHolder;
import catchup.ItemEventListener;
import timber.log.Timber;

/**
 * Provides the selection functionality that will manage both the focused item and the selected item.
 *
 * @param <T>  type of held DTO
 * @param <VH> type of BaseViewHolder
 */
public abstract class SelectableAdapter<T, VH extends BaseViewHolder<VH>> extends ListAdapter<T, VH> {

    protected SelectableAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    private RecyclerView recyclerView;
    /**
     * NO_POSITION (-1) means nothing is selected.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private int focusedPosition = RecyclerView.NO_POSITION;
    /**
     * Records which of the two focus handlers last gained focus. It is only meaningful while
     * focusedPosition is set, because losing focus leaves it unchanged.
     */
    private boolean focusedFromFirst = true;
    private ItemEventListener<VH> selectionListener = null;
    private ItemEventListener<VH> longSelectionListener = null;
    /**
     * Records the selection before forwarding to the client listener. A long press returns false
     * when no listener is set.
     */
    private ItemEventListener<VH> internalSelectionHandler = new ItemEventListener<VH>() {
        @Override
        public boolean onItemLongPressed(VH viewHolder) {
            Timber.d("onLongSelected: %s", viewHolder.getAdapterPosition());
            return selectionListener != null && selectionListener.onItemLongPressed(viewHolder);
        }

        @Override
        public void onItemSelected(VH viewHolder) {
            Timber.d("onSelected: %s", viewHolder.getAdapterPosition());
            setSelectedPosition(viewHolder.getAdapterPosition());
            if (selectionListener != null) {
                selectionListener.onItemSelected(viewHolder);
            }
        }
    };

    /**
     * Mirrors the handler above but forwards to the long-selection listener. Both wrappers update
     * selectedPosition on a plain selection.
     */
    private ItemEventListener<VH> internalLongSelectionHandler = new ItemEventListener<VH>() {
        @Override
        public boolean onItemLongPressed(VH viewHolder) {
            Timber.d("onLongSelected: %s", viewHolder.getAdapterPosition());
            return longSelectionListener != null && longSelectionListener.onItemLongPressed(viewHolder);
        }

        @Override
        public void onItemSelected(VH viewHolder) {
            Timber.d("onSelected: %s", viewHolder.getAdapterPosition());
            setSelectedPosition(viewHolder.getAdapterPosition());
            if (longSelectionListener != null) {
                longSelectionListener.onItemSelected(viewHolder);
            }
        }
    };

    private OnItemFocusChangeListener<VH> focusListener = null;
    private OnItemFocusChangeListener<VH> secondFocusListener = null;
    /**
     * Losing focus resets focusedPosition to NO_POSITION without touching focusedFromFirst.
     */
    private OnItemFocusChangeListener<VH> internalFocusHandler = new OnItemFocusChangeListener<VH>() {
        @Override
        public void onFocusChanged(VH viewHolder, View itemView, boolean hasFocus) {
            Timber.d("onFocusChanged, position: %s, hasFocus: %s, old focus position: %s", viewHolder.getAdapterPosition(), hasFocus, focusedPosition);
            int position = viewHolder.getAdapterPosition();
            if (hasFocus) {
                focusedPosition = position;
                focusedFromFirst = true;
            } else {
                focusedPosition = RecyclerView.NO_POSITION;
            }

            if (focusListener != null)
                focusListener.onFocusChanged(viewHolder, itemView, hasFocus);
        }
    };

    /**
     * Same as the first focus handler, except it marks focus as coming from the second view, so
     * isFocusedSecond becomes true.
     */
    private OnItemFocusChangeListener<VH> internalSecondFocusHandler = new OnItemFocusChangeListener<VH>() {
        @Override
        public void onFocusChanged(VH viewHolder, View itemView, boolean hasFocus) {
            Timber.d("onFocusChanged, position: %s, hasFocus: %s, old focus position: %s", viewHolder.getAdapterPosition(), hasFocus, focusedPosition);
            int position = viewHolder.getAdapterPosition();
            if (hasFocus) {
                focusedPosition = position;
                focusedFromFirst = false;
            } else {
                focusedPosition = RecyclerView.NO_POSITION;
            }

            if (secondFocusListener != null)
                secondFocusListener.onFocusChanged(viewHolder, itemView, hasFocus);
        }
    };

    @Override
    public VH onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Every holder gets all four internal handlers. Client listeners are read at event time,
        // so listeners set after holders exist still take effect.
        VH viewHolder = createItemViewHolder(viewGroup, viewType);
        viewHolder.setFocusHandler(internalFocusHandler);
        viewHolder.setSelectionHandler(internalSelectionHandler);
        viewHolder.setSecondFocusHandler(internalSecondFocusHandler);
        viewHolder.setLongSelectionHandler(internalLongSelectionHandler);
        return viewHolder;
    }

    /**
     * Override this method to return a {@link BaseViewHolder} that will be used to display a certain view type needed by the adapter.
     *
     * @param viewGroup Container view
     * @param viewType  type of the view wanted
     * @return the viewHolder for specified view type.
     */
    public abstract VH createItemViewHolder(ViewGroup viewGroup, int viewType);

    /**
     * Sets the selected item position
     *
     * @param selectedPosition the selected item position
     */
    public void setSelectedPosition(int selectedPosition) {
        // A subclass returning false from isSelectable makes this a no-op, and selectedPosition
        // keeps its value.
        if (!isSelectable()) {
            return;
        }
        int priorPosition = this.selectedPosition;
        if (priorPosition == selectedPosition) {
            return;
        }

        // Both old and new rows are redrawn. Moving from 2 to 5 refreshes 2 and 5; moving from
        // NO_POSITION to 5 refreshes only 5.
        this.selectedPosition = selectedPosition;

        // prior selected
        refreshItemSafely(priorPosition);
        // just selected
        refreshItemSafely(selectedPosition);
    }

    /**
     * Ignores NO_POSITION. Otherwise it reads recyclerView, so it needs the adapter to be
     * attached.
     */
    private void refreshItemSafely(int selectedPosition) {
        if (selectedPosition == RecyclerView.NO_POSITION) {
            return;
        }

        if (!recyclerView.isComputingLayout()) {
            notifyItemChanged(selectedPosition);
        } else {
            // defer the execution after the current calculations are done.
            recyclerView.post(() -> notifyItemNow(selectedPosition));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for refreshItemSafely and cleared again on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private void notifyItemNow(int selectedPosition) {
        notifyItemChanged(selectedPosition);
    }

    /**
     * @return true if the elements are selectable
     */
    protected boolean isSelectable() {
        return true;
    }

    /**
     * @return the position of the selected item
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * @return true if the element is focused from first
     */
    public boolean isFocusedFirst() {
        // focusedFromFirst alone is not enough, since it keeps its last value after focus is lost.
        return focusedPosition != RecyclerView.NO_POSITION && focusedFromFirst;
    }

    /**
     * @return true if the element is focused from second
     */
    public boolean isFocusedSecond() {
        return focusedPosition != RecyclerView.NO_POSITION && !focusedFromFirst;
    }

    /**
     * sets item focus listener
     *
     * @param focusListener the focus listener
     */
    public void setFocusListener(OnItemFocusChangeListener<VH> focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * sets second item focus listener
     *
     * @param focusListener the focus listener
     */
    public void setSecondFocusListener(OnItemFocusChangeListener<VH> focusListener) {
        this.secondFocusListener = focusListener;
    }

    /**
     * sets the selection listener for item selection
     *
     * @param selectionListener the item selection listener
     */
    public void setSelectionListener(ItemEventListener<VH> selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * sets the long selection listener for item selection
     *
     * @param selectionListener the item selection listener
     */
    public void setLongSelectionListener(ItemEventListener<VH> selectionListener) {
        this.longSelectionListener = selectionListener;
    }

    /**
     * @return the position of the focused item
     */
    public int getFocusedPosition() {
        return focusedPosition;
    }
}
