/*
 * Shows a search's TV-guide results as a vertical list on top of SearchResultsFragment, which
 * calls these hooks. The results and query come from the parent-owned SearchViewModel. A tap logs
 * the item at debug level, opens the event page through the app's navigator and reports the click
 * with tracking options labelled for TV Guide.
 */
package editorial.search

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.guide.SearchResultsAdapter
import app.injection.ServiceLocator
import app.playback3.PlayerListener
import app.res.StringResources
import app.search.SearchViewModel
import catchup.BaseItemViewHolder
import com.seltetor.now.android.repository.realm.data.EditorialItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

internal class TvGuideSearchFragment : SearchResultsFragment() {

    /**
     * Resolved with the parent search screen as owner, so it is the instance the search screen
     * fills and the base class observes.
     */
    private val viewModel: SearchViewModel by viewModel(ownerProducer = { requireParentFragment() })

    private var resultsAdapter: SearchResultsAdapter? = null

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // Made once per fragment instance, so a recreated view keeps the same adapter.
        if (resultsAdapter == null) {
            resultsAdapter = SearchResultsAdapter()
        }
        return resultsAdapter!!
    }

    override fun setItemClickListener() {
        (adapter as SearchResultsAdapter).setListener(object :
            BaseItemViewHolder.SelectionListener<SearchResultsAdapter.ResultViewHolder> {
            override fun onItemClick(item: SearchResultsAdapter.ResultViewHolder) {
                // This expects the bound EditorialItem as the view's tag; any other value throws
                // ClassCastException.
                val editorialItem = item.itemView.tag as EditorialItem
                Timber.d("onSelected() called with: item = [$editorialItem]")

                val activity = requireActivity()
                // The event page loads the result's event by its id (the item's id is its channel's).
                ServiceLocator.getInstance().getNavigator(activity)
                    .loadSubPage(
                        null,
                        null,
                        editorialItem.eventId
                    )

                ServiceLocator.getInstance().getAnalytics()
                    .onItemClick(editorialItem, trackingParams)
            }

            // Long presses are not handled.
            override fun onItemLongClick(item: SearchResultsAdapter.ResultViewHolder): Boolean {
                return false
            }
        })
    }

    /**
     * Set at construction, before any tap can read it.
     */
    private val trackingParams = PlayerListener.QueryOptions()
        .setDeviceId("Search")
        .setCountryCode("TV Guide")

    override fun getEmptyMessage(): String {
        // The current query fills the message and is passed even when null.
        return getString(
            StringResources.search_empty_tvguide,
            viewModel.queryText.value
        )
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // One row per result, laid out top to bottom and not reversed.
        return LinearLayoutManager(
            requireActivity(),
            LinearLayoutManager.VERTICAL,
            false
        )
    }

    override fun getItems(): List<EditorialItem>? {
        // This is null until the first results arrive, which the base class shows as empty.
        return viewModel.searchResults.value?.tvItems
    }
}
