/*
 * Renders a vertical list of paged card rows, each with a title, an optional chevron and its own
 * horizontal list of cards. When a row is bound, its title and chevron are set up from the row's
 * title and type, a child CardAdapter is picked by type, and the row's in-memory items are paged
 * into that child five at a time. The fragment passed in is cast to each child's click and
 * visibility listener interfaces, and title or chevron taps go through the ChevronClickListener
 * set by setChevronClickListener. Each holder keeps the jobs of its paging and load-state
 * collectors so that a rebind cancels the old ones first.
 */
package app.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingDataAdapter
import androidx.paging.cachedIn
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources4.LayoutIds
import app.resources4.StringResources
import app.resources4.ViewIds
import melvanix.CardItemPagingSource
import com.seltetor.now.android.model.pageBuilder.CardItem
import com.seltetor.now.android.model.pageBuilder.CardList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CardListPagingAdapter constructor(
    private val fragment: Fragment,
    private val getTime: (String) -> String,
    val context: Context
):
    PagingDataAdapter<CardList, CardListPagingAdapter.CardViewHolder>(CardListDiffCallback) {

    /**
     * Gets one entry appended on every bind, so rebinding a position adds another adapter rather
     * than replacing the earlier one; getItemAdapters hands out this same list.
     */
    private val itemAdapters = arrayListOf<CardAdapter>()
    /**
     * Stays null until setChevronClickListener is called, and until then taps on titles and
     * chevrons do nothing.
     */
    private var chevronClickListener: ChevronClickListener? = null

    interface ChevronClickListener {
        // Title is the group title
        fun onGroupClicked(channelId: String, title: String)
        // Title is the card list title
        fun onSeeAllClicked(title: String)
    }

    fun getItemAdapters() = itemAdapters

    fun setChevronClickListener(chevronClickListener: ChevronClickListener) {
        this.chevronClickListener = chevronClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder(
            LayoutInflater.from(parent.context).inflate(
                LayoutIds.editorial_list_layout,
                parent,
                false
            )
        )
    }

    /**
     * Chooses the child adapter by the row's type string, passing the row position as index, and
     * any type not listed falls to WatchlistAdapter. Each branch casts fragment to the matching
     * listener interface, so the fragment must implement it or the cast throws ClassCastException
     * when such a row binds.
     */
    private fun createItemAdapter(categoryItem: CardList, index: Int): CardAdapter {
        return when (categoryItem.type) {
            "vod_with_progress" -> {
                ContinueWatchingAdapter(context, index).also {
                    it.setOnContinueWatchingItemClickListener(fragment as ContinueWatchingAdapter.OnContinueWatchingItemClickListener)
                    it.setContinueWatchingItemClickListener(fragment as ContinueWatchingAdapter.OnContinueWatchingItemClickListener)
                }
            }

            "channels" -> {
                RecentlyWatchedAdapter(
                    context,
                    index,
                    getTime
                ).also { it.setOnRecentlyWatchedItemClickListener(fragment as RecentlyWatchedAdapter.OnRecentlyWatchedItemClickListener) }
            }

            "channel_groups" -> {
                ChannelsGroupAdapter(context, index).also {
                    it.setOnChannelsGroupClickListener(fragment as ChannelsGroupAdapter.OnChannelsGroupClickListener)
                }
            }

            else -> {
                WatchlistAdapter(context, index).also {
                    it.setOnCardClickListener(fragment as WatchlistAdapter.CardClickListener)
                }
            }
        }
    }

    /**
     * Null items, which Paging uses for placeholders, are skipped entirely and leave the holder as
     * it was.
     */
    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        getItem(position)?.let { cardList ->
            if (cardList.items.isEmpty()) {
                // An empty row hides its title, while a row with items shows cardList.title as the
                // title text.
                holder.titleView.visibility = View.GONE
            } else {
                holder.titleView.visibility = View.VISIBLE
                holder.titleView.text = cardList.title
            }

            // A null title skips all chevron and click setup, so the holder keeps whatever
            // listeners and visibility an earlier bind left on it.
            cardList.title?.let { title ->
                when (title) {
                    "Channel Groups" -> {
                        holder.chevronButton.visibility = View.VISIBLE
                        // Listeners are cleared first so that a reused holder does not keep a
                        // previous row's handlers when the first item lacks an id or a title.
                        holder.titleView.setOnClickListener(null)
                        holder.chevronButton.setOnClickListener(null)
                        if (cardList.items.isNotEmpty()) {
                            // Only the first item's id and title are used: a first item with id
                            // "abc" and title "Sports" makes both taps call onGroupClicked("abc",
                            // "Sports").
                            val cardItem = cardList.items[0]
                            val channelId = cardItem.id
                            val groupTitle = cardItem.title

                            channelId?.let { id ->
                                groupTitle?.let { t ->
                                    holder.titleView.setOnClickListener {
                                        onGroupTitleClicked(
                                            id,
                                            t,
                                            it
                                        )
                                    }
                                    holder.chevronButton.setOnClickListener {
                                        onGroupChevronClicked(
                                            id,
                                            t,
                                            it
                                        )
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        // Only vod_with_more_items rows get a see-all chevron, and the row title
                        // itself is what gets passed to onSeeAllClicked.
                        if (cardList.type == "vod_with_more_items") {
                            // The contains check keeps a rebind from appending the see-all item
                            // again, since items is the row's own list and is changed in place.
                            if (!cardList.items.contains(CardItem.seeAllCardItem)) {
                                cardList.items.add(CardItem.seeAllCardItem)
                            }
                            holder.chevronButton.visibility = View.VISIBLE
                            holder.chevronButton.setOnClickListener {
                                onSeeAllChevronClicked(
                                    title,
                                    it
                                )
                            }
                            holder.titleView.setOnClickListener {
                                onSeeAllTitleClicked(
                                    title,
                                    it
                                )
                            }
                        } else {
                            // Other rows hide the chevron and make the title ignore taps.
                            holder.titleView.isClickable = false
                            holder.chevronButton.visibility = View.GONE
                        }
                    }
                }

            }

            val cardItems = cardList.items
            // A new child adapter is built on every bind, and the fragment is also cast to
            // CardItemVisibleListener for it.
            val cardAdapter = createItemAdapter(cardList, position).also {
                it.setOnCardItemVisibleListener(fragment as CardAdapter.CardItemVisibleListener)
            }
            holder.itemsRecyclerView.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                setHasFixedSize(false)
                // Wraps the child with a CardLoadStateAdapter footer. Any exception here is
                // swallowed, and the assignment is skipped, so the previous adapter stays in
                // place.
                try {
                    adapter = cardAdapter.withLoadStateFooter(
                        footer = CardLoadStateAdapter(cardAdapter)
                    )
                } catch (e: Exception) {

                }
                // Pages over the in-memory cardItems five at a time. cachedIn keeps the loaded
                // pages until the holder is rebound or the fragment's lifecycleScope ends.
                holder.pagingJob?.cancel()
                // Its parent is the lifecycle scope's job, and because it is a SupervisorJob, a
                // failure in one child coroutine does not cancel its siblings.
                val pagingJob = SupervisorJob(fragment.lifecycleScope.coroutineContext[Job])
                holder.pagingJob = pagingJob
                val pagingScope = CoroutineScope(fragment.lifecycleScope.coroutineContext + pagingJob)
                val data = Pager(
                    PagingConfig(pageSize = 5)
                ) {
                    // The factory builds a new CardItemPagingSource over the same cardItems list
                    // each time the pager needs a fresh source, such as on refresh.
                    CardItemPagingSource(cardItems)
                }.flow.cachedIn(pagingScope)

                // collectLatest cancels a submitData still running when newer PagingData arrives.
                // Collection stops when the holder is rebound or the fragment's lifecycleScope ends.
                pagingScope.launch {
                    data.collectLatest {
                            pagingData -> cardAdapter.submitData(pagingData)
                    }
                }
            }

            // Load state is bound after the adapter is set, so the row reacts to this child's
            // refresh states.
            bindLoadState(cardAdapter, holder)
            itemAdapters.add(cardAdapter)
        }
    }

    /**
     * Title taps and chevron taps on a group row both report the same onGroupClicked event.
     */
    private fun onGroupTitleClicked(
        channelId: String,
        title: String,
        view: View
    ) {
        chevronClickListener?.onGroupClicked(channelId, title)
    }

    private fun onGroupChevronClicked(
        channelId: String,
        title: String,
        view: View
    ) {
        chevronClickListener?.onGroupClicked(channelId, title)
    }

    /**
     * As with the group handlers, chevron taps and title taps on a see-all row send the same call.
     */
    private fun onSeeAllChevronClicked(cardListTitle: String, view: View) {
        chevronClickListener?.onSeeAllClicked(cardListTitle)
    }

    private fun onSeeAllTitleClicked(cardListTitle: String, view: View) {
        chevronClickListener?.onSeeAllClicked(cardListTitle)
    }

    /**
     * Collects the child's combined load states in the fragment's lifecycle scope. The collector
     * from the holder's previous bind is cancelled first, so only the current child drives
     * noItemsView and the list's visibility.
     */
    private fun bindLoadState(adapter: CardAdapter, holder: CardViewHolder) {
        holder.loadStateJob?.cancel()
        holder.loadStateJob = fragment.lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest { loadStates ->
                when(loadStates.refresh) {
                    is LoadState.NotLoading -> {
                        holder.noItemsView.visibility = View.GONE
                        holder.itemsRecyclerView.visibility = View.VISIBLE
                    }

                    is LoadState.Loading -> {
                        // While the first page loads, both the list and the message are hidden.
                        holder.noItemsView.visibility = View.GONE
                        holder.itemsRecyclerView.visibility = View.GONE
                    }

                    is LoadState.Error -> {
                        // The message prefers an append error, then a prepend error, then the
                        // refresh error; refresh is Error in this branch, so the chain always
                        // finds one. For example, a refresh error whose message is null shows the
                        // generic_error string.
                        val errorState = loadStates.append as? LoadState.Error
                            ?: loadStates.prepend as? LoadState.Error
                            ?: loadStates.refresh as? LoadState.Error
                        errorState?.let { state ->
                            val errorText = if (state.error.message.isNullOrEmpty()) {
                                context.getString(StringResources.generic_error)
                            } else {
                                state.error.message
                            }
                            holder.noItemsView.text = errorText
                            holder.noItemsView.visibility = View.VISIBLE
                            holder.itemsRecyclerView.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the views looked up once per inflation, plus the two collector jobs, which keep
     * running after a bind until the next bind cancels them.
     */
    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(ViewIds.tvItemTitle)
        val itemsRecyclerView: RecyclerView = itemView.findViewById(ViewIds.rvCategoryItems)
        val noItemsView: TextView = itemView.findViewById(ViewIds.tvNoItems)
        val chevronButton: ImageButton = itemView.findViewById(ViewIds.chevron)
        var pagingJob: Job? = null
        var loadStateJob: Job? = null
    }
}
