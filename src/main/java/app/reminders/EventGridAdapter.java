/*
 * Fills grid cells with events from a section indexer. onBindViewHolder picks the text, icon and
 * background from each event's size and stream flags, and onItemClick opens the tapped event's
 * detail page. setItems only stores the indexer; the item count and every lookup read it by
 * adapter position, and the adapter reports no items until one is set.
 */
package app.reminders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.DateFormatter;
import app.ads.ItemMapper;
import app.injection.ServiceLocator;
import app.res.DrawableIds;
import app.res.LayoutIds;
import catchup.BaseItemViewHolder;

import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.ralvorix.gridlayoutmanager.SectionIndexer;

import timber.log.Timber;

public class EventGridAdapter extends RecyclerView.Adapter<EventCellHolder> implements BaseItemViewHolder.SelectionListener<EventCellHolder> {

    final DateFormatter dateFormatter = new DateFormatter();
    private SectionIndexer<EventDto> items;
    private Context context;

    public EventGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id, so an id follows the slot, not the event.
        return position;
    }

    @Override
    public void onBindViewHolder(EventCellHolder holder, int position) {
        Timber.d("onBindViewHolder; pos: %s", position);

        // get item
        EventDto item = items.getItem(position);

        // Fill in view.
        // title
        String title = item.getTitle();
        holder.titleView.setText(title == null ? "" : title);
        // start time
        holder.timeView.setText(dateFormatter.formatTimeColon(item.getStartDateObject()));
        // Show time and title only when the cell is large enough
        if (item.getSize() < 15) {
            holder.timeView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
            if (item.getSize() < 4) {
                holder.infoIconView.setVisibility(View.GONE);
            } else {
                holder.infoIconView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.infoIconView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
        }

        Boolean isStreamableChannel = item.getIsStreamableChannel();
        // A null blockStream counts as not blocked.
        boolean blockStream = item.getBlockStream() != null && (boolean) item.getBlockStream();
        if (blockStream) {
            // The blocked background needs both flags true; a null or false streamable flag falls
            // back to the normal block.
            if (isStreamableChannel != null && isStreamableChannel.booleanValue()) {
                holder.cellHolder.setBackgroundResource(DrawableIds.tvguide_block_blocked);
            } else {
                holder.cellHolder.setBackgroundResource(DrawableIds.tvguide_block);
            }
        } else {
            holder.cellHolder.setBackgroundResource(DrawableIds.tvguide_block);
        }

        // The bound event is kept on the item view as its tag.
        holder.itemView.setTag(item);
    }

    @Override
    public EventCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.list_item_tv_guide_grid_cell_regular, parent, false);
        return new EventCellHolder(cell, this);
    }

    @Override
    public void onItemClick(EventCellHolder holder) {
        // The event is fetched again by the holder's current position, so it matches the indexer
        // at tap time.
        EventDto event = items.getItem(holder.getAdapterPosition());
        ServiceLocator.getContainer().getNavigator(context).loadSubPage(event.getMainContentID(),
                ItemMapper.getInstance().toEventModel(event), event.getId());
    }

    @Override
    public boolean onItemLongClick(EventCellHolder holder) {
        return false;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.getTotalCount() : 0;
    }

    /**
     * Stores the indexer without notifying the adapter of the change.
     */
    public void setItems(SectionIndexer<EventDto> items) {
        this.items = items;
    }
}
