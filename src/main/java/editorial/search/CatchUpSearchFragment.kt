/*
 * Shows a search's catch-up results as a poster grid by filling in the hooks of
 * SearchResultsFragment, which builds the view and pulls the list through getItems on each results
 * change. The query and results come from the SearchViewModel owned by the parent screen. A tap
 * logs a search-selection event, opens the item through VideoNavigator, then reports the click.
 */
package editorial.search

import analytics.player.EventType
import analytics.player.TrackingSection
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.VideoNavigator
import app.continuewatching.CatchUpViewHolder
import app.continuewatching.EditorialAdapter
import app.injection.ServiceLocator
import app.playback3.PlayerListener
import app.res.IntegerRes
import app.res.StringResources
import app.search.SearchViewModel
import catchup.BaseItemViewHolder
import com.seltetor.now.android.repository.realm.data.EditorialItem
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class CatchUpSearchFragment : SearchResultsFragment() {

    /**
     * Owned by the parent fragment, so this is the same instance the base class observes.
     */
    private val viewModel: SearchViewModel by viewModel(ownerProducer = { requireParentFragment() })

    private var editorialAdapter: EditorialAdapter? = null

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // Created once and kept, so a rebuilt view reuses the same adapter; it starts with an
        // empty list.
        if (editorialAdapter == null) {
            editorialAdapter = EditorialAdapter(listOf())
        }
        return editorialAdapter!!
    }

    override fun setItemClickListener() {
        (adapter as EditorialAdapter).setCatchUpListener(
            object : BaseItemViewHolder.SelectionListener<CatchUpViewHolder> {
                override fun onItemClick(item: CatchUpViewHolder) {
                    // The tapped view's tag must hold an EditorialItem, or this cast throws
                    // ClassCastException.
                    val editorialItem = item.itemView.tag as EditorialItem
                    this@CatchUpSearchFragment.trackSearchResultSelected(
                        editorialItem,
                        viewModel.queryText.value
                    )

                    VideoNavigator(requireActivity()).navigateFromListItem(
                        item.toParams(),
                        trackingParams
                    )

                    ServiceLocator.getInstance().getAnalytics()
                        .onItemClick(editorialItem, trackingParams)
                }

                // Long presses are not handled.
                override fun onItemLongClick(item: CatchUpViewHolder): Boolean {
                    return false
                }
            })
    }

    /**
     * Built at construction, so it is set before any tap can read it; both the navigation call and
     * the click report use it.
     */
    private val trackingParams = PlayerListener.QueryOptions()
        .setDeviceId("Search")
        .setCountryCode("Catch Up")

    private fun trackSearchResultSelected(
        editorialItem: EditorialItem,
        queryText: String?
    ) {
        val properties = HashMap<String, Any>()
        // The query key is left out when no query is set; title and content id are always sent.
        queryText?.let {
            properties["dstv.search.querytext"] = it
        }
        properties["dstv.video.search.selectedtitle"] = editorialItem.title
        properties["dstv.video.genrefid"] = editorialItem.contentId
        ServiceLocator.getInstance().getAnalytics().onPlaybackAction(
            EventType.SEARCH_RESULT_SELECTED,
            TrackingSection.CATCHUP,
            properties
        )
    }

    override fun getEmptyMessage(): String {
        return getString(
            StringResources.search_empty_catchup,
            viewModel.queryText.value
        )
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // The column count is read from an integer resource each time a layout manager is made.
        return GridLayoutManager(requireActivity(), resources.getInteger(IntegerRes.poster_count))
    }

    override fun getItems(): List<EditorialItem>? {
        // This is null until results arrive; the base class treats null as an empty list.
        return viewModel.searchResults.value?.catchUpItems
    }
}
