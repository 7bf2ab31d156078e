/*
 * Shows a horizontal row of channels and, below it, a paged grid of items for the selected
 * channel, each with its own progress, content and error states. onCreate gets the view model,
 * asks it to load channels from the endpoint argument and observes its LiveData. When the channel
 * list arrives, the row adapter is built and a channel is selected. Each selection rebuilds the
 * grid adapter and restarts collection of the view model's pager, and grid visibility follows the
 * adapter's refresh load state. A row click writes selectedChannel, which goes back through the
 * same observer, while grid clicks open the section navigator or ShowPagesActivity.
 */
package com.seltetor.now.android.ui.mobile.channels

import app.playback3.PlayerListener.QueryOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltetor.now.android.model.channelGroup.ChannelItem
import com.seltetor.now.android.model.channelGroupGridModel.ChannelGridItem
import com.seltetor.now.android.ui.customviews.SmoothScrollLinearLayoutManager
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity
import app.binding.ChannelsBinding
import errorstate.ErrorStateView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import loadstate.ChannelItemsLoadStateAdapter
import app.ads.ContentDiscoverExtras
import app.injection.ServiceLocator
import resources.R
import status.ViewModelFactory
import app.view.util.getColumnCount
import app.viewmodels.ChannelsViewModel

class ChannelsFragment : Fragment(), ChannelsAdapter.OnChannelClickListener,
    ChannelItemsPagingAdapter.OnChannelItemClickListener {

    /**
     * Assigned in onCreateView. LiveData observers registered in onCreate deliver only once the
     * fragment is at least started, which comes after the view exists, so the callbacks below find
     * it set.
     */
    private lateinit var binding: ChannelsBinding
    private lateinit var channelsViewModel: ChannelsViewModel
    private lateinit var channelsAdapter: ChannelsAdapter
    /**
     * Replaced by a new instance on every channel selection; the span lookup, the load-state
     * collector and submitData all read this field, so they follow the newest adapter.
     */
    private lateinit var channelItemsPagingAdapter: ChannelItemsPagingAdapter
    private lateinit var viewModelFactory: ViewModelFactory
    private lateinit var channelEndpoint: String
    /**
     * One QueryOptions instance is passed to every referrer attachment and tracking call this
     * fragment makes.
     */
    private val analyticsData = QueryOptions()
    /**
     * Each holds the collector launched for the current grid adapter; cancelling the old one
     * before relaunching leaves at most one of each running.
     */
    private var channelItemsJob: Job? = null
    private var loadStateJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first: the view model is used straight below and by the binding in
        // onCreateView.
        initViewModel()

        // If the argument is absent, toString on the null result gives the text "null", which is
        // then passed to loadChannels and reused by the retry.
        channelEndpoint = arguments?.getString("channelEndpoint").toString()
        channelsViewModel.loadChannels(channelEndpoint)

        // Observers use the fragment, not the view lifecycle, as owner; the !! calls throw if any
        // of these LiveData emit null.
        channelsViewModel.selectedChannel.observe(this, Observer { channelItem ->
            onChannelSelected(channelItem!!)
        })

        channelsViewModel.loading.observe(this, Observer<Boolean> {
            showChannelsLoading()
        })

        channelsViewModel.channelsList.observe(this, Observer<List<ChannelItem>> { channelItems ->
            setupChannelsList(channelItems!!)
        })

        channelsViewModel.channelsError.observe(this, Observer<String> { errorMessage ->
            onChannelsError(errorMessage!!)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_channel_ui, container, false)
        // Lets the layout's bindings observe LiveData of the view model set on the next line.
        binding.lifecycleOwner = this
        binding.setViewModel(channelsViewModel)

        return binding.root
    }

    /**
     * Builds a fresh row adapter each time the list is emitted, shows the row, then triggers
     * selection through the view model, whose selectedChannel observer leads to onChannelSelected.
     */
    private fun setupChannelsList(list: List<ChannelItem>) {
        channelsAdapter = ChannelsAdapter(requireContext(), R.layout.channel_layout)
        channelsAdapter.setClickListener(this)
        channelsAdapter.setItems(list)

        val linearLayoutManager = SmoothScrollLinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.channelsRecyclerView.layoutManager = linearLayoutManager
        binding.channelsRecyclerView.setHasFixedSize(false)
        binding.channelsRecyclerView.adapter = channelsAdapter
        showChannelsContent()

        // An empty list selects nothing, so the channel-item grid is never set up for it. The
        // "channelId" argument picks the entry; without it (or with no match) the first is taken.
        if (list.isNotEmpty()) {
            channelsViewModel.selectChannel(arguments?.getString("channelId"))
        }
    }

    /**
     * Hides progress and row, fills the error view's icon and message TextViews when the layout
     * has them, and wires the retry action.
     */
    private fun onChannelsError(message: String) {
        binding.channelsProgress.visibility = View.INVISIBLE
        binding.channelsRecyclerView.visibility = View.INVISIBLE
        binding.channelsErrorView.visibility = View.VISIBLE

        val retryIcon = binding.channelsErrorView.findViewById<TextView>(R.id.ic_alert_icon)
        if (retryIcon != null) {
            retryIcon.visibility = View.VISIBLE
            retryIcon.text = requireContext().getString(R.string.whoops)
        }
        var retryText = binding.channelsErrorView.findViewById<TextView>(R.id.retry_message)
        if (retryText != null) {
            retryText.visibility = View.VISIBLE
            retryText.text = message
        }

        // Retry posts loading = true so the loading observer shows the spinner, then refetches
        // from the same endpoint on the IO dispatcher; the outcome reaches the screen again
        // through channelsList or channelsError.
        ErrorStateView(binding.channelsErrorView).setRetryListener { _ ->
            channelsViewModel.loading.postValue(true)
            channelsViewModel.viewModelScope.launch(Dispatchers.IO) {
                channelsViewModel.getChannels(channelEndpoint)
            }
        }
    }

    private fun showChannelsLoading() {
        binding.channelsProgress.visibility = View.VISIBLE
        binding.channelsRecyclerView.visibility = View.INVISIBLE
        binding.channelsErrorView.visibility = View.GONE
    }

    private fun showChannelsContent() {
        binding.channelsProgress.visibility = View.INVISIBLE
        binding.channelsRecyclerView.visibility = View.VISIBLE
        binding.channelsErrorView.visibility = View.GONE
    }

    /**
     * The grid is rebuilt before collecting so submitData goes to the adapter the RecyclerView
     * shows. collectLatest cancels handling of older PagingData when newer data arrives.
     */
    private fun onChannelSelected(channelItem: ChannelItem) {
        initChannelItemsGridView()

        channelItemsJob?.cancel()
        channelItemsJob = lifecycleScope.launch {
            channelsViewModel.getChannelsPager().collectLatest { pagingData ->
                // Submit the paging data to the adapter
                channelItemsPagingAdapter.submitData(pagingData)
            }
        }

        // Falls back to 0 only when channelsList holds no value yet.
        val position = channelsViewModel.channelsList.value?.indexOf(channelItem) ?: 0
        binding.channelsRecyclerView.scrollToPosition(position)
    }

    private fun showChannelItemsLoading() {
        binding.channelItemsProgress.visibility = View.VISIBLE
        binding.channelItemsRecyclerView.visibility = View.INVISIBLE
        binding.channelItemsErrorView.visibility = View.GONE
    }

    private fun initChannelItemsGridView() {
        channelItemsPagingAdapter = ChannelItemsPagingAdapter(requireContext(), R.layout.channel_item_layout)
        channelItemsPagingAdapter.setItemClickListener(this)

        val SPAN_COUNT = requireActivity().getColumnCount(125f)
        val gridLayoutManager = GridLayoutManager(context, SPAN_COUNT)
        // With a column count of 3, each normal item takes 1 span so three share a row, while any
        // other view type takes all 3.
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Channel items take one column, any other view type spans the whole row
                val itemType = channelItemsPagingAdapter.getItemViewType(position)
                return if (itemType == channelItemsPagingAdapter.getNormalViewType()) 1 else SPAN_COUNT
            }
        })

        binding.channelItemsRecyclerView.layoutManager = gridLayoutManager
        binding.channelItemsRecyclerView.setHasFixedSize(false)

        // withLoadStateFooter wraps the paging adapter in a ConcatAdapter with a footer that
        // reflects the append load state.
        binding.channelItemsRecyclerView.adapter = channelItemsPagingAdapter.withLoadStateFooter(
            ChannelItemsLoadStateAdapter(channelItemsPagingAdapter))

        loadStateJob?.cancel()
        loadStateJob = lifecycleScope.launch {
            // Only refresh drives the visibility switch; the prepend and append states are looked
            // at only while refresh is an error.
            channelItemsPagingAdapter.loadStateFlow.collectLatest { loadState ->
                when (loadState.refresh) {
                    is LoadState.Loading -> {
                        showChannelItemsLoading()
                    }
                    is LoadState.Error -> {
                        // The order decides which error is shown: prepend is checked first, then append,
                        // then refresh. If the chosen error has a null or empty message,
                        // R.string.error is shown instead.
                        val errorState = when {
                            loadState.prepend is LoadState.Error -> loadState.prepend as LoadState.Error
                            loadState.append is LoadState.Error -> loadState.append as LoadState.Error
                            loadState.refresh is LoadState.Error -> loadState.refresh as LoadState.Error
                            else -> null
                        }
                        // Example: a refresh Error with message "timeout" and an append Error with
                        // an empty message gives the append error, whose empty message is replaced
                        // by R.string.error.
                        errorState?.let {
                            val errorMessage = if (it.error.message.isNullOrEmpty()) getString(
                                R.string.error) else it.error.message!!
                            onChannelItemsError(errorMessage)
                        }
                    }
                    is LoadState.NotLoading -> {
                        showChannelItems()
                    }
                }
            }
        }
    }

    /**
     * Same layout as onChannelsError, but for the grid's error view; retry asks the paging adapter
     * to reload its failed loads instead of refetching channels.
     */
    private fun onChannelItemsError(message: String) {
        binding.channelItemsProgress.visibility = View.INVISIBLE
        binding.channelItemsRecyclerView.visibility = View.INVISIBLE
        binding.channelItemsErrorView.visibility = View.VISIBLE

        val retryIcon = binding.channelItemsErrorView.findViewById<TextView>(R.id.ic_alert_icon)
        if (retryIcon != null) {
            retryIcon.visibility = View.VISIBLE
            retryIcon.text = requireContext().getString(R.string.whoops)
        }

        var retryText = binding.channelItemsErrorView.findViewById<TextView>(R.id.retry_message)
        if (retryText != null) {
            retryText.visibility = View.VISIBLE
            retryText.text = message
        }
        ErrorStateView(binding.channelItemsErrorView).setRetryListener { _ ->
            channelsViewModel.selectedChannel.value?.links?.let {
                if((it.isNotEmpty()) && (it[0]?.href != null)) {
                    channelsViewModel.viewModelScope.launch(Dispatchers.IO) {
                        channelItemsPagingAdapter.retry()
                    }
                }

            }
        }
    }

    private fun showChannelItems() {
        binding.channelItemsProgress.visibility = View.INVISIBLE
        binding.channelItemsRecyclerView.visibility = View.VISIBLE
        binding.channelItemsErrorView.visibility = View.GONE
    }

    /**
     * The ViewModelProvider is scoped to this fragment, so the same ChannelsViewModel is returned
     * while the fragment lives, including across configuration changes.
     */
    private fun initViewModel() {
        viewModelFactory = ViewModelFactory(requireActivity().application)
        channelsViewModel = ViewModelProvider(this, viewModelFactory).get(ChannelsViewModel::class.java)
    }

    /**
     * Branches on channel.program. With no program, the navigator opens a section by the grid
     * item's id and nothing is tracked. With one, ShowPagesActivity starts with program_id after
     * the referrer is attached and the selection is tracked.
     */
    override fun onProgramClick(channel: ChannelGridItem, position: Int) {
        val program = channel.program

        // A grid item without a program is a channel of the group, which plays. The referrer is
        // attached and the click is tracked before the activity starts.
        if (program == null) {
            ServiceLocator.getContainer().getNavigator(requireActivity()).openSection(channel.id)
        } else {
            val intent = Intent(context, ShowPagesActivity::class.java)
            intent.putExtra("program_id", program.id)

            ContentDiscoverExtras.attachReferrer(intent, analyticsData)
            channelsViewModel.trackChannelGridSelection(channel, analyticsData)

            requireContext().startActivity(intent)
        }
    }

    /**
     * Does nothing when the item has no video; otherwise it follows onProgramClick's second
     * branch, using video_id.
     */
    override fun onVideoClick(channel: ChannelGridItem, position: Int) {
        val video = channel.video

        if (video != null) {
            val intent = Intent(context, ShowPagesActivity::class.java)
            intent.putExtra("video_id", video.id)

            ContentDiscoverExtras.attachReferrer(intent, analyticsData)
            channelsViewModel.trackChannelGridSelection(channel, analyticsData)

            requireContext().startActivity(intent)
        }
    }

    override fun onChannelClick(view: View, channelItem: ChannelItem, position: Int) {
        // setValue must be called on the main thread; it fires the selectedChannel observer, which
        // rebuilds the grid through onChannelSelected.
        channelsViewModel.selectedChannel.setValue(channelItem)
        channelsViewModel.trackChannelSelection(channelItem, analyticsData)
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * Stores channelItem under channelId, which setupChannelsList reads, and channelEndpoint,
         * which onCreate reads; a null channelItem is stored as is.
         */
        fun newInstance(channelItem: String?, channelEndpoint: String): ChannelsFragment {
            val args = Bundle().apply {
                putString("channelId", channelItem)
                putString("channelEndpoint", channelEndpoint)
            }
            val fragment = ChannelsFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
