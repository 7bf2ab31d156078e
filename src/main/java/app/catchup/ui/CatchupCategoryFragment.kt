/*
 * Shows one catch-up category as a grid of items supplied by CatalogueViewModel. newInstance puts
 * the category id, name and endpoint into the arguments, and hands over the selection view model
 * and listener. onCreate rebuilds the Section from those arguments and points the view model at
 * the endpoint. onCreateView wires up the grid, retry screen, scroll listeners and click handling,
 * then observes two sources: the catalogue state, which goes to showError or handleItems, and the
 * shared subsection selection, which changes the endpoint. Retry resets the view model, and
 * scrolling near the end asks it for more.
 */
package app.catchup.ui

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.PlaybackScrollListener
import app.ads.VideoNavigator
import app.base.StringUtils
import app.injection.ServiceLocator
import app.playback3.PlayerListener
import app.resources3.DimenResources
import app.resources3.ResourceIds
import app.resources3.StringIds
import app.resources3.ViewIds
import app.resources4.LoadMoreScrollListener
import app.viewmodels.CatalogueViewModel
import app.viewmodels.SubsectionsViewModel
import catchup.BaseItemViewHolder
import catchup.CatchupItemViewHolder
import com.seltetor.now.android.pojos.CatchupDetails
import com.seltetor.now.android.pojos.Section
import com.seltetor.now.android.pojos.Subsection
import com.seltetor.now.android.pojos.SubsectionItem
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity
import com.seltetor.now.android.viewmodels.CatalogueDataState
import com.velraro.android.connectlitecontrols.exceptions.ConnectNotLoggedInException
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException
import errorstate.ErrorStateView
import com.bumptech.glide.Glide
import java.util.ArrayList
import playback2.ErrorReporter
import timber.log.Timber

class CatchupCategoryFragment : Fragment() {
    private var recyclerView: RecyclerView? = null
    private var errorText: TextView?=null
    private var progressBar: ProgressBar?= null
    private var retryView: ErrorStateView?=null

    private var adapter: CatchupAdapter?=null
    private var viewModel: CatalogueViewModel?=null
    private var selectionViewModel: SubsectionsViewModel?=null
    private var section: Section?=null
    /**
     * Options shared by every item click; onCreate sets its country code to the category name.
     * Clicks pass a copy to analytics but pass the object itself to VideoNavigator.
     */
    private val tracker = PlayerListener.QueryOptions().setDeviceId("Catch Up")
    private var itemDecoration: PlaybackScrollListener?=null
    private var scrollListener: RecyclerView.OnScrollListener?=null

    /**
     * Set only by newInstance. It is notified with the subsections whenever a catalogue state is
     * neither loading nor in error.
     */
    private var listener: ItemsListener?=null

    interface ItemsListener {
        fun onItemsSelected(subsectionItems: List<Subsection?>?, section: Section?)
    }

    /**
     * Does nothing when getActivity() is null. Otherwise hides the list, message and progress before
     * reporting. Login failures open the login screen, and other errors go to ErrorReporter with
     * retryView.
     */
    private  fun showError(error: Throwable) {
        val context = getActivity() ?: return
        recyclerView?.setVisibility(View.GONE)
        errorText?.setVisibility(View.GONE)
        progressBar?.setVisibility(View.GONE)

        if (error is ConnectNotLoggedInException || error is CredentialsInvalidException) {
            ConnectLoginActivity.start(context)
        } else {
            ErrorReporter.handleError(context, error, retryView)
        }
    }

    /**
     * Skips the update when isDetached() is true or getActivity() is null. An empty list shows the no-items message
     * in errorText.
     */
    private fun handleItems(items: List<CatchupDetails>, subsectionItems: List<Subsection?>?) {
        if (isDetached() || getActivity() == null) return

        Timber.d("catalogue loaded %s", items.size)
        hideProgress()

        adapter?.setItems(items)
        listener?.onItemsSelected(subsectionItems, section)

        if (items.isEmpty()) {
            recyclerView?.setVisibility(View.GONE)
            errorText?.setVisibility(View.VISIBLE)
            errorText?.setText(StringIds.catch_up_no_items_in_category)
        } else {
            errorText?.setVisibility(View.GONE)
            recyclerView?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Clears both loading indicators, the spinner and the retry screen, so a successful load after
     * a retry leaves neither one visible.
     */
    private fun hideProgress() {
        progressBar?.setVisibility(View.GONE)
        retryView?.hide()
    }

    /**
     * Shows the spinner again and resets the view model; the new state arrives through the
     * catalogue observer, not here.
     */
    private fun onRetryClick(view: View?) {
        progressBar?.setVisibility(View.VISIBLE)
        viewModel?.reset()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are required, so creating the fragment any way other than newInstance (with no
        // Bundle) throws here.
        val arguments = getArguments()
            ?: throw IllegalStateException("This fragment has to be instantiated with bundle arguments")

        viewModel = ViewModelProvider(this).get(
            CatalogueViewModel::class.java
        )

        // Only the id, name and endpoint travel in the Bundle, so this is a new Section rather
        // than the one passed to newInstance.
        section = Section().apply {
            setName(arguments.getString(ARG_CATEGORY_NAME))
        }
        section?.setId(arguments.getString(ARG_CATEGORY_ID))
        section?.setEndPoint(arguments.getString(ARG_CATEGORY_ENDPOINT))
        // The starting endpoint is the subsectionUrl given to newInstance, because newInstance
        // stores that value under ARG_CATEGORY_ENDPOINT in place of the section's own endpoint.
        viewModel?.setEndpoint(section?.getEndPoint())

        tracker.setCountryCode(section?.getName())
        Timber.d("onCreate Category Fragment: %s", section?.getName())
        setHasOptionsMenu(true)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(ResourceIds.fragment_catchup_category, container, false)

        recyclerView = view.findViewById(ViewIds.fragment_browse_gridview)
        progressBar = view.findViewById(ViewIds.fragment_browse_progress_loading)
        errorText = view.findViewById(ViewIds.fragment_browse_errortext)


        // The column count is read from the poster_count integer resource rather than fixed in
        // code.
        val layoutManager = GridLayoutManager(getActivity(), getResources().getInteger(DimenResources.poster_count))
        recyclerView?.setLayoutManager(layoutManager)


        val retryViewLayout = view.findViewById<View>(ViewIds.catchup_category_retry_screen)
        retryView = ErrorStateView(retryViewLayout)
        retryView?.setRetryListener { view ->
            onRetryClick(view)
        }

        // Starts empty; handleItems replaces its contents with each loaded list.
        adapter = CatchupAdapter(ArrayList())
        recyclerView?.setAdapter(adapter)

        // Despite the field name, this is a PlaybackScrollListener and is registered below as a
        // scroll listener, not as an item decoration.
        itemDecoration = CatchupDecoration(requireContext(),requireActivity())

        // Guarded like handleItems, so a scroll callback that arrives after detachment does not
        // start another page load.
        scrollListener = object : LoadMoreScrollListener() {
            override fun onLoadMore() {
                if (isDetached() || getActivity() == null) return
                viewModel?.loadMore()
            }
        }

        itemDecoration?.let {
            recyclerView?.addOnScrollListener(it)
        }
        scrollListener?.let {
            recyclerView?.addOnScrollListener(it)
        }

        adapter?.setClickListener(object :
            BaseItemViewHolder.SelectionListener<CatchupItemViewHolder> {
            override fun onItemClick(viewHolder: CatchupItemViewHolder?) {
                // The holder must carry its CatchupDetails as the item view's tag; a null holder
                // or any other tag makes this cast throw.
                val details =
                    viewHolder?.itemView?.tag as CatchupDetails
                Timber.i("Open details for: %s", details.video)
                ServiceLocator.getContainer().getAnalytics().onVideoClick(details.video, tracker.copy(), details.program)
                VideoNavigator(getActivity()).navigateFromListItem(viewHolder?.createSnapshot(), tracker)
            }

            override fun onItemLongClick(viewHolder: CatchupItemViewHolder?): Boolean {
                // Returning false leaves long presses unconsumed.
                return false
            }
        })

        // Observed with the view lifecycle, so updates stop at onDestroyView. Loading states are
        // ignored and an error goes to showError. A state with items goes to handleItems, while a
        // state without items only notifies the listener and leaves the views as they are.
        viewModel?.getCatalogue()?.observe(getViewLifecycleOwner()) { dataState: CatalogueDataState? ->
            if (dataState?.isLoading() == true) return@observe
            val error = dataState?.getError()
            if (error != null) {
                showError(error)
                return@observe
            }
            dataState?.getCatalogItems()?.let {
                handleItems(it,
                    dataState.subsections)
            } ?: listener?.onItemsSelected(dataState?.subsections, section)
        }

        // Every fragment sharing selectionViewModel receives every selection, and the name check
        // keeps only the fragment whose category matches. For example, a pair whose section is
        // named Sport is ignored by the Movies fragment and makes the Sport fragment load that
        // item's endpoint.
        selectionViewModel?.getSelection()?.observe(getViewLifecycleOwner()) { pair: Pair<Section, SubsectionItem>? ->
            val name = pair?.first?.getName()
            if (!StringUtils.equalsNullSafe(name, section?.getName())) return@observe
            progressBar?.setVisibility(View.VISIBLE)
            viewModel?.setEndpoint(pair?.second?.endpoint)
        }

        return view
    }

    /**
     * Nulls the decoration, scroll listener and adapter before calling super.onDestroyView().
     */
    override fun onDestroyView() {
        // Removes both scroll listeners from the list before their references are dropped.
        recyclerView?.clearOnScrollListeners()
        itemDecoration = null
        scrollListener = null
        adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        try {
            // Pauses image loading when isAdded() is true or isDetached() is false and the activity is not finishing.
            // Any exception is swallowed, so super.onPause() still runs.
            if (isAdded() || !isDetached()) {
                if (!requireActivity().isFinishing()) {
                    Glide.with(requireContext()).pauseRequests()
                }
            }
        } catch (e: Exception) {
        }
        super.onPause()
    }


    /**
     * Bundle keys shared by newInstance and onCreate; a value round-trips only because both sides
     * use the same constant.
     */
    companion object {
        private const val ARG_CATEGORY_ID = "arg_category_id"
        private const val ARG_CATEGORY_NAME = "arg_category_name"
        private const val ARG_CATEGORY_ENDPOINT = "arg_category_endpoint"

        fun newInstance(section: Section?, subsectionUrl: String, selectionViewModel: SubsectionsViewModel?,
        listener: ItemsListener?
        ): CatchupCategoryFragment {
            Timber.d("newInstance: %s", section?.getName())
            val fragment = CatchupCategoryFragment()

            val args = Bundle()
            args.putString(ARG_CATEGORY_ID, section?.getId())
            args.putString(ARG_CATEGORY_NAME, section?.getName())
            args.putString(ARG_CATEGORY_ENDPOINT, subsectionUrl)

            fragment.setArguments(args)
            // These two are set on the instance rather than stored in the Bundle, so only this
            // instance carries them. A null selectionViewModel means the selection observer is
            // never registered.
            fragment.selectionViewModel = selectionViewModel
            fragment.listener = listener
            return fragment
        }
    }
}
