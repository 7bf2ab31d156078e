package editorial.search

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.guide.TvGuideSearchResultsAdapter
import app.injection.ServiceLocator
import app.playback3.PlayerListener
import app.res.StringResources
import app.search.SearchViewModel
import app.selection.SelectionManager
import com.seltetor.now.android.repository.realm.data.EditorialItem
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class TvGuideSearchFragment : SearchResultsFragment() {

    /**
     * Resolved with this fragment as owner, so it is the same instance the base class observes.
     */
    private val viewModel: SearchViewModel by viewModel()

    private var resultsAdapter: TvGuideSearchResultsAdapter? = null

    /**
     * Built once and reused when the view is recreated.
     */
    override fun createAdapter(): RecyclerView.Adapter<*> {
        if (resultsAdapter == null) {
            resultsAdapter = TvGuideSearchResultsAdapter()
        }
        return resultsAdapter!!
    }

    override fun setItemClickListener() {
        (adapter as TvGuideSearchResultsAdapter).setListener(object :
            SelectionManager.SelectionListener<TvGuideSearchResultsAdapter.ResultViewHolder> {
            override fun onSelected(item: TvGuideSearchResultsAdapter.ResultViewHolder) {
                // The view holder's tag must hold an EditorialItem, or this cast throws.
                val editorialItem = item.itemView.tag as EditorialItem
                w60.a_2.a.a("onSelected() called with: item = [$editorialItem]")

                val activity = requireActivity()
                // Navigation uses only the item id; the two other arguments are passed as null.
                ServiceLocator.getInstance().getNavigator(activity)
                    .navigateToItem(
                        editorialItem.id,
                        null,
                        null
                    )

                ServiceLocator.getInstance().getAnalytics()
                    .onItemClick(editorialItem, trackingParams)
            }

            // Long presses are not handled.
            override fun onLongSelected(item: TvGuideSearchResultsAdapter.ResultViewHolder): Boolean {
                return false
            }
        })
    }

    /**
     * Sent with every click event from this tab.
     */
    private val trackingParams = PlayerListener.QueryOptions()
        .setDeviceId("Search")
        .setCountryCode("TV Guide")

    override fun getEmptyMessage(): String {
        return getString(
            StringResources.search_empty_tvguide,
            viewModel.queryText.value
        )
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // A vertical, non-reversed single-column list.
        return LinearLayoutManager(
            requireActivity(),
            LinearLayoutManager.VERTICAL,
            false
        )
    }

    override fun getItems(): List<EditorialItem>? {
        // Null until results arrive; the base class then shows an empty list.
        return viewModel.searchResults.value?.tvItems
    }
}
