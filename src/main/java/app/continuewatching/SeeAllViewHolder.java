/*
 * Row holder for the "See All" entry: it only tags its view with the bound item and registers
 * itself as the click listener, leaving dispatch to the base holder.
 */
package app.continuewatching;

import android.view.View;

import com.seltetor.now.android.repository.realm.data.EditorialItem;

import catchup.BaseItemViewHolder;

public class SeeAllViewHolder extends  BaseItemViewHolder<SeeAllViewHolder> {

    public SeeAllViewHolder(View itemView, BaseItemViewHolder.SelectionListener<SeeAllViewHolder> selectionListener) {
        super(itemView, selectionListener);
        itemView.setOnClickListener(this);
    }

    public void bind(EditorialItem item) {
        this.itemView.setTag(item);
    }
}
