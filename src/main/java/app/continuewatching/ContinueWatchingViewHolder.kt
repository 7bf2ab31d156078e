/*
 * Shows one continue-watching item as a title, a resume progress bar and a poster, and keeps its
 * ids for later playback. bind stores the content id, plus a video id or program id when the
 * injected predicates accept the item. createPlaybackInfo packs these ids into a watchlist
 * selection, so it always reflects the latest bind. The title comes from the first predicate that
 * matches, checked in the order sports, episode, video, then a fallback. Clicks on the whole cell
 * and on the popup menu button both go to this holder.
 */
package app.continuewatching

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.resources3.DrawableIds
import app.resources3.StringIds
import app.resources3.ViewIds
import catchup.BaseItemViewHolder
import catchup.WatchlistSelection
import com.seltetor.now.android.model.continuewatching.ContinueWatchingItemMetaData
import com.seltetor.now.android.repository.realm.data.EditorialItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Continue watching view holder.
 */
class ContinueWatchingViewHolder(
    view: View,
    clickListener: BaseItemViewHolder.SelectionListener<ContinueWatchingViewHolder>?,
    longClickListener: BaseItemViewHolder.OverflowClickListener<ContinueWatchingViewHolder>?,
    private val isProgram: (EditorialItem) -> Boolean,
    private val isVideo: (EditorialItem) -> Boolean,
    private val isEpisode: (EditorialItem) -> Boolean,
    private val isSports: (EditorialItem) -> Boolean
) : BaseItemViewHolder<ContinueWatchingViewHolder>(view, clickListener, longClickListener) {

    private val titleView: TextView
    private val progressBar: ProgressBar
    private val imageView: ImageView
    private val popupMenuButton: ImageButton
    private val imageOptions: RequestOptions

    /**
     * These are reset on each bind, and createPlaybackInfo reads them. Before the first bind, all
     * three are null.
     */
    private var contentId: String? = null
    private var videoId: String? = null
    private var programId: String? = null

    init {
        titleView = view.findViewById(ViewIds.tvTitle)
        progressBar = view.findViewById(ViewIds.pbProgress)
        imageView = view.findViewById(ViewIds.imgPreview)
        popupMenuButton = view.findViewById(ViewIds.cw_popup_menu)
        imageOptions =
            RequestOptions().centerCrop().placeholder(DrawableIds.dstv_loading_fallback_placeholder).error(DrawableIds.dstv_loading_fallback_placeholder)
                .fallback(DrawableIds.dstv_loading_fallback_placeholder)

        view.setOnClickListener(this)
        popupMenuButton.setOnClickListener(this)
    }

    fun bind(item: EditorialItem) {
        val context = itemView.context
        itemView.tag = item

        contentId = item.contentId
        // Both ids are set to the content id if both predicates accept the item.
        videoId = if (isVideo(item)) item.contentId else null
        programId = if (isProgram(item)) item.contentId else null

        // A null or empty title clears the text, so a recycled cell does not keep the title from
        // its previous bind.
        if (!TextUtils.isEmpty(resolveTitle(item))) {
            titleView.text = resolveTitle(item)
        } else {
            titleView.text = null
        }

        progressBar.progress = item.continueWatchingItem.resumeProgressPercentage
        popupMenuButton.tag = StringIds.pop_up_menu
        // With metadata, the medium poster is loaded, and a null URL shows the fallback
        // placeholder from imageOptions. Without metadata, the item's own image URL is used.
        item.continueWatchingMetaData?.let {
            Glide.with(context).load(findPosterUrl(it))
                .apply(imageOptions).into(imageView)
        } ?: run {
            Glide.with(context)
                .load(item.imageUrl)
                .apply(imageOptions)
                .into(imageView)
        }
    }

    /**
     * Returns the href of the first image whose first two rel entries are poster and MEDIUM, or
     * null if none match. Every image checked must have at least two rel entries.
     */
    private fun findPosterUrl(data: ContinueWatchingItemMetaData): String? {
        data.images.forEach {
            if ((it.rel[0] == "poster") && (it.rel[1] == "MEDIUM")) {
                return it.href
            }
        }
        return null
    }

    /**
     * An item that matches several predicates takes the earliest branch. For sports, the metadata
     * episode title is preferred. For episodes with metadata, the season and episode numbers are
     * formatted. For videos, the remaining minutes fill the movie string, so a resumeRemainingMins
     * of 42 is passed in as 42. All other items use the plain title.
     */
    private fun resolveTitle(item: EditorialItem): String? {
        when {
            isSports(item) -> {
                return if (item.continueWatchingMetaData != null && !TextUtils.isEmpty(item.continueWatchingMetaData?.episode_title))
                    item.continueWatchingMetaData?.episode_title
                else {
                    item.continueWatchingItem.title
                }
            }
            isEpisode(item) -> {
                return if (item.continueWatchingMetaData != null) itemView.context.getString(
                    StringIds.continue_watching_episode_title, item.continueWatchingMetaData?.season_number, item.continueWatchingMetaData?.episode_number
                ) else item.continueWatchingItem.title
            }
            isVideo(item) -> {
                return itemView.context.getString(StringIds.continue_watching_movie_title, item.continueWatchingItem.resumeRemainingMins)
            }

            else -> return item.continueWatchingItem.title
        }
    }

    fun createPlaybackInfo(): WatchlistSelection {
        val pi: WatchlistSelection =
            WatchlistSelection()
        pi.contentId = contentId
        pi.videoId = videoId
        pi.programId = programId
        return pi
    }
}
