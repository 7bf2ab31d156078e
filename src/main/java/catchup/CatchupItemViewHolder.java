/*
 * Binds one catchup entry to a list row: it loads the poster with Glide, shows a two-line white
 * title, and records the poster URL, video id and program id for later use. bind must run before
 * createSnapshot or getVideoId return anything but null, and each rebind clears the previous
 * values first.
 */
package catchup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.ImageUrls;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.video.format.VideoFormatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.seltetor.now.android.pojos.CatchupDetails;

public class CatchupItemViewHolder extends BaseItemViewHolder<CatchupItemViewHolder> {
    private TextView titleView;
    private ImageView posterView;
    private String posterUrl = null;
    private String videoId = null;
    private String programId = null;
    protected final RequestOptions placeholderOptions;

    public CatchupItemViewHolder(View itemView, BaseItemViewHolder.SelectionListener<CatchupItemViewHolder> itemViewListener) {
        super(itemView, itemViewListener);
        RequestOptions
                options = new RequestOptions().centerCrop().placeholder(DrawableIds.poster_loading);

        // The placeholder shows while the poster loads; the catch-up poster image replaces it when
        // a load fails or the URL is null.
        placeholderOptions = options.error(DrawableIds.dstv_catch_up_poster_placeholder).fallback(DrawableIds.dstv_catch_up_poster_placeholder);
        titleView = itemView.findViewById(ViewIds.video_item_title);
        if (titleView != null)
            titleView.setLines(2);
        posterView = itemView.findViewById(ViewIds.video_item_poster);
        itemView.setOnClickListener(this);

    }

    private void clearFields() {
        posterUrl = null;
        videoId = null;
        programId = null;
    }

    public void bind(CatchupDetails item) {
        // Clearing first stops a program id from an earlier item surviving when this item has no
        // program.
        clearFields();
        posterUrl = ImageUrls.getCatchupPosterUrl(item);
        videoId = item.video.getId();

        String titleText;
        if (item.program != null) {
            // The program title wins, falling back to the video title when it is null; without a
            // program, the formatter builds an episode title from the video.
            titleText = item.program.getTitle() == null ? item.video.getTitle() : item.program.getTitle();
            programId = item.program.getId();
        } else
            titleText = VideoFormatter.formatEpisodeTitle(item.video);
        Glide.with(itemView).load(posterUrl).apply(placeholderOptions).into(posterView);

        if (titleView != null) {
            titleView.setText(titleText);
            titleView.setTextColor(itemView.getResources().getColor(ColorRes.white));
        }
        itemView.setTag(item);
    }

    public WatchlistSelection createSnapshot() {
        // The snapshot copies the three recorded values as they stand after the latest bind.
        WatchlistSelection selection = new WatchlistSelection();
        selection.posterUrl = posterUrl;
        selection.videoId = videoId;
        selection.programId = programId;
        return selection;
    }

    public String getVideoId() {
        return videoId;
    }
}
