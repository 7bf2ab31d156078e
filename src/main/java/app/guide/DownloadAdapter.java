/*
 * Lists downloaded videos as poster rows, binding each row from the item's download data and
 * passing clicks from holders on to an outer selection listener.
 */
package app.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.model.DownloadView;

import java.util.ArrayList;
import java.util.List;

import app.res.LayoutIds;
import catchup.BaseItemViewHolder;
import catchup.BaseItemViewHolder.SelectionListener;
import catchup.DownloadViewHolder;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadViewHolder> implements BaseItemViewHolder.SelectionListener<DownloadViewHolder> {
    private List<DownloadView> items = new ArrayList<>();
    private SelectionListener<DownloadViewHolder> listener;

    /**
     * The given list is used as is, not copied. setItems replaces null with an empty list, so
     * getItemCount and onBindViewHolder never see null.
     */
    public DownloadAdapter(List<DownloadView> list) {
        setItems(list);
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        holder.bind(items.get(position).getDownloadPOJO());
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.kids_list_item_video_poster, parent, false);
        // Holders receive the listener that is set when they are created, so setListener must be
        // called first for them to receive it.
        return new DownloadViewHolder(view, listener);
    }

    @Override
    public void onItemClick(DownloadViewHolder holder) {
        if (listener != null) {
            listener.onItemClick(holder);
        }
    }

    /**
     * Long clicks always return false, reporting them as not consumed.
     */
    @Override
    public boolean onItemLongClick(DownloadViewHolder holder) {
        return false;
    }

    public void setItems(List<DownloadView> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(SelectionListener<DownloadViewHolder> listener) {
        this.listener = listener;
    }
}
