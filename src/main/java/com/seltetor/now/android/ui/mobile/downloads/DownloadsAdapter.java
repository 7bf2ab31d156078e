/*
 * RecyclerView adapter for download rows: it binds each DownloadView's download object and
 * disabled flag into the row binding and wires shared click listeners once per created holder. Row
 * ids and identity come from the download's server id, so setItems can diff the old and new lists
 * and send only the changed rows to the RecyclerView.
 */
package com.seltetor.now.android.ui.mobile.downloads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.content.Download;
import app.res.LayoutIds;

import com.seltetor.now.android.model.DownloadView;

import java.util.ArrayList;
import java.util.List;

class DownloadsAdapter extends RecyclerView.Adapter<DownloadViewHolder> {

    private List<DownloadView> items;
    private final View.OnClickListener onItemClickListener;
    private final View.OnClickListener onMenuClickListener;
    private final View.OnClickListener onDeleteClickListener;


    DownloadsAdapter(List<DownloadView> items, Context context,
                     @Nullable View.OnClickListener onItemClickListener,
                     @Nullable View.OnClickListener onPauseClickListener,
                     @Nullable View.OnClickListener onDeleteClickListener) {
        // A null list is stored as an empty list, so getItemCount and the diff never see null.
        this.items = nonNull(items);
        this.onItemClickListener = onItemClickListener;
        // The fields do not match the parameter names: the pause argument lands in
        // onDeleteClickListener and the delete argument in onMenuClickListener; onCreateViewHolder
        // binds them so pause clicks reach the pause argument and delete clicks reach the delete
        // argument.
        this.onDeleteClickListener = onPauseClickListener;
        this.onMenuClickListener = onDeleteClickListener;
        // Stable ids come from getItemId, so every item must have a non-null server id.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        DownloadView download = items.get(position);
        holder.getBinding().setItem(download.getDownloadPOJO());
        // A disabled download is shown as paused.
        holder.getBinding().setPaused(download.isDisabled());
        // Applies the binding at once so the row is fully drawn within this bind pass instead of a
        // frame later.
        holder.getBinding().executePendingBindings();

    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(LayoutIds.list_item_download, parent, false);
        DownloadViewHolder viewHolder = new DownloadViewHolder(view);
        // Listeners are set once per holder rather than per bind; rows find their item through the
        // bound data.
        viewHolder.getBinding().setDeleteClickListener(onMenuClickListener);
        viewHolder.getBinding().setCancelClickListener(onItemClickListener);
        viewHolder.getBinding().setPauseClickListener(onDeleteClickListener);
        return viewHolder;
    }

    public void setItems(List<DownloadView> newItems) {
        newItems = nonNull(newItems);
        // Move detection is off, so reordered items are reported as removals and insertions.
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(items, newItems), false);
        // The list is swapped before dispatching so rebinds triggered by the diff read the new
        // items.
        items = newItems;
        result.dispatchUpdatesTo(this);
    }

    @NonNull
    private List<DownloadView> nonNull(@Nullable List<DownloadView> items) {
        if (null == items) items = new ArrayList<>();
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        DownloadView downloadView = items.get(position);
        // Two server ids with the same hashCode would get the same stable id.
        return    downloadView.getDownloadPOJO().getServerId().hashCode();
    }

    private static class DiffCallback extends DiffUtil.Callback {
        List<DownloadView> oldItems;
        List<DownloadView> newItems;

        private DiffCallback(List<DownloadView> oldItems, List<DownloadView> newItems) {
            this.newItems = newItems;
            this.oldItems = oldItems;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

            Download oldItem = oldItems.get(oldItemPosition).getDownloadPOJO();
            Download newItem = newItems.get(newItemPosition).getDownloadPOJO();

            // Only state, expiry, progress, fail reason and license state count as changes; other
            // fields differ silently without a rebind, and the expiry time must be non-null for
            // equals.
            return oldItem.getDownloadState() == newItem.getDownloadState() &&
                    oldItem.getDateExpiryTime().equals(newItem.getDateExpiryTime()) &&
                    oldItem.getProgress() == newItem.getProgress() &&
                    oldItem.getFailReason() == newItem.getFailReason() &&
                    oldItem.getLicenseState() == newItem.getLicenseState();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            DownloadView oldItem = oldItems.get(oldItemPosition);
            DownloadView newItem = newItems.get(newItemPosition);

            // Identity is the server id, so a download with a new state but the same id is updated
            // in place rather than replaced.
            return oldItem.getDownloadPOJO().getServerId().equals(newItem.getDownloadPOJO().getServerId());
        }
    }
}
