/*
 * Lists other episodes of a series, marking the one currently playing and, for each episode,
 * showing a completed icon and a watch-progress bar. Progress comes from three sources, tried in
 * order: an in-memory map keyed by video id, a saved value in the bookmark cache keyed by the
 * video's gen ref id, and an asynchronous request to the config repository. The result of that
 * request is cached and drawn on the main thread. Pending requests are held in a
 * CompositeDisposable that is cleared when the adapter is detached from its RecyclerView.
 */
package app.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.pojos.VideoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.bookmark2.BookmarkCache;
import app.content.BookMark;
import app.injection.ServiceLocator;
import app.playback3.ConfigRepository;
import app.res.LayoutIds;
import catchup.BaseItemViewHolder.SelectionListener;
import catchup.OtherEpisodeViewHolder;
import org.threeten.bp.Duration;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class OtherEpisodesAdapter extends RecyclerView.Adapter<OtherEpisodeViewHolder> {

    private SelectionListener<OtherEpisodeViewHolder> listener;
    private List<VideoItem> videos = new ArrayList<>();
    private String currentId;
    private boolean showProgress;
    private CompositeDisposable disposables = new CompositeDisposable();

    private BookmarkCache progressRepo;
    private ConfigRepository watchRepo;

    /**
     * Lives as long as the adapter and is never cleared, so a bookmark found once is reused on
     * every later bind of that video.
     */
    private HashMap<String, BookMark> progressCache = new HashMap<>();

    public OtherEpisodesAdapter(String currentVideoId, boolean showProgress) {
        // Must not be null, because bindEpisode calls equals on it for each row.
        currentId = currentVideoId;
        this.showProgress = showProgress;
        // Both repositories are resolved once here, so the service container must be ready before
        // the adapter is built.
        this.progressRepo = ServiceLocator.getContainer().getBookmarkCache();
        this.watchRepo = ServiceLocator.getContainer().getConfigRepository();
    }

    private void bindEpisode(final OtherEpisodeViewHolder holder, int position) {
        final VideoItem video = videos.get(position);
        final boolean isCurrent = currentId.equals(video.getId());
        holder.bind(video, showProgress, isCurrent);
        if (progressCache.get(video.getId()) != null) {
            //use the cache
            updateProgress(video, progressCache, holder);
            return;
        }
        // A positive saved value is taken as seconds. The SECONDS to SECONDS conversion leaves it
        // unchanged, so a saved 600 becomes a bookmark at 600 seconds.
        if (progressRepo.getSavedLong(video.getGenRefId()) > 0) {
            BookMark b = new BookMark(video.getId(), video.getGenRefId(), TimeUnit.SECONDS.convert(progressRepo.getSavedLong(video.getGenRefId()), TimeUnit.SECONDS));
            progressCache.put(video.getId(), b);
            updateProgress(video, progressCache, holder);
        } else {
            // With no local value, the bookmark is fetched asynchronously; observeOn makes sure
            // the views are updated on the main thread.
            disposables.add(watchRepo.getConfig(video.getId(), video.getGenRefId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<BookMark>() {
                        @Override
                        public void onNext(BookMark bookMark) {
                            progressCache.put(video.getId(), bookMark);
                            int pos = holder.getAdapterPosition();
                            // The holder may have been recycled for another row by the time the
                            // result arrives. Progress is drawn only if the holder's position is
                            // valid and it still shows this same video, while the cache is filled
                            // in either case.
                            if (pos != RecyclerView.NO_POSITION && videos != null && pos < videos.size()
                                    && video.getId().equals(videos.get(pos).getId())) {
                                updateProgress(video, progressCache, holder);
                            }
                        }

                        // Errors are ignored. The row is left without progress and nothing is
                        // cached, so the next bind of this video sends the request again.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    }));
        }
    }

    private void updateProgress(VideoItem video, HashMap<String, BookMark> cache, OtherEpisodeViewHolder holder) {
        // Example: an 1800-second episode with a bookmark resolving to 600 seconds shows a bar
        // with max 1800 and progress 600; an offset of zero hides the bar.
        Duration duration = Duration.ofSeconds(video.getDurationInSeconds());
        final BookMark bookMark = cache.get(video.getId());
        // Without a cached bookmark, the icon and bar are left as they are.
        if (bookMark != null) {
            boolean nearlyComplete = bookMark.isNearlyComplete(duration);
            holder.completedIcon.setVisibility(nearlyComplete ? View.VISIBLE : View.GONE);
            Duration offset = bookMark.resolvePosition(duration);
            if (offset.isZero()) {
                holder.progressBar.setVisibility(View.GONE);
            } else {
                // The ProgressBar takes int values, so the seconds are cast to int.
                holder.progressBar.setMax((int) duration.getSeconds());
                holder.progressBar.setProgress((int) offset.getSeconds());
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        int num = 0;
        if (videos != null) {
            num += videos.size();
        }

        return num;
    }

    @Override
    public OtherEpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_other_episodes, parent, false);
        return new OtherEpisodeViewHolder(v, listener);
    }

    public void setVideos(List<VideoItem> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(OtherEpisodeViewHolder holder, int position) {
        bindEpisode(holder, position);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // clear disposes of pending requests so no callback touches the views after detach, while
        // the container stays usable if the adapter is attached again.
        disposables.clear();
    }

    public void setListener(SelectionListener<OtherEpisodeViewHolder> listener) {
        this.listener = listener;
    }
}
