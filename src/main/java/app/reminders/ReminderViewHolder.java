/*
 * Caches the views of one reminder row, looked up once in the constructor, as package-private
 * fields that ReminderAdapter reads and writes on each bind.
 */
package app.reminders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources3.ViewIds;

class ReminderViewHolder extends RecyclerView.ViewHolder {

    TextView dateView;
    TextView titleView;
    TextView timeView;
    TextView synopsisView;
    ImageButton deleteButton;
    /**
     * Holds the same view as the inherited itemView field.
     */
    View itemView;
    ImageView thumbnailView;

    ReminderViewHolder(View itemView) {
        super(itemView);

        this.itemView = itemView;
        dateView = (TextView) itemView.findViewById(ViewIds.reminder_date);
        titleView = (TextView) itemView.findViewById(ViewIds.reminder_title);
        deleteButton = (ImageButton) itemView.findViewById(ViewIds.reminder_image_button_delete);
        timeView = (TextView) itemView.findViewById(ViewIds.text_view_time_reminder);
        synopsisView = (TextView) itemView.findViewById(ViewIds.reminder_synopsis);
        // Null when the row layout has no thumbnail view; the adapter checks for that.
        thumbnailView = (ImageView) itemView.findViewById(ViewIds.image_view_thumbnail_event);
    }
}
