/*
 * Binds continue-watching cards with a title that depends on the card type, a poster, a resume
 * progress bar and a "more" button. The card click and the more-button click both go to the single
 * OnContinueWatchingItemClickListener held here. Each call carries the row given at construction
 * and the adapter position. Either set method replaces that listener, and when none is set both
 * clicks are dropped.
 */
package app.cards

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources4.Drawables
import app.resources4.LayoutIds
import app.resources4.StringResources
import app.resources4.ViewIds
import app.view.util.GlideUtils
import com.seltetor.now.android.model.pageBuilder.CardItem

class ContinueWatchingAdapter(
    private val context: Context,
    private val row: Int
) : CardAdapter(row, LayoutIds.continue_watching_card_item_layout) {

    private var continueWatchingItemClickedListener: OnContinueWatchingItemClickListener? = null

    interface OnContinueWatchingItemClickListener {
        fun onContinueWatchingItemClicked(cardItem: CardItem, row: Int, position: Int)
        fun onContinueWatchingMoreClicked(cardItem: CardItem, view: View, row: Int, position: Int)
    }

    override fun onCardItemClicked(item: CardItem, row: Int, position: Int) {
        getItem(position)?.let {
            continueWatchingItemClickedListener?.onContinueWatchingItemClicked(it, row, position)
        }
    }

    fun setOnContinueWatchingItemClickListener(continueWatchingItemClickedListener: OnContinueWatchingItemClickListener) {
        this.continueWatchingItemClickedListener = continueWatchingItemClickedListener
    }

    /**
     * This does the same as setOnContinueWatchingItemClickListener, and the last call of either
     * one wins.
     */
    fun setContinueWatchingItemClickListener(continueWatchingItemClickedListener: OnContinueWatchingItemClickListener) {
        this.continueWatchingItemClickedListener = continueWatchingItemClickedListener
    }

    override fun onBindViewHolder(baseItemViewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            item.let { cardItem ->
                baseItemViewHolder.itemView.findViewById<TextView>(ViewIds.tvTitle).apply {
                    // The card type picks the title. For "programs" the title is the season and
                    // episode or the episode title, for "videos" it is the remaining minutes, and
                    // for any other type it is the plain title.
                    when (cardItem.type) {
                        "programs" -> {
                            // A seasonNumber of 0 means no season. Season 2, episode 5 goes
                            // through the format string, while season 0 falls back to
                            // episodeTitle.
                            if (cardItem.seasonNumber != 0) {
                                text = this@ContinueWatchingAdapter.context.getString(
                                    StringResources.continue_watching_episode_title,
                                    cardItem.seasonNumber,
                                    cardItem.episodeNumber
                                )
                            } else {
                                text = "${cardItem.episodeTitle}"
                            }
                        }
                        "videos" -> {
                            // resumeRemainingMins is the single format argument here, so a value
                            // of 42 fills the movie title string with 42.
                            text = this@ContinueWatchingAdapter.context.getString(
                                StringResources.continue_watching_movie_title,
                                cardItem.resumeRemainingMins
                            )
                        }
                        else -> {
                            text = "${cardItem.title}"
                        }
                    }
                }

                baseItemViewHolder.itemView.findViewById<ImageView>(ViewIds.imgPreview).apply {
                    // Only the first link whose rel contains "poster" is loaded, and when there is
                    // none no image call is made for this bind.
                    item.imageLinks?.firstOrNull { image -> image.rel.contains("poster") }
                        ?.href?.let { imageUrl ->
                            GlideUtils.loadImage(this, this@ContinueWatchingAdapter.context, imageUrl, Drawables.dstv_loading_fallback_placeholder)
                        }
                }

                // The listener is set again on every bind, so a click carries the card and
                // position of the latest bind rather than those of an earlier one.
                baseItemViewHolder.itemView.findViewById<ImageView>(ViewIds.imgBtnMore).setOnClickListener {
                    dispatchMoreClick(cardItem, it, row, position)
                }

                baseItemViewHolder.itemView.findViewById<ProgressBar>(ViewIds.pbProgress).apply {
                    // resumeProgressPercentage is applied with animation, so the bar moves from
                    // whatever value the holder last showed.
                    setProgress(item.resumeProgressPercentage, true)
                }
            }
        }
    }

    /**
     * The parameter named it is the clicked more-button view, and it is passed on unchanged as the
     * listener's view argument.
     */
    private fun dispatchMoreClick(cardItem: CardItem, it: View, row: Int, position: Int) {
        continueWatchingItemClickedListener?.onContinueWatchingMoreClicked(cardItem, it, row, position)
    }
}
