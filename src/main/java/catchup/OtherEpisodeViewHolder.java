package catchup;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetor.now.android.pojos.VideoItem;

import app.res.ViewIds;

/**
 * Row of the other-episodes list. bind resets the watch state; the adapter shows progress once a
 * bookmark is known.
 */
public class OtherEpisodeViewHolder extends BaseItemViewHolder<OtherEpisodeViewHolder> {
    public ImageView posterView;
    public TextView titleView;
    public TextView detailsView;
    public TextView ratingView;
    public ImageView completedIcon;
    public ProgressBar progressBar;
    public VideoItem video;

    public OtherEpisodeViewHolder(View itemView, SelectionListener<OtherEpisodeViewHolder> listener) {
        super(itemView, listener);
        posterView = itemView.findViewById(ViewIds.list_item_other_episodes_video_item_poster);
        titleView = itemView.findViewById(ViewIds.list_item_other_episodes_video_item_title);
        detailsView = itemView.findViewById(ViewIds.list_item_other_episodes_video_item_details);
        ratingView = itemView.findViewById(ViewIds.list_item_other_episodes_video_item_pg_rating);
        completedIcon = itemView.findViewById(ViewIds.list_item_other_episodes_video_item_fully_watched);
        progressBar = itemView.findViewById(ViewIds.list_item_other_episodes_video_item_watch_progressBar);
        itemView.setOnClickListener(this);
    }

    /**
     * The current episode is shown selected. The watch state starts hidden.
     */
    public void bind(VideoItem video, boolean showProgress, boolean isCurrent) {
        this.video = video;
        titleView.setText(video.getDisplayItemTitle());
        detailsView.setText(video.getDisplayItemDetails());
        ratingView.setText(video.getAgeRestriction());
        Glide.with(itemView).load(video.getPosterImageUrl()).into(posterView);
        completedIcon.setVisibility(View.GONE);
        // With showProgress the bar keeps its space until the adapter knows the progress.
        progressBar.setVisibility(showProgress ? View.INVISIBLE : View.GONE);
        itemView.setSelected(isCurrent);
        itemView.setTag(video);
    }
}
