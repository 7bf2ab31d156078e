/*
 * Builds a non-cancelable dialog for picking a video quality for a download. newInstance() packs
 * the bitrate selection, the video item and the episode flag into the fragment arguments.
 * onCreateDialog() reads them back, marks every audio track of every period selected, and fills a
 * RecyclerView through BitrateAdapter with the qualities from the settings store. The hosting
 * activity must implement BitrateAdapter.BitrateListener. A row click forwards the selection to it
 * and closes the dialog, while the Cancel button only closes it.
 */
package app.catchup.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog.Builder;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.seltetor.now.android.model.videoquality.VideoQuality;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.presentation.downloads.DownloadBitrateSelection;

import java.util.List;

import app.ads.FileUtils;
import app.guide.BitrateAdapter;
import app.res.CardThemes;
import app.res.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.network2.NetworkProvider;
import timber.log.Timber;

import catchup.BaseItemViewHolder;

/**
 * Shows a bitrate selection dialog for downloads.
 */
public class BitrateSelectionDialogFragment extends DialogFragment {

    /**
     * These are restored from the arguments in onCreateDialog(), not in newInstance(), so they are
     * only set once the dialog has been built. The row click handler reads them later.
     */
    private DownloadBitrateSelection selection;
    private VideoItem videoItem;
    private Boolean isEpisode;

    public static BitrateSelectionDialogFragment newInstance(DownloadBitrateSelection selection, VideoItem videoItem, Boolean isEpisode) {

        BitrateSelectionDialogFragment fragment = new BitrateSelectionDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable("downloadBitrateSelection", selection);
        args.putParcelable("videoItem", videoItem);
        args.putBoolean("isEpisode", isEpisode);
        fragment.setArguments(args);
        // Back press and outside taps do not close the dialog, so only a row click or Cancel
        // dismisses it.
        fragment.setCancelable(false);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Context context = getActivity();

        // This runs before anything else, so a host without the callback fails when the dialog is
        // created rather than later at the cast in the click handler.
        if (!(context instanceof BitrateAdapter.BitrateListener)) {
            throw new IllegalStateException("BitrateSelectionCallback implementation required");
        }

        selection = getArguments().getParcelable("downloadBitrateSelection");
        videoItem = getArguments().getParcelable("videoItem");
        isEpisode = getArguments().getBoolean("isEpisode");

        // The null check sits in the loop condition, so a missing selection skips the loop. Every
        // audio track in every period is preselected, so the download request carries all audio
        // tracks whichever video row is chosen.
        for (int p = 0; selection != null && p < selection.getPeriods().size(); p++) {
            DownloadBitrateSelection.PeriodSelection bg = selection.getPeriods().get(p);
            for (int a = 0; a < bg.getAudioTracks().size(); a++) {
                DownloadBitrateSelection.BitrateOption bo = bg.getAudioTracks().get(a);
                bo.setSelected(true);
            }
        }

        List<VideoQuality> qualities = NetworkProvider.INSTANCE.getSettingsStore().getVideoQualities();

        LayoutInflater inflater = LayoutInflater.from(context);
        // It is inflated with a null parent because the builder attaches the view to the dialog
        // through setView().
        View view = inflater.inflate(LayoutIds.download_video_bitrate_list, null);
        final TextView downloadDeviceStorage = (TextView) view.findViewById(ViewIds.download_free_device_storage);
        RecyclerView videoBitrateList = (RecyclerView) view.findViewById(ViewIds.video_bitrate_list);

        videoBitrateList.setLayoutManager(new LinearLayoutManager(context));
        videoBitrateList.setItemAnimator(new DefaultItemAnimator());

        final BitrateAdapter bitrateAdapter = new BitrateAdapter(context, qualities);
        bitrateAdapter.setListener(new BaseItemViewHolder.SelectionListener<BitrateAdapter.BitrateViewHolder>() {
            @Override
            public void onItemClick(BitrateAdapter.BitrateViewHolder holder) {
                Timber.d("selected bitrate %s", holder.bitrate.getBitrate());
                // Marks the clicked row selected, passes selection, level, item and episode flag
                // to the host, then calls dismiss(), the same call used by cancel.
                holder.bitrate.setSelected(true);
                ((BitrateAdapter.BitrateListener) context).onDownloadRequested(selection, holder.level, videoItem, isEpisode);
                dismiss();
            }

            @Override
            public boolean onItemLongClick(BitrateAdapter.BitrateViewHolder holder) {
                return false;
            }

        });
        // Without a selection, the adapter keeps only the qualities passed to its constructor and
        // the storage text stays as inflated.
        if (selection != null) {
            bitrateAdapter.setBitrates(selection);
            downloadDeviceStorage.setText(getString(StringResources.download_available_device_storage, FileUtils.formatBytes(selection.getBitrate())));
        }
        Timber.d("bitrate count %s", bitrateAdapter.getItemCount());

        videoBitrateList.setAdapter(bitrateAdapter);

        Builder builder = new Builder(getActivity(), CardThemes.AppCompatAlertDialogStyle);
        builder.setTitle(StringResources.download_quality);
        builder.setView(view);
        builder.setNegativeButton(getString(StringResources.cancel), (dialog, which) -> onCancelClicked(dialog, which));

        return builder.create();
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        dismiss();
    }
}
