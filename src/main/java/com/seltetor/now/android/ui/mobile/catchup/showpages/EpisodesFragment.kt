package com.seltetor.now.android.ui.mobile.catchup.showpages

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.config.EpisodesAdapter
import com.seltetor.now.android.model.DownloadView
import com.seltetor.now.android.pojos.VideoItem
import com.seltetor.now.android.ui.mobile.downloads.DownloadsActivity
import app.content.Download
import app.binding.EpisodesFragmentBinding
import fr.castorflex.android.circularprogressbar.CircularProgressBar
import player.VideoPlayerPresenter
import timber.log.Timber
import ui.R
import app.ads.ShareUtils

class EpisodesFragment : Fragment() {

    private lateinit var binding: EpisodesFragmentBinding

    private lateinit var episodesRecyclerView: RecyclerView
    /**
     * Filled from the arguments in both onCreate and onViewCreated, and cleared in onDestroyView.
     * While it is null, refreshEpisodes and observeDownloads do nothing.
     */
    private var episodesList: List<VideoItem>? = null
    private lateinit var viewModel: ShowPagesViewModel
    /**
     * The episode last tapped for play or download, or the one sent by the broadcast.
     * refreshDownloadItem compares its id to decide whether to skip a row refresh once.
     */
    private var selectedEpisode: VideoItem? = null
    /**
     * Maps an episode id to its download. syncDownloads and clearStaleDownloads use it to find
     * which rows need redrawing when downloads appear or vanish.
     */
    private val downloadCache = HashMap<String, DownloadView?>()
    /**
     * Built on first access, in onViewCreated. Because the delegate holds one instance per
     * fragment, the list captured here stays in use after the view is recreated, even though
     * episodesList itself is reloaded.
     */
    private val adapter: EpisodesAdapter by lazy {
        EpisodesAdapter(
            lifecycleScope, episodesList ?: emptyList(),
            ::shareEpisodeContent,
            ::getWatchProgress,
            ::calculateWatchProgress,
            ::getDownloadState,
            ::isVideoDownloadable,
            ::onDownloadIconClick,
            ::showPagesEpisodeWatchClick
        )
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The cast needs the extra to be a VideoItem; any other value throws a
            // ClassCastException here.
            selectedEpisode = intent.getSerializableExtra(PARAM_EPISODE) as VideoItem
            updateAllWatchProgress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            episodesList = it.getParcelableArrayList<VideoItem>(ARGS_EPISODES)
        }

        // Registered in onCreate and unregistered in onDestroy, so the receiver outlives the view
        // and can fire while no view exists.
        val mMessageReceiver: BroadcastReceiver = receiver
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(mMessageReceiver, IntentFilter("pip-exit-broadcast"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EpisodesFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onViewCreated reads the list from the arguments again, so a recreated view gets it back.
        episodesList = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with refreshEpisodes in onResume: refreshing stops while the fragment is paused
        // and restarts when it resumes.
        viewModel.cancelRefresh()
    }

    override fun onResume() {
        super.onResume()
        // refreshEpisodes repeats this call once the download state has been synced.
        updateAllWatchProgress()
        refreshEpisodes()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            episodesList = it.getParcelableArrayList<VideoItem>(ARGS_EPISODES)
        }
        initViewModel()
        observeDownloads()
        observeEpisodeChanges()
        episodesRecyclerView = binding.recyclerView
        episodesRecyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        episodesRecyclerView.adapter = adapter
    }

    /**
     * Adds each download under its metadata id unless that id is already present, so the first
     * entry for an id wins. For example, downloads [A, B] with A already cached adds only B.
     */
    private fun cacheDownloads(downloads: List<DownloadView>) {
        for (index in downloads.indices) {
            if (!downloadCache.keys.contains(downloads[index]?.downloadPOJO?.metadata?.id)) {
                // Every download must carry downloadPOJO and metadata; the !! throws a
                // NullPointerException otherwise.
                downloadCache[downloads[index]?.downloadPOJO?.metadata!!.id] = downloads[index]
            }
        }
    }

    /**
     * Redraws the row only when the download is ready, failed or paused. A null download does
     * nothing.
     */
    private fun refreshDownloadItem(download: Download?, index: Int) {
        if (download?.isDownloadReady == true || download?.isFailed == true || download?.isPaused == true) {
            // shouldRefresh is true only after a play tap (false after a download tap). It makes
            // the next refresh for the selected episode be consumed once instead of redrawing the
            // row.
            if (viewModel.shouldRefresh && selectedEpisode?.id == download?.metadata?.id) {
                viewModel.shouldRefresh = false
                return
            }
            adapter.notifyItemChanged(index)
        }
    }

    private fun getDownloadState(episode: VideoItem): Download? {
        return viewModel.findDownload(episode.id)
    }

    /**
     * Runs after cacheDownloads. downloadCacheSize is the size of the ViewModel's current download
     * list, not of the cache.
     */
    private fun syncDownloads(episodes: List<VideoItem>, downloadCacheSize: Int) {
        clearStaleDownloads(episodes, downloadCacheSize)

        if (downloadCache.size > 0) {
            for (index in episodes.indices) {
                if (downloadCache.keys.contains(episodes[index].id)) {
                    val download =
                        viewModel.findDownload(episodes[index].id)
                    // The download is gone from the ViewModel, so its cache entry is dropped and
                    // the row is redrawn without it. The call below then does nothing, because the
                    // download is null.
                    if (download == null) {
                        downloadCache.remove(episodes[index].id)
                        adapter.notifyItemChanged(index)
                    }
                    refreshDownloadItem(download, index)
                }
            }
        }
    }


    /**
     * Handles the case where every download has disappeared. With cache {A, B} and zero current
     * downloads, the rows for A and B are redrawn and the cache is emptied. With a cache size
     * above zero nothing happens.
     */
    private fun clearStaleDownloads(episodes: List<VideoItem>, downloadCacheSize: Int) {
        if (downloadCacheSize == 0) {
            if (downloadCache.size > 0) {
                for (index in episodes.indices) {
                    if (downloadCache.keys.contains(episodes[index].id)) {
                        adapter.notifyItemChanged(index)
                    }
                }
                downloadCache.clear()
            }
        }
    }

    /**
     * Order matters: the cache is filled from the current downloads before syncDownloads compares
     * it against the ViewModel.
     */
    private fun refreshEpisodes() {
        val downloads = viewModel.getDownloadViews()
        cacheDownloads(downloads)
        episodesList?.let { episodes ->
            syncDownloads(episodes, downloads.size)
            updateAllWatchProgress()
            // The ViewModel's download refresh is triggered only when there are downloads and
            // hasEpisodeDownloads reports a match for this list.
            if (downloads.isNotEmpty() && viewModel.hasEpisodeDownloads(episodes, downloads)) {
                viewModel.refreshDownloads()
            }
        }
    }

    private fun getWatchProgress(episode: VideoItem): Int {
        return viewModel.getWatchProgressFor(episode.id)
    }

    private fun isVideoDownloadable(download: Download?, video: VideoItem): Boolean {
        return viewModel.isNotDownloadable(download, video)
    }

    /**
     * Looks up the row by stable item id. Rows that are not bound to a view give a null view, and
     * then nothing changes.
     */
    private fun showWatchProgress(position: Int, recyclerViewPosition: Int) {
        val adapter = adapter ?: return
        val childViewAtPosition: View? = episodesRecyclerView.findViewHolderForItemId(
            adapter.getItemId(recyclerViewPosition)
        )?.itemView

        val watchedTag = childViewAtPosition?.findViewById<ViewGroup>(R.id.show_pages_watched_tag)
        watchedTag?.visibility = View.GONE
        val progressBar =
            childViewAtPosition?.findViewById<ProgressBar>(R.id.show_pages_episode_watch_progress_bar)
        progressBar?.progress = position
    }

    /**
     * Marks the row as fully watched: the tag is shown and the bar is set to 100.
     */
    private fun showWatched(recyclerViewPosition: Int) {
        val adapter = adapter ?: return
        val childViewAtPosition: View? = episodesRecyclerView.findViewHolderForItemId(
            adapter.getItemId(recyclerViewPosition)
        )?.itemView

        val watchedTag = childViewAtPosition?.findViewById<ViewGroup>(R.id.show_pages_watched_tag)
        watchedTag?.visibility = View.VISIBLE
        val progressBar =
            childViewAtPosition?.findViewById<ProgressBar>(R.id.show_pages_episode_watch_progress_bar)
        progressBar?.progress = 100
    }

    /**
     * Resets the row so that neither the tag nor the bar is visible.
     */
    private fun hideWatchProgress(recyclerViewPosition: Int) {
        val adapter = adapter ?: return
        val childViewAtPosition: View? = episodesRecyclerView.findViewHolderForItemId(
            adapter.getItemId(recyclerViewPosition)
        )?.itemView

        val watchedTag = childViewAtPosition?.findViewById<ViewGroup>(R.id.show_pages_watched_tag)
        watchedTag?.visibility = View.GONE
        val progressBar =
            childViewAtPosition?.findViewById<ProgressBar>(R.id.show_pages_episode_watch_progress_bar)
        progressBar?.progress = 0
        progressBar?.visibility = View.GONE
    }

    /**
     * position is a watch percentage and recyclerViewPosition is an adapter index. The method
     * returns early when the index is null or out of range, or when no rows are attached.
     */
    private fun updateWatchProgress(position: Int, recyclerViewPosition: Int?) {
        try {
            // childCount counts attached row views, not items, so the position is checked
            // against the adapter's item count.
            val listCount = episodesRecyclerView.childCount
            if (recyclerViewPosition == null || listCount <= 0 || recyclerViewPosition >= adapter.itemCount) {
                return
            }

            val adapter = adapter ?: return
            val childViewAtPosition =
                episodesRecyclerView.findViewHolderForItemId(adapter.getItemId(recyclerViewPosition))?.itemView

            val watchedTag = childViewAtPosition?.findViewById<ViewGroup>(R.id.show_pages_watched_tag)
            val progressBar =
                childViewAtPosition?.findViewById<ProgressBar>(R.id.show_pages_episode_watch_progress_bar)
            // Changes are made only when the row is on screen and has both views. Examples: 95
            // shows the watched tag with the bar at 100, 40 sets the bar to 40, and 0 or below
            // hides both views.
            if (position > 0 && progressBar != null && watchedTag != null) {
                // From 93% on the episode is shown as watched
                if (position in 93..100) {
                    showWatched(recyclerViewPosition)
                } else {
                    showWatchProgress(position, recyclerViewPosition)
                }
                progressBar.visibility = View.VISIBLE
            } else if (progressBar != null && watchedTag != null) {
                hideWatchProgress(recyclerViewPosition)
            }
        } catch (ex: IndexOutOfBoundsException) {
            Timber.e(ex)
        }
    }

    /**
     * Passed to the adapter as the resume-progress source; the ViewModel computes the value from
     * the video.
     */
    private fun calculateWatchProgress(video: VideoItem): Int {
        return viewModel.getResumeProgress(video)
    }

    /**
     * The share title is built from two nested string resources, and the episode id is passed as
     * text. The click is then tracked under the "Share" label.
     */
    private fun shareEpisodeContent(episode: VideoItem) {
        var text = ShareUtils.buildShareText(
            requireContext(),
            getString(
                R.string.show_pages_share_title,
                buildEpisodeShareText(episode)
            ),
            (episode.id).toString(),
            null
        )
        ShareUtils.shareText(requireContext(), text, episode.title)
        viewModel.trackButtonClick(episode, EVENT_SHARE_LABEL)
    }

    /**
     * The episode label comes from the ViewModel's formatting of the episode number and title.
     */
    private fun buildEpisodeShareText(episode: VideoItem): String {
        return getString(
            R.string.show_pages_tv_show_share_button_text, episode.displayTitle, episode.seasonNumber,
            viewModel.formatEpisodeLabel(episode.episode, episode.title)
        )
    }

    /**
     * i is the adapter position. Both parts of the shared selection are overwritten before the
     * lookup.
     */
    private fun onDownloadIconClick(v: VideoItem, i: Int): Download? {
        viewModel.shouldRefresh = false
        selectedEpisode = v
        selection = selection.copy(first = i)
        selection = selection.copy(second = v)
        viewModel.trackDownloadClick(v)

        var download = viewModel.findDownload(v.id)

        // An existing download opens DownloadsActivity and is returned. Otherwise a new download
        // is started and null is returned to the adapter.
        return if (download != null) {
            startActivity(Intent(requireContext(), DownloadsActivity::class.java))
            download
        } else {
            viewModel.startDownload(v, true)
            null
        }
    }

    private fun showPagesEpisodeWatchClick(v: VideoItem, i: Int) { // "Play Icon"
        // Arms the one-time skip in refreshDownloadItem for this episode's next ready, failed or
        // paused event.
        viewModel.shouldRefresh = true
        viewModel.trackButtonClick(v, FIREBASE_EVENT_LABEL_WATCH_ICON)

        // The selection is recorded even when playback is skipped because catchUpDetails is null.
        // The host must be a ShowPagesActivity, or the cast throws.
        selectedEpisode = v
        selection = selection.copy(first = i)
        selection = selection.copy(second = v)
        (requireActivity() as ShowPagesActivity).playVideo(
            viewModel.contentStateLiveData.value?.catchUpDetails ?: return,
            v
        )
    }

    /**
     * Scoped to the activity, so this fragment and its host share one ViewModel. It throws when
     * the fragment has no activity.
     */
    private fun initViewModel() {
        viewModel = activity?.let {
            ViewModelProvider(it).get(
                ShowPagesViewModel::class.java
            )
        } ?: throw Exception("Invalid Activity")
    }

    private fun observeDownloads() {
        // Each event is a triple: download, adapter position, episode id. A null event, or one
        // whose take() returns null, is ignored.
        viewModel.downloadEventLiveData.observe(viewLifecycleOwner) { event ->
            val (first, second, third) = event?.take() ?: return@observe
            episodesList?.let {
                if (!downloadCache.keys.contains(first?.downloadPOJO?.metadata?.id)) {
                    downloadCache[third] = first
                }

                first?.downloadPOJO?.let {
                    // Only a paused download that has not failed leaves the row alone. A failed
                    // download, or any download that is not paused, redraws the row at the given
                    // position.
                    if (!it.isPaused || it.isFailed) {
                        adapter.notifyItemChanged(second)
                    }
                }
            }
        }
    }

    /**
     * Observes the selected episode's state and either refreshes its row
     * or shows its download progress in place of the download button.
     */
    private fun observeEpisodeChanges() {
        // The value must not be null, because add!! throws. true redraws the selected row, and
        // false replaces its download button with the circular spinner.
        viewModel.episodeDownloadState
                .observe(viewLifecycleOwner, Observer { add: Boolean? ->
                    if (add!!) {
                        // selectedEpisodeIndex stays -1 in this class, so this check means a row
                        // has been selected.
                        if (selection.first != selectedEpisodeIndex) {
                            adapter.notifyItemChanged(selection.first)
                            return@Observer
                        }
                    }

                    if (selection.first != selectedEpisodeIndex) {
                        adapter?.let { adapter ->
                            try {
                                val listCount = episodesRecyclerView.childCount
                                val childViewAtPosition = episodesRecyclerView.findViewHolderForItemId(
                                    adapter.getItemId(selection.first))
                                        ?.itemView

                                val downloadButton = childViewAtPosition?.findViewById<ImageView>(R.id.show_pages_episode_download_button)
                                val downloadProgressBar = childViewAtPosition?.findViewById<CircularProgressBar>(R.id.episode_item_download_circular_progress)

                                // The views are swapped only when rows are attached, the index is
                                // within the item count and the row has its button.
                                if (listCount > 0 && selection.first < adapter.itemCount && downloadButton != null) {
                                    downloadButton.visibility = View.GONE
                                    downloadProgressBar?.visibility = View.VISIBLE
                                }
                            } catch (ex: IndexOutOfBoundsException) {
                                Timber.e(ex)
                            }
                        }
                    }
                })
    }

    /**
     * Uses the first season's video list. An empty season list makes first() throw a
     * NoSuchElementException, which the catch logs.
     */
    private fun updateAllWatchProgress() {
        try {
            val items = viewModel.contentStateLiveData.value
                    ?.catchUpDetails
                    ?.program
                    ?.seasons
                    ?.first()
                    ?.videos

            // Runs only after a row has been selected and only while the selected video is in that
            // list.
            if (selectedEpisodeIndex != selection.first) {
                if (items != null && items.contains(selection.second)) {
                    val localOfflineList = VideoPlayerPresenter.getBookmarks()
                    for (bookmark in localOfflineList.entries) {
                        // Bookmarks are matched to episodes by id. A bookmark with no matching
                        // episode is skipped, though its progress is still requested with a null
                        // episode.
                        val episode = items.firstOrNull { v -> v.id == bookmark.key }
                        val position = viewModel.getPlayerWatchProgress(episode)
                        if (episode != null) {
                            // The index in the first season's list is used as the adapter
                            // position.
                            updateWatchProgress(position, items.indexOf(episode))
                        }
                    }
                }
            }
        } catch (ex: NoSuchElementException) {
            Timber.e(ex)
        }
    }

    companion object {

        private const val ARGS_EPISODES = "arg_episodes"
        private const val EVENT_SHARE_LABEL = "Share"
        private const val FIREBASE_EVENT_LABEL_WATCH_ICON = "Play Icon"
        private const val PARAM_EPISODE = "videoItem"

        /**
         * Puts the episodes in the arguments bundle under ARGS_EPISODES, where onCreate and
         * onViewCreated read them back.
         */
        fun newInstance(
            episodes: ArrayList<VideoItem>
        ): EpisodesFragment {
            val args = Bundle()
            args.putParcelableArrayList(ARGS_EPISODES, episodes)
            val fragment = EpisodesFragment()
            fragment.arguments = args
            return fragment
        }

        private var selectedEpisodeIndex = -1

        /**
         * Holds the adapter index and video of the last tapped row, with (-1, null) meaning none.
         * Being in the companion, it survives fragment instances and is shared by all of them.
         */
        var selection: Pair<Int, VideoItem?> = Pair(-1, null)
    }

}
