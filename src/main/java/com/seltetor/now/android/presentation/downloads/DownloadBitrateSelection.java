/*
 * Turns a DASH manifest into per-period lists of audio and video bitrate options that a caller can
 * mark as selected, then totals the selected sizes or gathers their representation keys.
 * fromManifest walks the periods and hands each one, with its time span and index, to
 * PeriodSelection.createTrackGroup. That method builds one BitrateOption per representation, sorts
 * the options by bitrate and cuts the video list down to the configured video qualities. Options
 * start unselected and are marked through BitrateOption.setSelected before getSelectedSize or
 * getSelectedKeys are read. The Parcelable form carries the bitrate field alone.
 */
package com.seltetor.now.android.presentation.downloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltetor.now.android.model.videoquality.VideoQuality;
import com.seltetor.now.android.repository.realm.data.DownloadRepresentationKey;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

import org.threeten.bp.Duration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.network2.NetworkProvider;

import app.ads.ListSampler;

public class DownloadBitrateSelection implements Parcelable {
    /**
     * Changed only through setBitrate, and the single value written to a Parcel; fromManifest
     * leaves it at 0.
     */
    long bitrate;

    /**
     * One entry per manifest period, in manifest order. It is not written to the Parcel, so an
     * instance rebuilt by CREATOR starts with an empty list.
     */
    List<PeriodSelection> periods = new ArrayList<>();

    public DownloadBitrateSelection() {
    }

    /**
     * Builds one PeriodSelection per period, in manifest order, with every option unselected. The
     * span passed as durationSeconds runs from this period's startMs to the next period's startMs, or to the
     * manifest's own durationMs for the last period.
     */
    public static DownloadBitrateSelection fromManifest(DashManifest dash) {
        DownloadBitrateSelection selection = new DownloadBitrateSelection();
        int periodCount = dash.getPeriodCount();

        for (int i=0; i<periodCount; i++) {
            Period period = dash.getPeriod(i);
            // The loop index i is passed on as the period index that every key of this period's
            // options records.
            PeriodSelection ps = PeriodSelection.createTrackGroup(period,
                    i + 1 == periodCount
                            ? Duration.ofMillis(dash.durationMs - period.startMs)
                            : Duration.ofMillis(dash.getPeriod(i + 1).startMs - period.startMs),
                    i);
            selection.periods.add(ps);
        }

        return selection;
    }

    public long getBitrate() {
        return bitrate;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public List<PeriodSelection> getPeriods() {
        return periods;
    }

    /**
     * Adds up the size of every selected option over all periods, audio and video alike, and
     * returns 0 when nothing is selected. Each size is whole seconds times bitrate, so the total
     * is in those units.
     */
    public long getSelectedSize() {
        long total = 0;
        for (PeriodSelection periodSelection : periods) {
            for (BitrateOption option : periodSelection.audioTracks) {
                if (option.selected) {
                    total += option.size;
                }
            }

            for (BitrateOption option : periodSelection.videoTracks) {
                if (option.selected) {
                    total += option.size;
                }
            }
        }
        return total;
    }

    /**
     * Keys come out period by period, with a period's selected audio keys ahead of its selected
     * video keys; the list is empty when nothing is selected.
     */
    public ArrayList<DownloadRepresentationKey> getSelectedKeys() {
        ArrayList<DownloadRepresentationKey> keys = new ArrayList<>();
        for (PeriodSelection periodSelection : periods) {
            for (BitrateOption option : periodSelection.audioTracks) {
                if (option.selected) {
                    keys.add(option.key);
                }
            }

            for (BitrateOption option : periodSelection.videoTracks) {
                if (option.selected) {
                    keys.add(option.key);
                }
            }
        }
        return keys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only bitrate is written, and the Parcel constructor must read the same fields in the
        // same order.
        dest.writeLong(this.bitrate);
    }

    protected DownloadBitrateSelection(Parcel in) {
        this.bitrate = in.readLong();
    }

    public static final Creator<DownloadBitrateSelection> CREATOR = new Creator<DownloadBitrateSelection>() {
        @Override
        public DownloadBitrateSelection createFromParcel(Parcel source) {
            return new DownloadBitrateSelection(source);
        }

        @Override
        public DownloadBitrateSelection[] newArray(int size) {
            return new DownloadBitrateSelection[size];
        }
    };

    /**
     * Options for one manifest period. groupId copies the period's id, and each list is sorted by
     * ascending bitrate.
     */
    public static class PeriodSelection {
        String groupId;
        List<BitrateOption> audioTracks = new ArrayList<>();
        List<BitrateOption> videoTracks = new ArrayList<>();

        public List<BitrateOption> getAudioTracks() {
            return audioTracks;
        }

        public List<BitrateOption> getVideoTracks() {
            return videoTracks;
        }

        /**
         * durationSeconds is a Duration, and only its whole seconds count toward sizes, so a span
         * of 1,500 ms is priced as 1 second. Adaptation sets of any type other than audio or video
         * add nothing, and a period with neither keeps both lists empty.
         */
        private static PeriodSelection createTrackGroup(Period period, Duration durationSeconds, int index) {
            PeriodSelection group = new PeriodSelection();
            group.groupId = period.id;
            for (int i = 0; i < period.adaptationSets.size(); i++) {
                AdaptationSet adaptationSet = period.adaptationSets.get(i);
                // only audio and video content types are offered
                if (adaptationSet.type != C.TRACK_TYPE_AUDIO &&
                        adaptationSet.type != C.TRACK_TYPE_VIDEO) {
                    continue;
                }

                List<BitrateOption> tracks = new ArrayList<>();

                // j is the representation's position in the manifest. It goes into the key before
                // sorting, so the key still points at the right representation after the list is
                // reordered.
                for (int j = 0; j < adaptationSet.representations.size(); j++) {
                    Representation representation = adaptationSet.representations.get(j);

                    BitrateOption sample = new BitrateOption();
                    sample.bitrate = representation.format.bitrate;
                    sample.selected = false;
                    // e.g. getSeconds() of 60 and a bitrate of 128000 give a size of 7,680,000.
                    sample.size = durationSeconds.getSeconds() * sample.bitrate;
                    // The key records the period index, the adaptation set index i, which counts
                    // the skipped non-audio and non-video sets as well, the representation index,
                    // the track type and the bitrate.
                    sample.key = new DownloadRepresentationKey(
                            index, i, j, adaptationSet.type, representation.format.bitrate);
                    tracks.add(sample);
                }

                // Sorts by ascending bitrate. Collections.sort is stable, so options with equal
                // bitrates keep their manifest order.
                Collections.sort(tracks, new Comparator<BitrateOption>() {
                    @Override
                    public int compare(BitrateOption o1, BitrateOption o2) {
                        return Long.compare(o1.bitrate, o2.bitrate);
                    }
                });

                // The list is assigned, not appended to, so when a period has several audio or
                // several video sets, only the list built from the last set of that type remains.
                if (adaptationSet.type == C.TRACK_TYPE_AUDIO) {
                    group.audioTracks = ListSampler.sampleEvenly(tracks, 1);
                } else {
                    // The sorted list is handed over and emptied of the chosen options there,
                    // which is harmless because it is not used again afterwards.
                    group.videoTracks = selectClosestToQualities(tracks);
                }
            }

            return group;
        }

        /**
         * For each configured VideoQuality, in settings order, picks the remaining option whose
         * bitrate is nearest to the quality's value and takes it out of switches, so no option is
         * picked twice. With options 500,000, 1,000,000 and 3,000,000 and qualities 1,200,000 then
         * 1,100,000, the first pick is 1,000,000 and the second is 500,000 (a difference of
         * 600,000 against 1,900,000). The result holds at most as many options as there are
         * qualities and is ordered by quality, not by bitrate.
         */
        private static List<BitrateOption> selectClosestToQualities(List<BitrateOption> switches) {
            List<VideoQuality> videoQualities = NetworkProvider.INSTANCE.getSettingsStore().getVideoQualities();
            List<BitrateOption> keepItems = new ArrayList<>();

            for (VideoQuality vq : videoQualities) {
                long value = vq.getValue();
                long smallestDiff = Long.MAX_VALUE;
                int smallestDiffIndex = Integer.MIN_VALUE;
                for (int i=0; i<switches.size(); i++) {
                    long diff = Math.abs(switches.get(i).bitrate - value);
                    // A strict comparison keeps the earliest index on a tie, which on the
                    // ascending list is the lower bitrate.
                    if (diff < smallestDiff) {
                        smallestDiffIndex = i;
                        smallestDiff = diff;
                    }
                }

                // The index stays at Integer.MIN_VALUE only when switches is already empty, and
                // then that quality adds nothing.
                if (smallestDiffIndex != Integer.MIN_VALUE) {
                    keepItems.add(switches.get(smallestDiffIndex));
                    switches.remove(smallestDiffIndex);
                }
            }
            return keepItems;
        }
    }

    /**
     * A single representation choice. size is whole seconds times bitrate, selected starts false,
     * and key locates the representation in the manifest.
     */
    public static class BitrateOption {
        boolean selected;
        long size;
        long bitrate;

        DownloadRepresentationKey key;

        public long getBitrate() {
            return bitrate;
        }

        public long getSize() {
            return size;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
