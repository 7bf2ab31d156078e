/*
 * Looks up the container, title, time and info icon of one event grid cell once, so the adapter
 * can fill them on every bind.
 */
package app.reminders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ViewIds;
import catchup.BaseItemViewHolder;

public class EventCellHolder extends BaseItemViewHolder<EventCellHolder> {

    public ViewGroup cellHolder;
    public TextView titleView;
    public TextView timeView;
    public ImageView infoIconView;

    public EventCellHolder(View itemView, SelectionListener<EventCellHolder> selectionListener) {
        super(itemView, selectionListener);
        cellHolder = (ViewGroup) itemView.findViewById(ViewIds.CellHolder);
        titleView = (TextView) itemView.findViewById(ViewIds.cellTitle);
        timeView = (TextView) itemView.findViewById(ViewIds.cellTime);
        infoIconView = (ImageView) itemView.findViewById(ViewIds.tv_guide_info_icon_image);

        // Taps anywhere on the cell go to the holder itself, which is passed here as the click
        // listener.
        itemView.setOnClickListener(this);
    }
}
