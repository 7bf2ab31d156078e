/*
 * Shows editorial items through ListAdapter, submitting the list given at construction. Rows match
 * by content id and count as unchanged when the items are equal, so only changed rows are rebound.
 */
package app.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.seltetor.now.android.repository.realm.data.EditorialItem;

import java.util.List;
import java.util.Objects;

import app.res.LayoutIds;
import catchup.BaseItemViewHolder;
import catchup.BaseItemViewHolder.SelectionListener;
import catchup.EditorialViewHolder;

public class EditorialAdapter extends ListAdapter<EditorialItem, EditorialViewHolder> implements SelectionListener<EditorialViewHolder> {
    private BaseItemViewHolder.SelectionListener<EditorialViewHolder> listener;
    public EditorialAdapter(final List<EditorialItem> editorialList) {
        super(new DiffUtil.ItemCallback<EditorialItem>() {
                  @Override
                  public boolean areContentsTheSame(EditorialItem oldItem, EditorialItem newItem) {
                      // Objects.equals is null-safe and relies on EditorialItem.equals to decide
                      // whether a row must be rebound.
                      return Objects.equals(oldItem, newItem);
                  }

                  @Override
                  public boolean areItemsTheSame(EditorialItem oldItem, EditorialItem newItem) {
                      // Items with the same content id are treated as the same row, so they are
                      // updated or moved rather than removed and inserted. The old item's
                      // getContentId must not be null.
                      return oldItem.getContentId().equals(newItem.getContentId());
                  }
              }
        );
        submitList(editorialList);
    }

    @Override
    public void onBindViewHolder(EditorialViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public EditorialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.editorial_channel_item, parent, false);
        // Holders get the listener held at this moment; a listener set later with setListener
        // reaches only holders created afterwards.
        return new EditorialViewHolder(view, listener);
    }

    @Override
    public void onItemClick(EditorialViewHolder holder) {
        if (listener != null) {
            listener.onItemClick(holder);
        }
    }

    /**
     * Long clicks are reported as not consumed.
     */
    @Override
    public boolean onItemLongClick(EditorialViewHolder holder) {
        return false;
    }

    public void setListener(SelectionListener<EditorialViewHolder> listener) {
        this.listener = listener;
    }
}
