package catchup;

import android.view.View;
import android.widget.TextView;

import app.res.ViewIds;

/**
 * One day of the TV guide's day row: the weekday name above the day and month.
 */
public class DayOfWeekViewHolder extends BaseItemViewHolder<DayOfWeekViewHolder> {
    public TextView dayNameView;
    public TextView dateView;

    public DayOfWeekViewHolder(View itemView, SelectionListener<DayOfWeekViewHolder> listener) {
        super(itemView, listener);
        dayNameView = itemView.findViewById(ViewIds.dayOfWeekTextView);
        dateView = itemView.findViewById(ViewIds.dayWithMonthTextView);
        itemView.setOnClickListener(this);
    }
}
