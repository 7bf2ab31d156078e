package com.seltetor.now.android.presentation.widgets;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A focus callback that also carries the view holder, so listeners can read its adapter position.
 */
public interface OnItemFocusChangeListener<VH extends RecyclerView.ViewHolder> {

    /**
     * Called when the focus state of a view has changed.
     *
     * @param viewHolder View holder that contains the target view
     * @param v The view whose state has changed.
     * @param hasFocus The new focus state of v.
     */
    void onFocusChanged(VH viewHolder, View v, boolean hasFocus);
}
