/*
 * Runs the shared flow of a search results tab: it inflates a list and a message view, takes the
 * layout manager, adapter, click handling, items and empty text from the subclass, and redraws on
 * changes from the parent-owned SearchViewModel. A results change re-reads the subclass's items,
 * and progress turning on clears the list. The empty message appears only when loading is off and
 * nothing was found.
 */
package editorial.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ResourceIds
import app.resources3.ViewIds
import app.search.SearchViewModel
import com.seltetor.now.android.repository.realm.data.EditorialItem
import org.koin.androidx.viewmodel.ext.android.viewModel

internal abstract class SearchResultsFragment : Fragment() {

    private val viewModel: SearchViewModel by viewModel(ownerProducer = { requireParentFragment() })

    protected open lateinit var adapter: RecyclerView.Adapter<*>
    private lateinit var recycler: RecyclerView
    private lateinit var message: TextView

    private fun updateResults(
        results: List<EditorialItem>?,
        isProgressVisible: Boolean
    ) {
        // Null counts as no results, so an absent list and an empty one show the same message.
        val currentResults = results ?: mutableListOf()
        // Observers can fire when the fragment is not attached, and getEmptyMessage needs a
        // context for getString.
        if (!isAdded() || activity == null) {
            return
        }

        (adapter as? ListAdapter<EditorialItem, *>)?.apply {
            submitList(currentResults)
        }

        // For example, progress off with zero items shows the message, while progress on hides it
        // whatever the count.
        if (!isProgressVisible) {
            if (currentResults.isEmpty()) {
                message.text = getEmptyMessage()
                showMessage(true)
            } else {
                showMessage(false)
            }
        } else {
            showMessage(false)
        }
    }

    private fun showMessage(show: Boolean) {
        // INVISIBLE keeps the list's space in the layout, while GONE removes the message's.
        recycler.visibility = if (show) View.INVISIBLE else View.VISIBLE
        message.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(
            ResourceIds.fragment_search_results,
            container,
            false
        )
        recycler = layout.findViewById(ViewIds.search_results)
        message = layout.findViewById(ViewIds.search_message)
        // A layout manager already set from the layout file is kept.
        if (recycler.getLayoutManager() == null) {
            recycler.setLayoutManager(createLayoutManager())
        }
        adapter = createAdapter()
        recycler.adapter = adapter

        showMessage(false)
        // This must come after the adapter is assigned, since subclasses cast it to their own
        // type.
        setItemClickListener()

        viewModel.searchResults.observe(viewLifecycleOwner) { items ->
            items?.let {
                updateResults(getItems(), false)
            }
        }

        viewModel.progressVisible.observe(viewLifecycleOwner) {
            it?.let {
                // Only true acts; progress turning off changes nothing, because new results arrive
                // through searchResults.
                if (it) {
                    updateResults(null, true)
                }
            }
        }
        return layout
    }

    abstract fun getEmptyMessage(): String

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    abstract fun getItems(): List<EditorialItem>?

    abstract fun createAdapter(): RecyclerView.Adapter<*>

    abstract fun setItemClickListener()
}
