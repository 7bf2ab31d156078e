/*
 * Shows downloads from other devices as a flat list of pairs, where the first value is the row
 * type and the second the download. Type 0 rows are device headers and type 1 rows are downloads,
 * and the same download object feeds both kinds. The pair's first value decides which holder is
 * created and how it is bound. The whole list is replaced through setItems.
 */
package app.downloads;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;

import com.seltetor.now.android.model.UserDownload;

import java.util.List;

class DownloadsOtherDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<Pair<Integer,UserDownload>> items;

    DownloadsOtherDevicesAdapter(List<Pair<Integer, UserDownload>> thumbUps) {
        items = thumbUps;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).first;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Pair<Integer, UserDownload> item = items.get(position);
        // Type 1 binds a download row; every other type is cast to the header holder.
        if (getItemViewType(position) == 1) {
            ((OtherDeviceViewHolder) holder).getBinding().setUserDownload(item.second);
        } else {
            ((OtherDevicesHeaderViewHolder) holder).getBinding().setUserDownload(item.second);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 0 gets the header layout; any other type gets the download row layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_download_others_header, parent, false);
            return (new OtherDevicesHeaderViewHolder(view));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_downloads_other_device, parent, false);
        return (new OtherDeviceViewHolder(view));
    }

    void setItems(List<Pair<Integer,UserDownload>> thumbUpLists) {
        this.items = thumbUpLists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, as left by clearItems, counts as zero rows.
        return items != null ? items.size() : 0;
    }

    public void clearItems() {
        // No change notification is sent here; showDownloads follows this with setItems, which
        // notifies.
        items = null;
    }
}
