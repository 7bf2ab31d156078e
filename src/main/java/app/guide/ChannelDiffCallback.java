package app.guide;

import androidx.recyclerview.widget.DiffUtil;

import com.seltetor.now.android.pojos.ChannelItem;

import app.ads.EventTextUtils;
import app.base.StringUtils;

public class ChannelDiffCallback extends DiffUtil.ItemCallback<ChannelItem> {

    //true when the displayed channel data and its current event are unchanged
    @Override
    public boolean areContentsTheSame(ChannelItem oldItem, ChannelItem newItem) {
        // The channel name is not compared. A change only in name therefore counts as the same
        // contents and does not rebind the row.
        boolean isSameChannel =  oldItem.isStreamable() == newItem.isStreamable() &&
                oldItem.getNumber() == newItem.getNumber() &&
                StringUtils.equalsNullSafe(oldItem.getLogoUrl(), newItem.getLogoUrl());
        if (!isSameChannel) {
            return false;
        }
        //check if the current events are the same
        return EventTextUtils.isSameEvent(oldItem.getCurrentEvent(), newItem.getCurrentEvent());
    }

    @Override
    public boolean areItemsTheSame(ChannelItem oldItem, ChannelItem newItem) {
        // Rows are matched by id, so getId must be non-null for the old item.
        return oldItem.getId().equals(newItem.getId());
    }

}
