package com.seltetor.now.android.ui.mobile.catchup.showpages

import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.Button
import androidx.lifecycle.LifecycleOwner
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.base.ConsumableValue
import analytics.player.TrackingSection
import app.content.BookMark
import app.content.Download
import app.injection.ServiceLocator
import app.network2.NetworkProvider
import app.playback3.LegacyPlayerListener
import app.playback3.PlayerListener
import com.google.android.exoplayer2.source.dash.DashUtil
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.seltetor.now.android.model.DownloadView
import com.seltetor.now.android.pojos.CatchupDetails
import com.seltetor.now.android.pojos.PreferenceItem
import com.seltetor.now.android.pojos.ProgramItem
import com.seltetor.now.android.pojos.VideoItem
import com.seltetor.now.android.presentation.downloads.DownloadBitrateSelection
import com.seltetor.now.android.presentation.video.exo.VideoMetadata
import com.seltetor.now.android.repositories.RepositoryProvider
import com.seltetor.now.android.repository.realm.data.EditorialGroup
import com.seltetor.now.android.repository.realm.data.EditorialItem
import io.reactivex.android.schedulers.AndroidSchedulers as Rx2AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.realm.RealmResults
import org.threeten.bp.Duration
import player.VideoPlayerPresenter
import rx.Single
import network.NetworkUtils
import resources.R
import rx.SingleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import timber.log.Timber

/**
 * State of the catch-up show page: the details of the program or video the page was opened for,
 * its watchlist, download and watch-progress state, and the "more like this" groups. The page's
 * data bindings observe the LiveData below.
 */
class ShowPagesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * What the page shows: the loaded details, the progress spinner, the error screen or the
     * content. A program (series) page shows episodes, a video page the movie layout.
     */
    data class ContentState(
        val catchUpDetails: CatchupDetails? = null,
        val isSpinnerShown: Boolean = false,
        val isErrorShown: Boolean = false,
        val isContentVisible: Boolean = false,
        val error: Throwable? = null
    ) {
        fun hasProgram(): Boolean = catchUpDetails?.program != null
    }

    private val container = ServiceLocator.getContainer()
    private val catchupRepository = container.createCatchupRepository()
    private val contentApi = container.getContentGateway()
    private val downloadRepository = container.createEventFilter()
    private val watchlistService = RepositoryProvider.getRepositoryFactory().createWatchlistRepository()
    private val settings = NetworkProvider.getSettingsStore()
    private val account = container.getAccountService()

    /** Analytics tracker: download errors and page events are reported to it. */
    val tracker: LegacyPlayerListener = container.getTrackingManager()

    private val subscriptions = CompositeSubscription()
    private val disposables = CompositeDisposable()

    val contentStateLiveData = MutableLiveData<ContentState>()

    /** Download button: icon, whether the page's video can be downloaded, whether the button acts. */
    val downloadIconLiveData = MutableLiveData<Triple<Drawable?, Boolean, Boolean>>()

    /** Download of the page's video: progress (0-100) and download state (0 when idle). */
    val progressLiveData = MutableLiveData<Pair<Int, Int>>()

    val watchButtonText = MutableLiveData<String>()

    /** Watch progress of the page's video in percent. */
    val watchProgressLiveData = MutableLiveData<Int>()

    /** Whether the page's item is on the watchlist. */
    val watchlistLiveData = MutableLiveData<Boolean>()

    /** False while a watchlist add or remove is in flight. */
    val watchlistUpdating = MutableLiveData<Boolean>(true)

    /** Set to true once a watchlist add or remove went through. */
    val watchListUpdated = MutableLiveData<Boolean>()

    val editorialGroups = MutableLiveData<List<EditorialGroup>>()

    val snackbarMessage = MutableLiveData<String>()

    /** Download failures: the error, the video and, for an episode, its program. */
    val downloadError = MutableLiveData<ConsumableValue<Triple<Throwable, VideoItem, ProgramItem?>>>()

    /** True while the page was opened from a deep link and it has not been handled. */
    val deepLinkFlag = MutableLiveData<Boolean>(false)

    private var videoId: String? = null
    private var programId: String? = null
    private var deepLink: String? = null
    private var queryOptions: PlayerListener.QueryOptions? = null

    /**
     * Reads the ids the page was opened with: "program_id" or "video_id" extras, or, for a deep
     * link, the path placeholders that the deep-link task copied into the extras.
     */
    fun handleIntent(intent: Intent, queryOptions: PlayerListener.QueryOptions?) {
        this.queryOptions = queryOptions
        programId = intent.getStringExtra("program_id")
        videoId = intent.getStringExtra("video_id")
        val isDeepLink = intent.getBooleanExtra("is_deep_link_flag", false)
        deepLinkFlag.value = isDeepLink
        deepLink = if (isDeepLink) intent.dataString else null
    }

    fun hasProgramId(): Boolean = !programId.isNullOrEmpty()

    fun isVideoDeepLink(): Boolean = deepLinkFlag.value == true && !hasProgramId()

    fun setVideoId(videoId: String?) {
        this.videoId = videoId
    }

    fun isDeepLinkValid(): Boolean = !videoId.isNullOrEmpty() || hasProgramId()

    /** The deep link that could not be opened, or null when the page was not opened by one. */
    fun failedDeepLink(): String? = if (isDeepLinkValid()) null else deepLink

    fun selectedVideoId(): String? = contentStateLiveData.value?.catchUpDetails?.video?.id ?: videoId

    /**
     * Loads the details: by video id when there is one, otherwise the latest item of the program.
     */
    fun loadDetails() {
        contentStateLiveData.value = ContentState(isSpinnerShown = true)
        val request = if (!videoId.isNullOrEmpty()) catchupRepository.getDetails(videoId) else contentApi.getCatchupInfo(programId)
        subscriptions.add(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<CatchupDetails>() {
                override fun onSuccess(details: CatchupDetails) {
                    deepLinkFlag.value = false
                    contentStateLiveData.value = ContentState(catchUpDetails = details, isContentVisible = true)
                    bindDetails(details)
                }

                override fun onError(error: Throwable) {
                    Timber.e(error, "show page details")
                    contentStateLiveData.value = ContentState(isErrorShown = true, error = error)
                }
            }))
    }

    private fun bindDetails(details: CatchupDetails) {
        watchlistLiveData.value = details.preference?.isWatchlistItem == true
        val progress = details.video?.watchProgress ?: 0
        watchProgressLiveData.value = progress
        watchButtonText.value = if (progress > 0) settings.getResume() else settings.getWatch()
        resumeState.value = Pair(progress > 0 && details.program != null, details.video?.genRefId.orEmpty())
        refreshDownloadState()
        details.video?.id?.let { loadMoreLikeThis(it) }
    }

    private fun loadMoreLikeThis(videoId: String) {
        subscriptions.add(catchupRepository.getSimilarDratanex(videoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<List<EditorialGroup>>() {
                override fun onSuccess(groups: List<EditorialGroup>) {
                    editorialGroups.value = groups
                    recommendations.value = groups.flatMap { it.items.orEmpty() }
                }

                override fun onError(error: Throwable) {
                    Timber.w(error, "more like this")
                }
            }))
    }

    fun hasMoreLikeThis(groups: List<EditorialGroup>): Boolean = groups.any { !it.items.isNullOrEmpty() }

    fun isLandscape(orientation: Int): Boolean = orientation == Configuration.ORIENTATION_LANDSCAPE

    fun isTabletLayout(): Boolean = settings.isTablet()

    fun isOnline(): Boolean = NetworkUtils.isConnected(getApplication())

    /**
     * Adds the page's item to the watchlist, or removes it when it is on it, through the
     * preference endpoint that came with the details.
     */
    fun toggleWatchList(queryOptions: PlayerListener.QueryOptions?) {
        val details = contentStateLiveData.value?.catchUpDetails ?: return
        val endpoint = details.preference?.watchlistToggleEndpoint
        val request = if (watchlistLiveData.value == true) {
            watchlistService.removeFromWatchlist(endpoint, details.video, details.program)
        } else {
            watchlistService.addToWatchlist(endpoint, details.video, details.program, queryOptions ?: this.queryOptions)
        }
        watchlistUpdating.value = false
        disposables.add(request
            .observeOn(Rx2AndroidSchedulers.mainThread())
            .subscribe({ item: PreferenceItem ->
                details.preference = item
                watchlistLiveData.value = item.isWatchlistItem
                watchlistUpdating.value = true
                watchListUpdated.value = true
            }, { error: Throwable ->
                Timber.e(error, "watchlist")
                watchlistUpdating.value = true
                snackbarMessage.value = errorMessage(error)
            }))
    }

    /** Confirmation after an add; empty after a remove, which shows no message. */
    fun watchListMessage(): String =
        if (watchlistLiveData.value == true) getApplication<Application>().getString(R.string.added_watchlist_text) else ""

    fun findDownload(videoId: String?): Download? = videoId?.let { downloadRepository.findDownload(it, account.userName) }

    fun existingDownload(): Download? = findDownload(selectedVideoId())

    fun hasCurrentDownload(): Boolean = existingDownload() != null

    fun isCurrentDownload(videoId: String?): Boolean = videoId != null && videoId == selectedVideoId()

    /** Re-reads the download of the page's video and updates the download button and progress. */
    fun refreshDownloadState() {
        val video = contentStateLiveData.value?.catchUpDetails?.video ?: return
        val download = findDownload(video.id)
        val icon = when {
            !video.isDownloadableAvailable -> R.drawable.ic_non_downloadable_circle
            download == null -> R.drawable.ic_download_circle
            download.isFailed -> R.drawable.ic_icon_download_failed
            download.isDownloadReady -> R.drawable.ic_download_completed_circle
            else -> R.drawable.ic_download_circle
        }
        val drawable = AppCompatResources.getDrawable(getApplication(), icon)
        downloadIconLiveData.value = Triple(drawable, video.isDownloadableAvailable, video.isDownloadableAvailable)
        progressLiveData.value = Pair(download?.progress?.toInt() ?: 0, download?.downloadState ?: 0)
    }

    fun resetDownloadIcon() {
        refreshDownloadState()
    }

    fun publishDownloadError(error: ConsumableValue<Triple<Throwable, VideoItem, ProgramItem?>>) {
        downloadError.value = error
    }

    fun showNoInternetState() {
        snackbarMessage.value = getApplication<Application>().getString(R.string.download_offline_message_no_internet)
    }

    fun errorMessage(throwable: Throwable): String =
        throwable.message ?: getApplication<Application>().getString(R.string.generic_error)

    /** Share title: the program's title for a series, otherwise the video's. */
    fun shareTitle(details: CatchupDetails): String = details.program?.title ?: details.video?.title.orEmpty()

    fun unsubscribe() {
        subscriptions.clear()
        cancelRefresh()
        downloadPolling?.removeAllChangeListeners()
        downloadPolling = null
    }

    /** Metadata of videos and downloads for the players and for new downloads. */
    val videoMetadataProvider = container.getSettingsStore()
    private val bookmarkService = container.createBookmarkGateway()
    private val bookmarks = HashMap<String, BookMark>()

    /** Bitrates to offer for a download: the selection, the video and whether it is an episode. */
    val bitrateSelection = MutableLiveData<ConsumableValue<Triple<DownloadBitrateSelection, VideoItem, Boolean>>>()

    /** Selected episode's download: true when its row is to be redrawn, false while its request runs. */
    val episodeDownloadState = MutableLiveData<Boolean>()

    /** A change of an episode's download: the download, its row and the episode's id. */
    val downloadEventLiveData = MutableLiveData<ConsumableValue<Triple<DownloadView?, Int, String>>>()

    /** Whether a series has an episode to resume, and that episode's genRefId. */
    val resumeState = MutableLiveData<Pair<Boolean, String>>()

    /** Set when an episode's play button is tapped, so its download row skips one redraw. */
    var shouldRefresh = false

    /** Live query of the page's video's download while one is being made. */
    var downloadPolling: RealmResults<Download>? = null
    private val episodeDownloads = ArrayList<RealmResults<Download>>()

    fun requiresVerification(): Boolean = settings.getAccountVerificationStatus() == 2

    fun bindWatchButton(button: Button, owner: LifecycleOwner) {
        watchButtonText.observe(owner) { button.text = it }
    }

    fun buildVideoMetadata(video: VideoItem?, program: ProgramItem?, section: TrackingSection): VideoMetadata? =
        video?.let { videoMetadataProvider.createForVideo(it, program, section) }

    fun buildDownloadMetadata(download: Download): VideoMetadata = downloadRepository.getVideoMetadata(download)

    /** The video's download when it is ready to play, otherwise null. */
    fun completedDownload(videoId: String?): Download? = findDownload(videoId)?.takeIf { isDownloadPlayable(it) }

    fun isDownloadPlayable(download: Download?): Boolean = download != null && download.isDownloadReady

    fun isNotDownloadable(download: Download?, video: VideoItem): Boolean = !video.isDownloadableAvailable

    fun getDownloadViews(): List<DownloadView> =
        downloadRepository.getAllDownloads().filter { it.metadata != null }.map { DownloadView(it, false) }

    /** Whether any of the downloads belongs to one of the episodes. */
    fun hasEpisodeDownloads(episodes: List<VideoItem>, downloads: List<DownloadView>): Boolean =
        downloads.any { download -> episodes.any { it.id == download.downloadPOJO?.metadata?.id } }

    /** Reports every change of the episodes' downloads with the episode's row, until cancelRefresh. */
    fun refreshDownloads() {
        val episodes = contentStateLiveData.value?.catchUpDetails?.program?.seasons?.firstOrNull()?.videos ?: return
        cancelRefresh()
        downloadRepository.stopAll()
        episodes.forEachIndexed { index, episode ->
            episodeDownloads.add(downloadRepository.queryDownloads(episode.id, account.userName).also { results ->
                results.addChangeListener { downloads ->
                    downloadEventLiveData.value = ConsumableValue(Triple(DownloadView(downloads.firstOrNull(), false), index, episode.id))
                }
            })
        }
    }

    fun cancelRefresh() {
        episodeDownloads.forEach { it.removeAllChangeListeners() }
        episodeDownloads.clear()
    }

    /** Follows the page's video's download and updates the download button until it ends. */
    fun startDownloadPolling() {
        val videoId = selectedVideoId() ?: return
        // The store's live query needs it open, as the downloads list opens it before its query.
        downloadRepository.stopAll()
        downloadPolling = downloadRepository.queryDownloads(videoId, account.userName).also { results ->
            results.addChangeListener { downloads ->
                refreshDownloadState()
                if (downloads.any { it.isDownloadReady || it.isFailed }) {
                    results.removeAllChangeListeners()
                    downloadPolling = null
                }
            }
        }
    }

    /**
     * Reads the bitrates of the video's stream and offers them for the download. isEpisode is
     * passed on to the dialog and back to downloadWithBitrate.
     */
    fun startDownload(video: VideoItem, isEpisode: Boolean) {
        val url = buildVideoMetadata(video, null, TrackingSection.DOWNLOADS)?.videoUrl ?: return
        if (isEpisode) episodeDownloadState.value = false
        subscriptions.add(Single.fromCallable {
            DownloadBitrateSelection.fromManifest(DashUtil.loadManifest(DefaultHttpDataSource.Factory().createDataSource(), Uri.parse(url)))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ selection ->
                bitrateSelection.value = ConsumableValue(Triple(selection, video, isEpisode))
            }, { error ->
                Timber.e(error, "download bitrates")
                publishDownloadError(ConsumableValue(Triple(error, video, contentStateLiveData.value?.catchUpDetails?.program)))
            }))
    }

    /** Creates the download with the chosen bitrates; polling follows it when onStartProgress is set. */
    fun downloadWithBitrate(selection: DownloadBitrateSelection, video: VideoItem, onStartProgress: Boolean) {
        val program = contentStateLiveData.value?.catchUpDetails?.program
        subscriptions.add(downloadRepository.createDownload(video, program, selection)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DownloadSubscriber(onStartProgress, this, selection, video)))
    }

    /** The server already has this download: the button shows its state again. */
    fun onDownloadAlreadyExists() {
        refreshDownloadState()
    }

    /** Reads the video's bookmark, for the resume position and the watch progress. */
    fun requestBookmark(videoId: String?) {
        val video = findVideo(videoId) ?: return
        disposables.add(bookmarkService.getConfig(video.id, video.genRefId)
            .observeOn(Rx2AndroidSchedulers.mainThread())
            .subscribe({ bookmark ->
                bookmarks[video.id] = bookmark
                if (video.id == contentStateLiveData.value?.catchUpDetails?.video?.id) {
                    watchProgressLiveData.value = getResumeProgress(video)
                }
            }, { error -> Timber.w(error, "bookmark") }))
    }

    fun refreshVideo(video: VideoItem) {
        refreshDownloadState()
        requestBookmark(video.id)
    }

    /** Where playback of the video starts: its bookmark, or the beginning. */
    fun startPosition(video: VideoItem): Duration =
        bookmarks[video.id]?.resolvePosition(Duration.ofSeconds(video.durationInSeconds.toLong())) ?: Duration.ZERO

    /** Watch progress in percent: from the bookmark when one was read, else the video's own. */
    fun getResumeProgress(video: VideoItem): Int {
        val bookmark = bookmarks[video.id] ?: return video.watchProgress
        val duration = video.durationInSeconds
        return if (duration > 0) Math.round(bookmark.timeInSeconds / duration.toFloat() * 100f) else 0
    }

    fun getWatchProgressFor(videoId: String?): Int = findVideo(videoId)?.let { getResumeProgress(it) } ?: 0

    /** Watch progress in percent that the player saved for the episode while playing it. */
    fun getPlayerWatchProgress(episode: VideoItem?): Int {
        val seconds = episode?.let { VideoPlayerPresenter.getBookmarks()[it.id]?.second } ?: return 0
        return if (episode.durationInSeconds > 0) Math.round(seconds / episode.durationInSeconds.toFloat() * 100f) else 0
    }

    /** "E" and the number, with the title after it when there is one. */
    fun formatEpisodeLabel(episode: Int, title: String?): String =
        if (title.isNullOrEmpty()) "E$episode" else "E$episode $title"

    private fun findVideo(videoId: String?): VideoItem? {
        val details = contentStateLiveData.value?.catchUpDetails ?: return null
        return details.program?.seasons?.flatMap { it.videos.orEmpty() }?.firstOrNull { it.id == videoId }
            ?: details.video?.takeIf { it.id == videoId }
    }

    fun trackButtonClick(video: VideoItem?, label: String) {
        tracker.onPlayerMessage(video?.title.orEmpty(), label, TrackingSection.CATCHUP.value)
    }

    fun trackDownloadClick(video: VideoItem?) {
        tracker.onPlayerMessage(video?.title.orEmpty(), "Download", TrackingSection.CATCHUP.value)
    }

    fun trackBitrateSelection(genRefId: String, bitrateName: String) {
        tracker.onPlayerMessage(genRefId, bitrateName, TrackingSection.DOWNLOADS.value)
    }

    fun trackEditorialEvent(action: String, label: String, details: CatchupDetails) {
        tracker.onPlayerMessage(label, action, TrackingSection.CATCHUP.value)
    }

    fun trackEditorialClick(item: EditorialItem, options: PlayerListener.QueryOptions) {
        tracker.onItemClick(item, options)
    }

    fun trackSearchClick() {
        tracker.onUrlOpen("Search")
    }

    fun release() {
        disposables.clear()
    }

    override fun onCleared() {
        subscriptions.unsubscribe()
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        /** Items of the last page's "more like this" groups, offered when a video ends. */
        @JvmStatic
        val recommendations = MutableLiveData<List<EditorialItem>>(emptyList())
    }
}
