/*
 * Handles the result of a create-download request for one video. On success it only starts polling
 * on the shared view model, and only when asked to. On error it resets the episode's download UI,
 * publishes a one-shot error, builds a Download record for the tracker, logs the failure and may
 * switch to the no-internet state.
 */
package com.seltetor.now.android.ui.mobile.catchup.showpages

import timber.log.Timber
import analytics.player.TrackingSection
import com.seltetor.now.android.pojos.VideoItem
import com.seltetor.now.android.presentation.downloads.DownloadBitrateSelection
import com.seltetor.now.android.presentation.video.exo.VideoMetadata
import com.seltetor.now.android.repository.realm.data.DownloadRepresentationKey
import com.seltetor.now.android.repository.remote.json.downloadmanager.CreateDownloadResponseDto
import app.content.Download
import app.base.ConsumableValue
import retrofit2.HttpException
import rx.SingleSubscriber

class DownloadSubscriber(
    private val shouldStartPolling: Boolean,
    private val viewModel: ShowPagesViewModel,
    private val selection: DownloadBitrateSelection,
    private val video: VideoItem
) :
        SingleSubscriber<CreateDownloadResponseDto>() {
    override fun onSuccess(response: CreateDownloadResponseDto?) {
        // The response body is ignored. When shouldStartPolling is false, a successful request
        // does nothing here.
        if (shouldStartPolling) {
            // Polling does not start again while it already follows the download.
            if (viewModel.downloadPolling != null) return
            viewModel.startDownloadPolling()
        }
    }

    override fun onError(exception: Throwable) {
        val keys: ArrayList<DownloadRepresentationKey> = selection.selectedKeys
        val download = Download()

        // This metadata is used only to fill the tracked Download record.
        val metaData: VideoMetadata? =
            viewModel.videoMetadataProvider.createForVideo(video, null, TrackingSection.DOWNLOADS)
        viewModel.episodeDownloadState.value = true
        viewModel.resetDownloadIcon()
        viewModel.publishDownloadError(ConsumableValue(Triple(exception, video, null)))
        // If no metadata can be built, the tracked record has no URL or metadata.
        if (null != metaData) {
            download.setDownloadUrl(metaData.videoUrl)
            download.setMetadata(metaData)
        }

        // An empty selection adds no keys. Otherwise every selected key is copied in order.
        if (!keys.isNullOrEmpty()) {
            for (key in keys) {
                download.keys.add(key)
            }
        }

        viewModel.tracker.onDownloadError(null, download, exception)

        Timber.e(exception, "httpException downloadVideo:")
        // Only HTTP 451 shows the no-internet state. Every other error is just logged and tracked.
        if (exception is HttpException && exception.code() == 451) {
            viewModel.showNoInternetState()
        }
    }
}
