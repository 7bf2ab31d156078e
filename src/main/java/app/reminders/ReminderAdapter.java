/*
 * Shows the user's reminders in a list diffed by event id. Each row gets a title, date and lead
 * time, plus a synopsis and a Glide-loaded thumbnail when the reminder has an event id. Delete
 * taps cancel the reminder through the ReminderManager and then report the row position to the
 * listener; row taps pass the event id and view to it. The adapter removes no row itself, so list
 * changes come only from a new list submitted to it.
 */
package app.reminders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import app.ads.DateFormatter;
import app.ads.ReminderScheduler;
import app.base.StringUtils;
import app.resources3.DrawableIds;
import app.resources3.ResourceIds;

import com.bumptech.glide.Glide;
import com.seltetor.now.android.pojos.Reminder;

import downloads2.ReminderManager;

import com.bumptech.glide.request.RequestOptions;

public class ReminderAdapter extends ListAdapter<Reminder, ReminderViewHolder> {

    private final DateFormatter dateFormatter = new DateFormatter();
    private final ReminderManager reminderManager;
    /**
     * Used only to turn the reminder lead time, given in minutes, into text for the time label.
     */
    private final ReminderScheduler timeFormatter;

    private RequestOptions imageOptions;
    private Context context;
    private ReminderListener listener;

    public ReminderAdapter(Context context) {
        super(new DiffUtil.ItemCallback<Reminder>() {
            // areContentsTheSame returns false for every pair. areItemsTheSame compares only the event ids, null-safely.
            @Override
            public boolean areContentsTheSame(Reminder oldItem, Reminder newItem) {
                return false;
            }

            @Override
            public boolean areItemsTheSame(Reminder oldItem, Reminder newItem) {
                return StringUtils.equalsNullSafe(oldItem.getEventId(), newItem.getEventId());
            }
        });

        this.context = context;
        reminderManager = new ReminderManager(context);
        timeFormatter = new ReminderScheduler(context);

        // The same logo drawable serves as placeholder while loading, on load errors, and as
        // fallback when the url is null.
        VectorDrawableCompat placeReminder = VectorDrawableCompat.create(context.getResources(), DrawableIds.ic_dstv_logo_mobile, null);
        imageOptions = new RequestOptions()
                .placeholder(placeReminder)
                .error(placeReminder)
                .fallback(placeReminder);
    }

    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.list_item_reminder, parent, false);
        return new ReminderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReminderViewHolder viewHolder, int position) {
        final Reminder reminder = getItem(position);

        viewHolder.titleView.setText(reminder.getEventTitle());
        viewHolder.dateView.setText(dateFormatter.formatDate(reminder.getEventStartTime()));

        // The lead time is converted to whole minutes before formatting.
        viewHolder.timeView.setText(timeFormatter.formatOption(reminder.getReminderBeforeTime().toMinutes()));
        // Listeners are set on every bind because holders are reused and each bind must capture
        // that row's reminder.
        viewHolder.deleteButton.setOnClickListener(v -> onDeleteClicked(reminder, viewHolder, v));
        viewHolder.itemView.setOnClickListener(v -> onDetailsClicked(reminder, v));

        // Synopsis and thumbnail are set only when there is an event id. Rows without one clear
        // both views.
        if (reminder.getEventId() != null) {
            viewHolder.synopsisView.setText(reminder.getLongSynopsis());

            // load the event thumbnail
            final String url = reminder.getEventImageThumb();

            // The thumbnail view may be absent from the layout; findViewById then gave null and no
            // image is loaded.
            if (null != viewHolder.thumbnailView) {
                Glide.with(context)
                        .load(url)
                        .apply(imageOptions)
                        .into(viewHolder.thumbnailView);
            }
        } else {
            // Clearing both views stops a recycled row from keeping the synopsis or image of the
            // reminder it showed before.
            viewHolder.synopsisView.setText(null);
            if (null != viewHolder.thumbnailView) {
                Glide.with(context).clear(viewHolder.thumbnailView);
            }
        }
    }

    private void onDeleteClicked(final Reminder reminder, ReminderViewHolder viewHolder, View v) {
        reminderManager.cancelReminder(reminder);
        // The position is read at tap time rather than at bind time, so it reflects moves since
        // the row was bound.
        listener.onReminderRemoved(viewHolder.getAdapterPosition());
    }

    private void onDetailsClicked(final Reminder reminder, View v) {
        listener.onDetailsRequested(reminder.getEventId(), v);
    }

    public void setListener(ReminderListener listener) {
        this.listener = listener;
    }

    public interface ReminderListener {

        void onReminderRemoved(int adapterPosition);

        void onDetailsRequested(String eventId, View v);
    }
}
