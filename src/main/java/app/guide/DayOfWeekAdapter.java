/*
 * Builds a row of eight day cells, today and the next seven days, and shows the selected one in a
 * bold typeface. The dates are computed once from the current time in the constructor. Tapping a
 * cell moves the selection, rebinds the old and new cells, and passes the new index to an
 * ItemClickListener.
 */
package app.guide;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ads.DateFormatter;
import app.res.FontRes;
import app.res.LayoutIds;
import app.res.StringResources;
import catchup.BaseItemViewHolder;
import catchup.DayOfWeekViewHolder;
import org.threeten.bp.ZonedDateTime;

/**
 * Adapter for the row of selectable days in the TV guide, starting with today.
 */
public class DayOfWeekAdapter extends RecyclerView.Adapter<DayOfWeekViewHolder> implements BaseItemViewHolder.SelectionListener<DayOfWeekViewHolder> {

    /**
     * Index 0 is today and index i is i days later; the list does not change after construction.
     */
    private ArrayList<ZonedDateTime> formattedTimes = new ArrayList<>();

    private String todayLabel;

    private final DateFormatter formatter = new DateFormatter();

    /**
     * Index into formattedTimes; it starts at the constructor's dayPosition.
     */
    private int selectedDay = 0;

    private Typeface selectedTypeface;
    private Typeface regularTypeface;

    private ItemClickListener listener;

    public DayOfWeekAdapter(Context context, ItemClickListener listener, int dayPosition) {

        todayLabel = context.getString(StringResources.today);
        // The selected cell uses the regular family in bold, and the other cells use the light
        // family at normal weight.
        selectedTypeface = Typeface.create(ResourcesCompat.getFont(context, FontRes.font_family), Typeface.BOLD);
        regularTypeface = Typeface.create(ResourcesCompat.getFont(context, FontRes.font_family_light), Typeface.NORMAL);
        
        // store an array with 8 entries of the upcoming week daysOfWeek
        ZonedDateTime refDateTime = ZonedDateTime.now();
        for (int i = 0; i < 8; i++){
        	formattedTimes.add(refDateTime.plusDays(i));
        }
        this.selectedDay = dayPosition;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(DayOfWeekViewHolder holder, int position) {
        ZonedDateTime dateTime = formattedTimes.get(position);
        // The first cell shows the localized today label in place of a weekday name.
        if (position == 0) {
            holder.dayNameView.setText(todayLabel);
        } else {
            holder.dayNameView.setText(formatter.formatWeekday(dateTime));
        }
        holder.dateView.setText(formatter.formatDayMonth(dateTime));
        boolean isBold = position == selectedDay;
        // The font and the style flag change together, so the selected cell differs in both family
        // and weight.
        holder.dateView.setTypeface(isBold ? selectedTypeface : regularTypeface, isBold ? Typeface.BOLD : Typeface.NORMAL);
        holder.dayNameView.setTypeface(isBold ? selectedTypeface : regularTypeface, isBold ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public DayOfWeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        int res = LayoutIds.list_item_tv_guide_day_of_week_cell;
        View view = inflater.inflate(res, parent, false);

        return new DayOfWeekViewHolder(view, this);
    }

    @Override
    public void onItemClick(DayOfWeekViewHolder holder) {
        // The selection is updated before the listener is called, so getSelectedDay already
        // returns the new index inside the callback.
        setSelectedDay(holder.getAdapterPosition());
        if (listener != null) {
            listener.onItemClick(selectedDay);
        }
    }

    public void setSelectedDay(int day) {
        final int prevSelection = selectedDay;
        selectedDay = day;
        // Both rows are rebound so the old one loses its bold style and the new one gains it;
        // selecting the current day just rebinds it twice.
        notifyItemChanged(prevSelection);
        notifyItemChanged(selectedDay);
    }

    @Override
    public boolean onItemLongClick(DayOfWeekViewHolder holder) {
        return false;
    }

    @Override
    public int getItemCount() {
        return formattedTimes.size();
    }

    public int getSelectedDay() {
        return selectedDay;
    }
}
