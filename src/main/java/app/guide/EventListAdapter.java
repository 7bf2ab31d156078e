/*
 * Lists programme events, each row showing the start time, the title, an optional season and
 * episode line, and a style that marks events whose streaming is blocked. The Context used for
 * strings and drawables is captured in onCreateViewHolder, so binding depends on a holder having
 * been created first, which RecyclerView does for every holder it binds. setEvents replaces the
 * whole list and redraws every row.
 */
package app.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.pojos.rest.epg.EventDto;

import java.util.ArrayList;
import java.util.List;

import app.ads.DateFormatter;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import catchup.BaseItemViewHolder;
import catchup.BaseItemViewHolder.SelectionListener;
import org.threeten.bp.ZonedDateTime;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.EventViewHolder> {

    /**
     * Set only by onCreateViewHolder, and null until the first row is created.
     */
    private Context context;
    private List<EventDto> events = new ArrayList<>();
    private SelectionListener<EventViewHolder> listener;
    /**
     * One formatter per adapter, reused for every row's start time.
     */
    private final DateFormatter formatter = new DateFormatter();

    public EventListAdapter(SelectionListener<EventViewHolder> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final EventViewHolder holder, int position) {

        EventDto event = events.get(position);
        final int seasonNumber = event.getSeasonNumber();
        final int episodeNumber = event.getEpisodeNumber();

        holder.event = event;

        final ZonedDateTime start = event.getStartDateObject();
        holder.time.setText(formatter.formatTimeColon(start));

        holder.title.setText(event.getTitle());
        // Only positive season numbers show the line. For example, season 2 and episode 5 fill the
        // resource format with 2 and 5, while season 0 hides the line with GONE so it takes no
        // space.
        if (seasonNumber > 0) {
            String assembledString = context.getString(StringResources.season_episode_formatting, seasonNumber, episodeNumber);
            holder.seasonInfo.setText(assembledString);
            holder.seasonInfo.setVisibility(View.VISIBLE);
        } else {
            holder.seasonInfo.setVisibility(View.GONE);
        }

        // getBlockStream returns a Boolean that may be null. Null counts as not blocked; only true
        // shows the info icon and puts the blocked background on both the time and details views.
        if (event.getBlockStream() != null && event.getBlockStream()) {
            holder.infoIcon.setVisibility(View.VISIBLE);
            holder.time.setBackground(context.getResources().getDrawable(DrawableIds.tvguide_block_blocked));
            holder.detailsLayout.setBackground(context.getResources().getDrawable(DrawableIds.tvguide_block_blocked));
        } else {
            holder.infoIcon.setVisibility(View.GONE);
            holder.time.setBackground(context.getResources().getDrawable(DrawableIds.tvguide_block));
            holder.detailsLayout.setBackground(context.getResources().getDrawable(DrawableIds.tvguide_block));
        }
    }

    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_tv_guide_event_list, parent, false);
        // Saved here for onBindViewHolder, which receives no parent to read it from.
        context = parent.getContext();
        return new EventViewHolder(v, listener);
    }

    /**
     * Null is accepted; getItemCount then reports 0.
     */
    public void setEvents(List<EventDto> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    /**
     * Each holder keeps the bound event so the selection listener can read it from the clicked
     * holder.
     */
    public static class EventViewHolder extends BaseItemViewHolder<EventViewHolder> {
        public EventDto event;
        public TextView title;
        public TextView seasonInfo;
        public TextView time;
        public RelativeLayout detailsLayout;
        public ImageView infoIcon;

        public EventViewHolder(View itemView, SelectionListener<EventViewHolder> listener) {
            super(itemView, listener);
            title = (TextView) itemView.findViewById(ViewIds.eventTitle);
            seasonInfo = (TextView) itemView.findViewById(ViewIds.eventSeasonInfo);
            time = (TextView) itemView.findViewById(ViewIds.eventTime);
            detailsLayout = (RelativeLayout) itemView.findViewById(ViewIds.linear_layout_event_details);
            infoIcon = (ImageView) itemView.findViewById(ViewIds.tv_guide_info_icon_image);
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return events != null ? events.size() : 0;
    }
}
