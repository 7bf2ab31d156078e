/*
 * Binds a fixed list of video episodes into RecyclerView rows, each with a thumbnail, detail
 * texts, a watch progress bar, a download control and an expandable section. Every bind launches a
 * coroutine on the given scope that awaits the suspend callbacks for download and watch state and
 * then sets the row's views. Click listeners are attached right away, outside that coroutine.
 * Expansion follows a single selectedPosition, and a row click rebinds both the old and new
 * expanded rows. Download, play, share and expand clicks pass the item and its position to the
 * caller's suspend callbacks, so the adapter keeps no download or playback state of its own.
 */
package app.config

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.EpisodeItemBinding
import app.content.Download
import app.resources3.DrawableIds
import app.video.format.VideoFormatter
import com.bumptech.glide.Glide
import com.seltetor.now.android.pojos.VideoItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * All callbacks are suspend functions, and they are only invoked from coroutines launched on
 * lifecycleScope. videoItemList is indexed by adapter position, so its order and size must match
 * what getItemCount reports.
 */
class EpisodesAdapter(
    private val lifecycleScope: CoroutineScope,
    private val videoItemList: List<VideoItem>,
    val shareEpisodeContent: suspend (VideoItem) -> Unit,
    private val getWatchProgress: suspend (VideoItem) -> Int,
    private val calculateWatchProgress: suspend (VideoItem) -> Int,
    private val getDownloadState: suspend (VideoItem) -> Download?,
    private val isVideoDownloadable: suspend (Download?, VideoItem) -> Boolean,
    val onDownloadIconClick: suspend (VideoItem, Int) -> Download?,
    val showPagesEpisodeWatchClick: suspend (VideoItem, Int) -> Unit
) : RecyclerView.Adapter<EpisodesAdapter.EpisodeViewHolder>() {

    /**
     * Holds the row's bindings plus bindJob, the coroutine filling this holder from its latest
     * bind. bindItem cancels it before starting a new one, so a recycled holder is not updated
     * with data for an item it no longer shows.
     */
    class EpisodeViewHolder(val binding: EpisodeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var bindJob: Job? = null
    }

    /**
     * Position that onBindViewHolder renders expanded; NO_POSITION means every row binds
     * collapsed. It is changed only in onItemClick.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION
    /**
     * Last position bound in the expanded state, set by updateExpandedState. onItemClick rebinds
     * it so the previously open row collapses when another row is selected.
     */
    private var expandedPosition: Int = RecyclerView.NO_POSITION

    // From 93% on an episode counts as watched
    private val watchedProgressRange = 93..100

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = EpisodeItemBinding.inflate(layoutInflater, parent, false)
        return EpisodeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        // A row is expanded only when its position equals selectedPosition, so rebinding after a
        // click recomputes expansion for each affected row.
        val expanded = position == selectedPosition
        val videoItem = videoItemList[position]

        bindItem(holder, videoItem, expanded)
    }

    private fun bindItem(
        holder: EpisodeViewHolder,
        videoItem: VideoItem,
        expanded: Boolean
    ) {
        // Stops the previous item's pending suspend calls from writing into this holder after it
        // has been recycled.
        holder.bindJob?.cancel()
        // Download state is resolved first and watch progress last, and each suspend call can
        // delay the views after it. The position passed to updateExpandedState is read when the
        // coroutine reaches that step, not at bind time.
        holder.bindJob = lifecycleScope.launch {
            updateDownloadState(holder, videoItem)
            setDetailTexts(holder, expanded, videoItem)
            loadThumbnail(holder, videoItem)
            updateExpandedState(holder, expanded, holder.absoluteAdapterPosition)
            setWatchProgress(holder, videoItem)
        }

        // Listeners are set synchronously, outside the job, so they exist before any suspend data
        // arrives. The play, share and item listeners capture the position as read here, while the
        // download listeners read it again at click time.
        setItemClickListener(holder, expanded, holder.absoluteAdapterPosition)
        setPlayButtonClickListener(holder, holder.absoluteAdapterPosition)
        setDownloadButtonClickListener(holder)
        setDownloadStateClickListener(holder)

        setShareContentButtonClickListener(holder, holder.absoluteAdapterPosition)
    }

    private fun setDownloadButtonClickListener(holder: EpisodeViewHolder) {
        holder.binding.downloadButton.setOnClickListener {
            onDownloadButtonClick(holder, it)
        }
    }

    private fun EpisodesAdapter.setDownloadIndicatorVisibility(
        holder: EpisodeViewHolder,
        download: Download?
    ) {
        // Shows the circular progress only when the click callback returned no Download, and hides
        // it otherwise.
        holder.binding.downloadCircularProgress.visibility =
            if (download != null) View.GONE else View.VISIBLE
    }

    private fun EpisodesAdapter.onDownloadButtonClick(holder: EpisodeViewHolder, it: View) {
        lifecycleScope.launch {
            // Position is read at click time, so the item matches where the row sits now rather
            // than where it was when bound.
            val download =
                onDownloadIconClick(videoItemList[holder.absoluteAdapterPosition], holder.absoluteAdapterPosition)
            // The download button stays visible only if the callback returned a Download. A null
            // result hides it and, through setDownloadIndicatorVisibility, shows the circular
            // progress instead.
            holder.binding.downloadButton.visibility =
                if (download != null) View.VISIBLE else View.GONE
            setDownloadIndicatorVisibility(holder, download)
        }
    }

    private suspend fun updateDownloadState(holder: EpisodeViewHolder, videoItem: VideoItem) {
        // When this check returns true, the download lookup is skipped: the row shows the
        // non-downloadable icon and the button is disabled. It is called with a null Download,
        // before getDownloadState runs.
        if (isVideoDownloadable.invoke(null, videoItem)) {
            showNotDownloadableState(holder)
            return
        }

        // Re-enables the button that showNotDownloadableState may have disabled when this holder
        // last showed another item.
        holder.binding.downloadButton.isEnabled = true
        val download = getDownloadState(videoItem)
        if (download != null) {
            // Maps the integer download state to one layout. For example, state 2 with progress
            // 47.6 shows the downloading layout with the bar at 48, and codes with no branch, such
            // as 3, fall to the download-available layout.
            when (download.downloadState) {
                0 -> {
                    showPlayOnlyState(holder)
                }

                1 -> {
                    showPlayingState(holder)
                    holder.binding.downloadProgressBar.progress = download.progress.roundToInt()
                }

                2 -> {
                    showDownloadingState(holder)
                    holder.binding.downloadProgressBar.progress = download.progress.roundToInt()
                }

                4 -> {
                    showDownloadFailedState(holder)
                }

                5 -> {
                    // For state 5 the license state decides: 0 to 2 show completed and 3 shows
                    // failed. Any other value leaves the download views as the previous bind set
                    // them.
                    when (download.licenseState) {
                        0, 1, 2 -> {
                            showDownloadCompletedState(holder)
                        }

                        3 -> {
                            showDownloadFailedState(holder)
                        }
                    }
                }

                6 -> {
                    showDownloadRetryState(holder)
                }

                else -> {
                    showDownloadAvailableState(holder)
                }
            }
        } else {
            showDownloadAvailableState(holder)
        }
    }
    
    /**
     * Count comes straight from the constructor list, which this adapter never changes.
     */
    override fun getItemCount() = videoItemList.size

    private fun setDownloadStateClickListener(holder: EpisodeViewHolder) {
        // One listener is shared by the pause, resume, progress and queue views. Each forwards to
        // onDownloadIconClick and, unlike the download button, ignores the returned Download, so
        // the views change only on a later bind.
        val listener = View.OnClickListener {
            onDownloadStateClick(holder, it)
        }
        holder.binding.pauseImageView.setOnClickListener(listener)
        holder.binding.resumeImageView.setOnClickListener(listener)
        holder.binding.downloadProgressBar.setOnClickListener(listener)
        holder.binding.downloadQueue.setOnClickListener(listener)
    }

    private fun EpisodesAdapter.onDownloadStateClick(holder: EpisodeViewHolder, it: View) {
        lifecycleScope.launch {
            onDownloadIconClick(videoItemList[holder.absoluteAdapterPosition], holder.absoluteAdapterPosition)
        }
    }

    private fun EpisodesAdapter.onItemClick(
        expanded: Boolean, absoluteAdapterPosition: Int, it: View?
    ) {
        lifecycleScope.launch {
            // Clicking an expanded row clears the selection, and clicking any other row selects
            // it. Example: with row 2 open, tapping row 5 gives selectedPosition 5, then rows 2
            // and 5 rebind, with 2 collapsed and 5 expanded.
            selectedPosition = if (expanded) {
                RecyclerView.NO_POSITION
            } else {
                absoluteAdapterPosition
            }
            // expandedPosition is rebound first so the previously open row collapses, and the
            // clicked row is rebound second.
            notifyItemChanged(expandedPosition)
            notifyItemChanged(absoluteAdapterPosition)
        }
    }

    private fun EpisodesAdapter.setPlayButtonClickListener(
        holder: EpisodeViewHolder, absoluteAdapterPosition: Int
    ) {
        val listener = View.OnClickListener {
            onPlayButtonClick(absoluteAdapterPosition, holder, it)
        }
        holder.binding.playButton.setOnClickListener(listener)
        holder.binding.expandedPlayButton.setOnClickListener(listener)
        holder.binding.poster.setOnClickListener(listener)
    }

    private fun EpisodesAdapter.onPlayButtonClick(
        absoluteAdapterPosition: Int, holder: EpisodeViewHolder, it: View?
    ) {
        lifecycleScope.launch {
            val videoItem = videoItemList[absoluteAdapterPosition]
            // Copies the bar's shown progress into the item before the callback runs. Since
            // applyWatchProgress shows 100 for any value from 93 up, a fetched 95 reaches the
            // callback as 100.
            videoItem.watchProgress = holder.binding.watchProgressBar.progress
            lifecycleScope.launch {
                showPagesEpisodeWatchClick(videoItem, absoluteAdapterPosition)
            }
        }
    }

    private fun EpisodesAdapter.loadThumbnail(
        holder: EpisodeViewHolder,
        videoItem: VideoItem
    ) {
        // Glide shows the placeholder while loading, the error drawable if loading fails, and the
        // fallback drawable if playImageUrl is null.
        val placeholder: Int = DrawableIds.tv_guide_black
        val dstvImage16by9 = DrawableIds.dstv_catch_up_16by9
        Glide.with(holder.binding.root.context)
            .load(videoItem.playImageUrl)
            .placeholder(placeholder)
            .error(dstvImage16by9)
            .fallback(dstvImage16by9)
            .into(holder.binding.poster)
    }

    private fun setShareContentButtonClickListener(
        holder: EpisodeViewHolder,
        absoluteAdapterPosition: Int
    ) {
        holder.binding.shareButton.setOnClickListener {
            onShareContentClick(
                absoluteAdapterPosition, it
            )
        }
    }

    private fun onShareContentClick(
        absoluteAdapterPosition: Int,
        it: View
    ) {
        // The item is looked up by the position captured at bind time, inside the coroutine, just
        // before the share callback runs.
        lifecycleScope.launch {
            shareEpisodeContent(videoItemList[absoluteAdapterPosition])
        }
    }

    private fun setItemClickListener(
        holder: EpisodeViewHolder,
        expanded: Boolean,
        absoluteAdapterPosition: Int
    ) {
        // expanded is the value this row was bound with, and onItemClick uses it to decide between
        // collapsing and selecting.
        holder.itemView.setOnClickListener { onItemClick(expanded, absoluteAdapterPosition, it) }
    }

    private fun setDetailTexts(
        holder: EpisodeViewHolder,
        expanded: Boolean,
        videoItem: VideoItem
    ) {
        // Activated state mirrors expansion, so the row root reports whether it is expanded.
        holder.binding.root.isActivated = expanded
        holder.binding.title.text = videoItem.displayItemDetailedTitle
        holder.binding.description.text = videoItem.synopsis
        // Subheading and airing date are built as formatted text by VideoFormatter from the row's
        // context and item.
        holder.binding.subheading.text =
            VideoFormatter.buildDetailSubtitleHtml(holder.binding.root.context, videoItem)
        holder.binding.airingDate.text =
            VideoFormatter.buildAvailabilityHtml(holder.binding.root.context, videoItem)
    }

    private fun updateExpandedState(
        holder: EpisodeViewHolder,
        expanded: Boolean,
        absoluteAdapterPosition: Int
    ) {
        if (expanded) {
            expandedPosition = absoluteAdapterPosition
            holder.binding.expandableContainer.visibility = View.VISIBLE
            // Rotates to an absolute angle over 200 ms, so binding the same state twice leaves the
            // button where it is instead of turning it further.
            holder.binding.expandButton.animate()
                .setDuration(200).rotation(180f)
        } else {
            holder.binding.expandableContainer.visibility = View.GONE
            holder.binding.expandButton.animate()
                .setDuration(200).rotation(0f)
        }
    }


    private suspend fun setWatchProgress(
        holder: EpisodeViewHolder,
        videoItem: VideoItem
    ) {
        // getWatchProgress is awaited here, at the end of the bind job, so this is the last part
        // of the row to update.
        val progress = getWatchProgress(videoItem)
        applyWatchProgress(holder, progress)
    }

    private fun applyWatchProgress(holder: EpisodeViewHolder, progress: Int) {
        // Example: 95 shows the watched tag and fills the bar to 100, while 40 hides the tag and
        // shows 40. A value of 0 or less also hides the bar entirely.
        if (progress in watchedProgressRange) {
            holder.binding.watchedTag.visibility = View.VISIBLE
            holder.binding.watchProgressBar.progress = 100
        } else {
            holder.binding.watchedTag.visibility = View.GONE
            holder.binding.watchProgressBar.progress = progress
        }
        holder.binding.watchProgressBar.visibility = if (progress <= 0) View.GONE else View.VISIBLE
    }

    /**
     * Each show…State function sets all six download views, so a recycled holder never keeps views
     * from another state. Only this one sets isEnabled to false; updateDownloadState sets it back to true.
     */
    private fun showNotDownloadableState(holder: EpisodeViewHolder) {
        holder.binding.downloadCircularProgress.visibility = View.GONE
        holder.binding.downloadButton.visibility = View.VISIBLE
        holder.binding.resumeImageView.visibility = View.GONE
        holder.binding.pauseImageView.visibility = View.GONE
        holder.binding.downloadProgressBar.visibility = View.GONE
        holder.binding.downloadQueue.visibility = View.GONE
        holder.binding.downloadButton.setImageResource(DrawableIds.ic_non_downloadable_circle)
        holder.binding.downloadButton.isEnabled = false
    }

    private fun showDownloadCompletedState(holder: EpisodeViewHolder) {
        holder.binding.downloadCircularProgress.visibility = View.GONE
        holder.binding.downloadButton.visibility = View.VISIBLE
        holder.binding.resumeImageView.visibility = View.GONE
        holder.binding.pauseImageView.visibility = View.GONE
        holder.binding.downloadProgressBar.visibility = View.GONE
        holder.binding.downloadQueue.visibility = View.GONE
        holder.binding.downloadButton.setImageResource(DrawableIds.ic_download_completed_circle)
    }

    private fun showDownloadFailedState(holder: EpisodeViewHolder) {
        holder.binding.downloadCircularProgress.visibility = View.GONE
        holder.binding.downloadButton.visibility = View.VISIBLE
        holder.binding.resumeImageView.visibility = View.GONE
        holder.binding.pauseImageView.visibility = View.GONE
        holder.binding.downloadProgressBar.visibility = View.GONE
        holder.binding.downloadQueue.visibility = View.GONE
        holder.binding.downloadButton.setImageResource(DrawableIds.ic_icon_download_failed)
    }

    /**
     * Downloading shows the resume icon with the progress bar, and showPlayingState shows the
     * pause icon with it. Both hide the download button, whose image and enabled flag stay as last
     * set.
     */
    private fun showDownloadingState(holder: EpisodeViewHolder) {
        holder.binding.downloadCircularProgress.visibility = View.GONE
        holder.binding.downloadButton.visibility = View.GONE
        holder.binding.resumeImageView.visibility = View.VISIBLE
        holder.binding.pauseImageView.visibility = View.GONE
        holder.binding.downloadProgressBar.visibility = View.VISIBLE
        holder.binding.downloadQueue.visibility = View.GONE
    }

    /**
     * Shows only the queue view and is reached from download state 0. A click on the queue view
     * also goes to onDownloadIconClick.
     */
    private fun showPlayOnlyState(holder: EpisodeViewHolder) {
        holder.binding.downloadCircularProgress.visibility = View.GONE
        holder.binding.downloadButton.visibility = View.GONE
        holder.binding.resumeImageView.visibility = View.GONE
        holder.binding.pauseImageView.visibility = View.GONE
        holder.binding.downloadProgressBar.visibility = View.GONE
        holder.binding.downloadQueue.visibility = View.VISIBLE
    }

    private fun showDownloadAvailableState(holder: EpisodeViewHolder) {
        holder.binding.downloadCircularProgress.visibility = View.GONE
        holder.binding.downloadButton.visibility = View.VISIBLE
        holder.binding.resumeImageView.visibility = View.GONE
        holder.binding.pauseImageView.visibility = View.GONE
        holder.binding.downloadProgressBar.visibility = View.GONE
        holder.binding.downloadQueue.visibility = View.GONE
        holder.binding.downloadButton.setImageResource(DrawableIds.ic_download_circle)
    }

    /**
     * Uses the same failed icon as showDownloadFailedState, so the two differ only in which
     * download state reaches them.
     */
    private fun showDownloadRetryState(holder: EpisodeViewHolder) {
        holder.binding.downloadCircularProgress.visibility = View.GONE
        holder.binding.downloadButton.visibility = View.VISIBLE
        holder.binding.resumeImageView.visibility = View.GONE
        holder.binding.pauseImageView.visibility = View.GONE
        holder.binding.downloadProgressBar.visibility = View.GONE
        holder.binding.downloadQueue.visibility = View.GONE
        holder.binding.downloadButton.setImageResource(DrawableIds.ic_icon_download_failed)
    }

    private fun showPlayingState(holder: EpisodeViewHolder) {
        holder.binding.downloadCircularProgress.visibility = View.GONE
        holder.binding.downloadButton.visibility = View.GONE
        holder.binding.resumeImageView.visibility = View.GONE
        holder.binding.pauseImageView.visibility = View.VISIBLE
        holder.binding.downloadProgressBar.visibility = View.VISIBLE
        holder.binding.downloadQueue.visibility = View.GONE
    }
}
