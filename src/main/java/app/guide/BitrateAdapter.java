/*
 * Shows a list of downloadable video bitrates, each row with a quality label, an estimated size
 * and a radio button, and reports taps to a SelectionListener. The constructor sorts the
 * VideoQuality list by value and loads the five localized classification labels. Later,
 * setBitrates collects every period's video tracks from a DownloadBitrateSelection, sorts them by
 * bitrate and refreshes the list. Each row pairs the bitrate and the quality at the same index, so
 * the two sorted lists are expected to line up.
 */
package app.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.model.videoquality.VideoQuality;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.presentation.downloads.DownloadBitrateSelection;
import com.seltetor.now.android.presentation.downloads.DownloadBitrateSelection.PeriodSelection;
import com.seltetor.now.android.presentation.downloads.DownloadBitrateSelection.BitrateOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.FileUtils;
import app.res.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import catchup.BaseItemViewHolder;

/**
 * Simple adapter for binding the list of available bitrates / qualities.
 */
public class BitrateAdapter extends RecyclerView.Adapter<BitrateAdapter.BitrateViewHolder> {

    /**
     * Receives row taps; while it is null, taps are ignored.
     */
    private BaseItemViewHolder.SelectionListener listener = null;

    /**
     * Flattened tracks from all periods in bitrate order; its size alone decides getItemCount.
     */
    private List<BitrateOption> bitrates = new ArrayList<>();

    /**
     * The same list the caller passed in, sorted in place by the constructor and read by index in
     * step with bitrates.
     */
    private List<VideoQuality> qualities;

    private String highLabel;
    private String mediumLabel;
    private String lowLabel;
    private String highestLabel;
    private String lowestLabel;

    /**
     * Size of the current selection, added to each track's size before conversion.
     */
    private long sizeBase;

    private DownloadBitrateSelection selection;

    public BitrateAdapter(Context context, List<VideoQuality> bitrates) {
        this.qualities = bitrates;
        // Collections.sort mutates the caller's list, so the caller also sees the
        // ascending-by-value order.
        Collections.sort(bitrates, (bitrate1, bitrate2) -> BitrateAdapter.compareQualities(bitrate1, bitrate2));

        // The labels are read once here and later matched case-insensitively in onBindViewHolder.
        this.lowestLabel = context.getString(StringResources.bitrate_lowest_classification);
        this.lowLabel = context.getString(StringResources.bitrate_low_classification);
        this.mediumLabel = context.getString(StringResources.bitrate_medium_classification);
        this.highLabel = context.getString(StringResources.bitrate_high_classification);
        this.highestLabel = context.getString(StringResources.bitrate_highest_classification);
    }

    private void onItemClick(BitrateViewHolder holder, View view) {
        if (listener != null) {
            listener.onItemClick(holder);
        }
    }

    @Override
    public int getItemCount() {
        if (bitrates == null) {
            return 0;
        } else {
            return bitrates.size();
        }
    }

    @Override
    public void onBindViewHolder(BitrateViewHolder holder, int position) {
        final BitrateOption bitrate = bitrates.get(position);
        holder.bitrate = bitrate;

        // Precondition: qualities needs at least as many entries as bitrates, because the position
        // comes from the bitrates list.
        String qualityLevel = qualities.get(position).getClassification();

        holder.qualityView.setText(qualityLevel);
        // Worked example: sizeBase 8,000,000 and a track size of 16,000,000 sum to 24,000,000, and
        // dividing by 8 passes 3,000,000 to formatBytes.
        holder.sizeView.setText(FileUtils.formatBytes((sizeBase + bitrate.getSize()) / 8));
        // Clicking the radio button forwards the same holder that a row tap does, so the listener
        // sees one kind of event for both.
        holder.radioButton.setOnClickListener((View view) -> onItemClick(holder, view));

        // Maps the localized classification back to a fixed code; if it matches none of the five
        // labels, level keeps whatever value the holder already had.
        if (qualityLevel.equalsIgnoreCase(this.lowestLabel)) {
            holder.level = "LOWEST";
        } else if (qualityLevel.equalsIgnoreCase(this.lowLabel)) {
            holder.level = "LOW";
        } else if (qualityLevel.equalsIgnoreCase(this.mediumLabel)) {
            holder.level = "MEDIUM";
        } else if (qualityLevel.equalsIgnoreCase(this.highLabel)) {
            holder.level = "HIGH";
        } else if (qualityLevel.equalsIgnoreCase(this.highestLabel)) {
            holder.level = "HIGHEST";
        }
    }

    @Override
    public BitrateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        int res = LayoutIds.download_video_bitrate_list_row;
        View view = inflater.inflate(res, parent, false);

        // The holder gets the listener as it is at creation time.
        return new BitrateViewHolder(view, listener);
    }

    /**
     * Tracks are appended to the existing list, and then the whole list is re-sorted and redrawn.
     */
    public void setBitrates(DownloadBitrateSelection selection) {
        this.selection = selection;
        this.sizeBase = selection.getSelectedSize();
        for (PeriodSelection group : selection.getPeriods()) {
            this.bitrates.addAll(group.getVideoTracks());
        }
        // The order is ascending, so the lowest bitrate is the first row.
        Collections.sort(bitrates,
                (BitrateOption bitrate1, BitrateOption bitrate2) -> BitrateAdapter.compareBitrates(bitrate1, bitrate2));
        notifyDataSetChanged();
    }

    private static int compareQualities(VideoQuality a, VideoQuality b) {
        // Long.compare avoids the overflow that subtracting two longs could cause.
        return Long.compare(a.getValue(), b.getValue());
    }

    private static int compareBitrates(DownloadBitrateSelection.BitrateOption a,
                                       DownloadBitrateSelection.BitrateOption b) {
        return Long.compare(a.getBitrate(), b.getBitrate());
    }

    public void setListener(BaseItemViewHolder.SelectionListener callback) {
        this.listener = callback;
    }

    /**
     * Callback for a download request, carrying the selection, a quality level string, the video
     * and a defaultSelected flag.
     */
    public interface BitrateListener {
        void onDownloadRequested(DownloadBitrateSelection bitrateSelection,
                                 String qualityLevel,
                                 VideoItem video,
                                 Boolean defaultSelected);
    }

    public class BitrateViewHolder extends BaseItemViewHolder<BitrateViewHolder> {

        TextView sizeView;
        TextView qualityView;
        RadioButton radioButton;

        /**
         * Set on each bind so a click handler can read which track the row shows.
         */
        public BitrateOption bitrate;

        public String level;

        BitrateViewHolder(View itemView, SelectionListener<BitrateViewHolder> listener) {
            super(itemView, listener);

            // The holder itself handles taps on the whole row.
            itemView.setOnClickListener(this);
            sizeView = itemView.findViewById(ViewIds.download_bitrate_size);
            qualityView = itemView.findViewById(ViewIds.download_video_bitrate_quality);
            radioButton = itemView.findViewById(ViewIds.download_video_bitrate_radio);
        }
    }
}
