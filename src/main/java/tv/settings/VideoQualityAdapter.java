/*
 * Lists video quality options, each row showing a title, a subtitle and a check mark. The check
 * mark goes on the row whose classification matches the quality held in the settings store. Each
 * row's numeric value is set as a Long tag on its title view. Listeners are set after construction
 * and captured into each holder when it is created. Focus scales the row and reveals its
 * description.
 */
package tv.settings;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import app.network2.NetworkProvider;
import app.resources7.LayoutIds;
import app.resources7.ViewIds;

import catchup.BaseItemViewHolder;

import com.seltetor.now.android.model.videoquality.VideoQuality;

public class VideoQualityAdapter extends ListAdapter<VideoQuality, VideoQualityAdapter.VideoQualityViewHolder> {

    private static final DiffUtil.ItemCallback<VideoQuality> DIFF_CALLBACK = new DiffUtil.ItemCallback<VideoQuality>() {
        @Override
        public boolean areContentsTheSame(VideoQuality oldItem, VideoQuality newItem) {
            // Contents never match, so every row kept across a list update is rebound, which
            // re-reads the stored quality for the check mark.
            return false;
        }

        @Override
        public boolean areItemsTheSame(VideoQuality oldItem, VideoQuality newItem) {
            // Titles identify rows.
            return oldItem.getTitle().equals(newItem.getTitle());
        }
    };

    /**
     * Captured when each holder is created, so a listener must be set before rows are created to
     * reach them.
     */
    private BaseItemViewHolder.SelectionListener<VideoQualityViewHolder> clickListener;
    private View.OnFocusChangeListener focusListener;

    @Override
    public void onBindViewHolder(VideoQualityViewHolder holder, int position) {
        // Read from the store on every bind, so after the stored quality changes, notifying the
        // adapter is enough to move the check mark.
        VideoQuality currentQuality = NetworkProvider.INSTANCE.getSettingsStore().getCurrentVideoQuality();
        VideoQuality videoQuality = getItem(position);
        holder.titleText.setText(videoQuality.getTitle());
        holder.descriptionText.setText(videoQuality.getSubtitle());
        long tag = videoQuality.getValue();
        holder.titleText.setTag(tag);

        // With no stored quality, the check icon keeps whatever visibility the recycled row last
        // had.
        if (currentQuality != null) {
            // Matching is by classification, not by title or value.
            boolean isCurrentQuality = currentQuality.getClassification().equals(videoQuality.getClassification());
            holder.checkIcon.setVisibility(isCurrentQuality ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public VideoQualityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(LayoutIds.tv_settings_video_quality_list_row, parent, false);
        return new VideoQualityViewHolder(view, clickListener, focusListener);
    }

    VideoQualityAdapter() {
        super(DIFF_CALLBACK);
    }


    public void setOnItemFocusChangeListener(View.OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    public void setOnItemClickListener(BaseItemViewHolder.SelectionListener<VideoQualityViewHolder> listener) {
        this.clickListener = listener;
    }

    /**
     * Declared static, so the focus listener is handed in at creation rather than read from the
     * adapter.
     */
    static class VideoQualityViewHolder extends BaseItemViewHolder<VideoQualityViewHolder> {

        TextView titleText;
        private TextView descriptionText;
        private ImageView checkIcon;

        private VideoQualityViewHolder(View itemView, SelectionListener<VideoQualityViewHolder> listener,
                                       View.OnFocusChangeListener focusListener) {
            super(itemView, listener);
            titleText = itemView.findViewById(ViewIds.settings_video_quality_name);
            descriptionText = itemView.findViewById(ViewIds.settings_video_quality_description);
            checkIcon = itemView.findViewById(ViewIds.settings_video_quality_check);
            itemView.setOnClickListener(VideoQualityViewHolder.this);
            itemView.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChange(focusListener, v, hasFocus));
        }

        private void onItemFocusChange(View.OnFocusChangeListener focusListener, View view, boolean hasFocus) {
            animateFocus(hasFocus);
            if (focusListener != null) {
                focusListener.onFocusChange(view, hasFocus);
            }
        }

        private void animateFocus(boolean hasFocus) {
            // Focused rows scale to 1.2 with a bold title and visible description; unfocused rows
            // return to 1.0 with the description hidden.
            float newScale = hasFocus ? 1.2f : 1.0f;
            titleText.setTypeface(hasFocus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            descriptionText.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, newScale);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, newScale);
            // A single target value makes the animator start from the row's current scale, so an
            // interrupted scale continues from where it stopped.
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(itemView, scaleX, scaleY);
            animator.setInterpolator(new DecelerateInterpolator(3));
            animator.start();
        }
    }
}
