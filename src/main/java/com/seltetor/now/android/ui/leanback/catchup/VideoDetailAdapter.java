/*
 * Shows video items, often just one through setSingleItem, each with an episode title, image, play
 * icon and watch-progress bar. Progress comes from a bookmark: a bind first looks in an in-memory
 * cache keyed by video id, and only on a miss asks ConfigRepository.getConfig on the io scheduler.
 * Each result is cached and drawn into the bar. Callers can push a newer bookmark through
 * updateProgress. Submitting a new list clears the cache so progress is fetched again. Progress
 * subscriptions are gathered in one CompositeDisposable that is disposed when the adapter leaves
 * its RecyclerView. A click reports the item, its last resolved progress and the adapter position.
 */
package com.seltetor.now.android.ui.leanback.catchup;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.content.BookMark;

import com.seltetor.now.android.pojos.VideoItem;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.injection.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.playback3.ConfigRepository;

import app.resources7.DrawableRes;
import app.resources7.LayoutIds;
import app.resources7.ViewIds;

import io.reactivex.schedulers.Schedulers;

import org.threeten.bp.Duration;

public class VideoDetailAdapter extends ListAdapter<VideoItem, VideoDetailAdapter.VideoDetailViewHolder> {

    /**
     * Once disposed in onDetachedFromRecyclerView, a CompositeDisposable disposes at once anything
     * added to it later.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Entries are stored under BookMark.getVideoId() but looked up by VideoItem.getId(), so those
     * two ids must match for a cache hit.
     */
    private HashMap<String, BookMark> progressCache = new HashMap<>();
    private VideoDetailClickListener clickListener;
    private VideoDetailFocusListener focusListener;

    public VideoDetailAdapter() {
        super(diffCallback);
    }

    /**
     * Goes through the overridden submitList, so the progress cache is cleared as well.
     */
    public void setSingleItem(VideoItem data) {
        final List<VideoItem> items = new ArrayList<>();
        items.add(data);
        this.submitList(items);
    }

    /**
     * Does nothing for a null holder or a holder with no item yet. The holder must come from this
     * adapter because it is cast. Caching the bookmark keeps the new progress on later rebinds.
     */
    public void updateProgress(BookMark bookMark, RecyclerView.ViewHolder holder) {
        if (holder != null) {
            final VideoDetailViewHolder vdvh = (VideoDetailViewHolder) holder;
            if (vdvh.item != null) {
                progressCache.put(bookMark.getVideoId(), bookMark);
                bindProgress(bookMark, vdvh);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        disposables.dispose();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void submitList(List<VideoItem> newItems) {
        // Cleared before diffing, so rows bound for the new list do not reuse bookmarks cached for
        // the old one.
        progressCache.clear();
        super.submitList(newItems);
    }

    @Override
    public void onBindViewHolder(final VideoDetailViewHolder holder, int position) {
        // The item is stored on the holder for the click handler and for bindProgress.
        VideoItem item = holder.item = getItem(position);
        Context context = holder.title.getContext();

        CharSequence itemDetails = item.getDisplayItemDetails();
        holder.title.setText(itemDetails);

        Glide.with(context).load(item.getPlayImageUrl()).transition(DrawableTransitionOptions.withCrossFade())
                   .into(holder.image);

        // Every bind replaces the holder's previous subscription. defer reads the cache on the main
        // thread when the subscription starts; only the repository lookup runs on the io scheduler.
        // Results arrive on the main thread because they touch views.
        ConfigRepository configRepository = ServiceLocator.getContainer().getConfigRepository();

        // Cached progress is used first; the repository is only asked when nothing is cached.
        if (holder.progressDisposable != null) {
            // CompositeDisposable.remove also disposes the old subscription, so a late result for
            // the item this holder showed before cannot overwrite the bar after recycling.
            disposables.remove(holder.progressDisposable);
        }
        // defer runs the cache lookup only when the chain is subscribed. switchIfEmpty subscribes
        // to the repository only when the cache emits nothing.
        holder.progressDisposable = Observable.defer(() -> loadCachedProgress(holder))
                                .switchIfEmpty(Observable.wrap(configRepository.getConfig(holder.item.getId(), holder.item.getGenRefId())).subscribeOn(Schedulers.io()))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new io.reactivex.observers.DisposableObserver<BookMark>() {
                                    @Override
                                    public void onNext(BookMark value) {
                                        progressCache.put(value.getVideoId(), value);
                                        bindProgress(value, holder);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure the bar is hidden and zero is stored, so a
                                        // click then reports a zero position.
                                        holder.progressBar.setVisibility(View.GONE);
                                        holder.progress = Duration.ZERO;
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
        disposables.add(holder.progressDisposable);
    }

    /**
     * Declared to throw Exception so it fits the Callable that Observable.defer takes. Emits the
     * cached bookmark or completes empty.
     */
    private ObservableSource<BookMark> loadCachedProgress(final VideoDetailViewHolder holder) throws Exception {
        BookMark bookMark = progressCache.get(holder.item.getId());
        if (bookMark != null) {
            return Observable.just(bookMark);
        }
        return Observable.empty();
    }

    /**
     * The bookmark turns the program length into a position. Example: 3600 s gives a max of
     * 3,600,000 ms; a position of 900 s gives progress 900,000, a quarter of the bar. A zero
     * position hides the bar instead.
     */
    private void bindProgress(BookMark bookmark, VideoDetailViewHolder holder) {
        Duration programDuration = Duration.ofSeconds(holder.item.getDurationInSeconds());
        Duration position = bookmark.resolvePosition(programDuration);
        holder.progress = position;
        if (position.isZero()) {
            holder.progressBar.setVisibility(View.GONE);
        } else {
            // Millisecond values are cast to int, which holds durations up to about 24 days.
            holder.progressBar.setMax((int) programDuration.toMillis());
            holder.progressBar.setProgress((int) position.toMillis());
            holder.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public VideoDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.tv_video_detail_item, parent, false);
        return new VideoDetailViewHolder(view);
    }

    public void setOnItemFocusListener(VideoDetailFocusListener listener) {
        focusListener = listener;
    }

    public void setOnItemClickListener(VideoDetailClickListener listener) {
        clickListener = listener;
    }

    /**
     * Rows are matched by getId. A row binds again when its program id, title or play image URL
     * changes.
     */
    private static final DiffUtil.ItemCallback<VideoItem> diffCallback = new DiffUtil.ItemCallback<VideoItem>() {

        @Override
        public boolean areContentsTheSame(VideoItem oldbrand, VideoItem newBrand) {
            return oldbrand.getProgramId().equals(newBrand.getProgramId())
                    && oldbrand.getTitle().equals(newBrand.getTitle())
                    && oldbrand.getPlayImageUrl().equals(newBrand.getPlayImageUrl());
        }

        @Override
        public boolean areItemsTheSame(VideoItem oldbrand, VideoItem newBrand) {
            return oldbrand.getId().equals(newBrand.getId());
        }
    };

    class VideoDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView playImage;
        TextView title;
        ProgressBar progressBar;
        VideoItem item;
        /**
         * Last position resolved for this holder; null until a bookmark or an error has been
         * handled.
         */
        Duration progress;
        Disposable progressDisposable;

        VideoDetailViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.video_detail_item_episode);
            playImage = itemView.findViewById(ViewIds.video_detail_item_play_image);
            playImage.setImageResource(DrawableRes.ic_play);
            image = itemView.findViewById(ViewIds.video_detail_item_image);
            progressBar = itemView.findViewById(ViewIds.video__detail_item_watch_progress);

            itemView.setOnClickListener(this::onItemClick);
            itemView.setOnFocusChangeListener(this::onFocusChanged);
        }

        /**
         * TRANSLATION_Z needs API 21. On focus the play icon fades in over 500 ms and the card
         * scales to 1.2x and rises to elevation 2. On losing focus the icon fades out and the card
         * returns to 1.0x and elevation 1.
         */
        @TargetApi(21)
        private void onFocusChanged(View view, boolean hasFocus) {
            float scale = 1f;
            float elevation = 1.0f;

            if (hasFocus) {
                focusListener.onItemFocused(item);
                playImage.setVisibility(View.VISIBLE);
                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(500);
                playImage.startAnimation(animation);
                scale = 1.2f;
                elevation = 2.0f;
            } else {
                Animation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(500);
                playImage.startAnimation(animation);
                playImage.setVisibility(View.INVISIBLE);
            }

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, scale),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Z, elevation));

            animator.setInterpolator(new DecelerateInterpolator(3.0f));
            animator.setAutoCancel(true);
            animator.start();
        }

        private void onItemClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder's row is no
            // longer in the adapter.
            clickListener.onItemClicked(item, progress, getAdapterPosition());
        }
    }

    public interface VideoDetailFocusListener {
        void onItemFocused(VideoItem item);
    }

    public interface VideoDetailClickListener {
        void onItemClicked(VideoItem item, Duration progressMs, int adapterPosition);
    }
}
