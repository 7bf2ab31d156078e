/*
 * Shows a downloaded video's title and poster and remembers its id and poster URL. bind fills the
 * views from the download's metadata and tags the item view with the download. createSnapshot and
 * getVideoId return the values from the last bind, and null before any bind.
 */
package catchup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import app.content.Download;
import app.res.ViewIds;

/**
 * Poster tile of a downloaded video. Fields are refilled on every bind.
 */
public class DownloadViewHolder extends BaseItemViewHolder<DownloadViewHolder> {
    private final TextView titleView;
    private final ImageView posterView;
    private String posterUrl;
    private String videoId;

    public DownloadViewHolder(View itemView, SelectionListener<DownloadViewHolder> listener) {
        super(itemView, listener);
        titleView = itemView.findViewById(ViewIds.video_item_title);
        posterView = itemView.findViewById(ViewIds.video_item_poster);
        itemView.setOnClickListener(this);
    }

    public void bind(Download download) {
        VideoMetadata metadata = download.getMetadata();
        videoId = metadata.getId();
        posterUrl = metadata.getCardImageUrl();
        // The title view may be absent from the inflated layout; the poster still loads when it
        // is.
        if (titleView != null) {
            titleView.setText(metadata.getTitle());
        }
        Glide.with(itemView).load(posterUrl).into(posterView);
        itemView.setTag(download);
    }

    /**
     * Copies the values from the last bind.
     */
    public WatchlistSelection createSnapshot() {
        WatchlistSelection selection = new WatchlistSelection();
        // Only the poster URL and video id are copied; programId and contentId stay null in the
        // snapshot.
        selection.posterUrl = posterUrl;
        selection.videoId = videoId;
        return selection;
    }

    public String getVideoId() {
        return videoId;
    }
}
