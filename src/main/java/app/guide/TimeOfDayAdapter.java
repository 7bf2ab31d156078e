package app.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

import app.ads.ViewUtils;
import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * The time row above the TV guide grid: one cell per half hour of the day, 30 minutes at the grid's
 * 6 dp per minute wide, so the row scrolls in step with the grid.
 */
public class TimeOfDayAdapter extends RecyclerView.Adapter<TimeOfDayAdapter.TimeViewHolder> {

    private static final int MINUTES_PER_CELL = 30;
    private static final int DP_PER_MINUTE = 6;
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm");

    @NonNull
    @Override
    public TimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_timeofday_cell, parent, false);
        view.getLayoutParams().width = ViewUtils.dpToPx(parent.getContext(), MINUTES_PER_CELL * DP_PER_MINUTE);
        return new TimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeViewHolder holder, int position) {
        holder.timeView.setText(LocalTime.MIDNIGHT.plusMinutes((long) position * MINUTES_PER_CELL).format(TIME_FORMAT));
    }

    @Override
    public int getItemCount() {
        return 24 * 60 / MINUTES_PER_CELL;
    }

    static class TimeViewHolder extends RecyclerView.ViewHolder {
        final TextView timeView;

        TimeViewHolder(View view) {
            super(view);
            timeView = view.findViewById(ViewIds.timeTextView);
        }
    }
}
