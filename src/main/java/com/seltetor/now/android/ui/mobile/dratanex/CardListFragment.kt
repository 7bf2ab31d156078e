/*
 * Shows a vertical, paged list of card rows and sends taps on those cards to navigation, casting,
 * catch-up playback or tracking. Each row is drawn by a sub-adapter taken from
 * CardListPagingAdapter, and the view model's LiveData drives the loading, error and content
 * states and per-item refreshes. Paging starts only when the view model emits dratanex; the paging
 * data and load states are then collected in view-scoped jobs. The cast presenter is attached in
 * onStart and detached in onStop, and CastViewCallbacks turns its outcomes into dialogs or
 * screens. onViewCreated must build the error view and query options before the observers and the
 * recycler rely on them.
 */
package com.seltetor.now.android.ui.mobile.dratanex

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.StringUtils
import app.binding.EditorialBinding
import app.dratanex.CardListViewModel
import app.injection.ServiceLocator
import app.playback3.PlayerListener.QueryOptions
import app.resources3.NoDataScreenHelper
import app.resources3.R
import app.network2.NetworkProvider
import app.ads.DialogHelper
import app.ads.VideoNavigator
import settings.SettingsRepository
import app.viewmodels.ApiUrlMapper
import catchup.WatchlistSelection
import errorstate.ErrorStateView
import com.google.android.gms.cast.framework.CastSession
import playback2.ErrorReporter
import analytics.player.EventType
import analytics.player.TrackingSection
import app.cards.CardAdapter
import app.cards.CardListLoadStateAdapter
import app.cards.CardListPagingAdapter
import app.cards.ChannelsGroupAdapter
import app.cards.ContinueWatchingAdapter
import app.cards.RecentlyWatchedAdapter
import app.cards.WatchlistAdapter

import com.seltetor.now.android.model.adsModel.AdRequestModel
import com.seltetor.now.android.model.continuewatching.Program
import com.seltetor.now.android.model.continuewatching.Video
import com.seltetor.now.android.model.pageBuilder.CardItem
import com.seltetor.now.android.presentation.cast.CastContract
import com.seltetor.now.android.presentation.cast.CastPresenter
import com.seltetor.now.android.presentation.video.exo.VideoMetadata
import com.seltetor.now.android.repository.common.MissingConnectIdException
import com.seltetor.now.android.repository.common.UserNotEligibileException
import com.seltetor.now.android.ui.mobile.MainActivity
import com.seltetor.now.android.ui.mobile.cast.ExpandedControlsActivity
import com.seltetor.now.android.ui.mobile.search.SearchResultActivity

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.Duration

import timber.log.Timber

import java.util.ArrayList
import java.util.Locale
import java.util.stream.Collectors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CardListFragment : Fragment(), CardAdapter.CardItemVisibleListener,
    WatchlistAdapter.CardClickListener,
    ContinueWatchingAdapter.OnContinueWatchingItemClickListener,
    RecentlyWatchedAdapter.OnRecentlyWatchedItemClickListener,
    ChannelsGroupAdapter.OnChannelsGroupClickListener, CardListPagingAdapter.ChevronClickListener {
    /**
     * Settings store read in onCreate; only used to check whether watermarking applies before
     * casting a live stream.
     */
    private var userSession: SettingsRepository? = null
    /**
     * Stays null when no cast context could be created, so every cast call below goes through a
     * null-safe call and does nothing.
     */
    private var castPresenter: CastContract.Presenter? = null
    private lateinit var binding: EditorialBinding
    private lateinit var cardListPagingAdapter: CardListPagingAdapter
    /**
     * One adapter per row, taken from the paging adapter; the first value of a view-model position
     * pair indexes into this list.
     */
    private lateinit var subAdapters: ArrayList<CardAdapter>
    private lateinit var retryConfirmationViewHolder: ErrorStateView
    private lateinit var circularProgressBar: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var materialDialogHelper: DialogHelper
    /**
     * Query options shared by the click handlers; onViewCreated sets its device id and country
     * code, and onRecentlyWatchedItemClicked changes its profile id for all later uses.
     */
    private lateinit var contentDiscovery: QueryOptions

    /**
     * A single callback instance, so attachView in onStart and detachView in onStop always refer
     * to the same view.
     */
    private val castView = CastViewCallbacks()
    /**
     * Kept so initPaging can cancel the previous collector before starting a new one, rather than
     * stacking collectors each time dratanex emits.
     */
    private var pagingDataJob: Job? = null
    private var loadStateJob: Job? = null
    private val viewModel: CardListViewModel by viewModel()

    /**
     * Picks the base label from the settings store by resume state, so "resume", "watch_again" and
     * anything else (including null) map to the resume, watchAgain and watch labels.
     */
    private fun getWatchButtonLabel(cardItem: CardItem): String {
        return when (cardItem.resumeState) {
            "resume" -> resolveResumeLabel(cardItem, NetworkProvider.getSettingsStore().resume)
            "watch_again" -> resolveResumeLabel(cardItem, NetworkProvider.getSettingsStore().watchAgain)
            else -> resolveResumeLabel(cardItem, NetworkProvider.getSettingsStore().watch)
        }
    }

    /**
     * Formats the label only when a resume state exists. For example, type "programs" with season
     * 2 and episode 5 fills the episode string with the label, 2 and 5. A "Movie" gets the movie
     * string. A program with season 0, or any other type, returns the plain label.
     */
    private fun resolveResumeLabel(cardItem: CardItem, watchButton: String): String {
        if (cardItem.resumeState != null) {
            if ("programs" == cardItem.type) {
                if (cardItem.seasonNumber > 0) {
                    return getString(
                        R.string.continue_watching_state_resume_episode,
                        watchButton,
                        cardItem.seasonNumber,
                        cardItem.episodeNumber
                    )
                }
            } else if ("Movie" == cardItem.type) {
                return getString(R.string.continue_watching_state_resume_movie, watchButton)
            }
        }
        return watchButton
    }

    private fun initPaging() {
        // Cancels any earlier collection so only the latest dratanex emission feeds the adapter.
        pagingDataJob?.cancel()
        pagingDataJob = viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished submitData when a newer PagingData arrives.
            viewModel.pagingData.collectLatest {
                cardListPagingAdapter.submitData(it)
            }
        }

        loadStateJob?.cancel()
        loadStateJob = viewLifecycleOwner.lifecycleScope.launch {
            cardListPagingAdapter.loadStateFlow
                .collectLatest { state ->
                    when (state.refresh) {
                        is LoadState.Loading -> showLoading()
                        is LoadState.Error -> {
                            // Only reached while refresh is an error, so the refresh case ensures
                            // a non-null result; prepend and append errors are checked first and
                            // take priority when both fail.
                            val errorState = when {
                                state.prepend is LoadState.Error -> state.prepend as LoadState.Error
                                state.append is LoadState.Error -> state.append as LoadState.Error
                                state.refresh is LoadState.Error -> state.refresh as LoadState.Error
                                else -> null
                            }

                            errorState?.let {
                                showError(it.error)
                            }
                        }
                        is LoadState.NotLoading -> showContent()
                    }
                }
        }
    }

    private fun onRetryClicked(view: View) {
        // Shows the spinner at once, because the reload result arrives later through the view
        // model's observers.
        showLoading()
        viewModel.loadPageBuilder()
    }


    /**
     * Ignores rows the list does not have: with three sub-adapters, a pair (3, 0) is dropped
     * instead of indexing past the end.
     */
    private fun notifySubAdapterItemChanged(position: Pair<Int, Int>) {
        if (subAdapters.isNotEmpty() && subAdapters.size > position.first)
            subAdapters[position.first].notifyItemChanged(position.second)
    }

    /**
     * LiveData delivers only once the view lifecycle is started, which is after onViewCreated has
     * also run setupRecyclerView, so the views and adapters used by these callbacks are set by
     * then.
     */
    private fun observeViewModel() {
        viewModel.loading.observe(viewLifecycleOwner) {
            showLoading()
        }
        viewModel.error.observe(viewLifecycleOwner) {
            showError(it)
        }
        viewModel.dratanex.observe(viewLifecycleOwner) {
            initPaging()
        }
        viewModel.eventPosition.observe(viewLifecycleOwner) {
            // The pair is (row, item-in-row) and refreshes one cell inside a row adapter.
            notifySubAdapterItemChanged(it!!)
        }
        viewModel.channelPosition.observe(viewLifecycleOwner) {
            notifySubAdapterChanged(it!!)
        }
        viewModel.itemProgress.observe(viewLifecycleOwner) {
            notifyPagingItemChanged(it!!)
        }
        // The view model wraps the value; a pair is fetched through take(), and when take() yields
        // null no bookmark is requested.
        viewModel.catchupDetails.observe(viewLifecycleOwner) {
            it?.take()
                ?.let { pair -> viewModel.getBookmark(pair.first, pair.second) }
        }
        observeBookmarks()
    }

    /**
     * Only the row index is used; the whole row at that adapter position is rebound.
     */
    private fun notifyPagingItemChanged(position: Pair<Int, Int>) {
        cardListPagingAdapter.notifyItemChanged(position.first)
    }


    private fun setupRecyclerView() {
        // getTime is passed as a function reference, so the adapter formats times through the view
        // model's formatTime24.
        cardListPagingAdapter = CardListPagingAdapter(this, ::getTime, requireContext())
        cardListPagingAdapter.setChevronClickListener(this)
        // Must follow creation of the paging adapter, since the row adapters come from it.
        subAdapters = cardListPagingAdapter.getItemAdapters()
        circularProgressBar = binding.editorialLoading

        recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.setHasFixedSize(false)
        // The footer adapter shows the append load state below the last row.
        recyclerView.adapter = cardListPagingAdapter.withLoadStateFooter(
            CardListLoadStateAdapter(cardListPagingAdapter)
        )
    }


    /**
     * Always returns true so the popup treats every item as handled. continueWatchingIndex
     * receives the row from onContinueWatchingMoreClicked.
     */
    private fun onContinueWatchingMenuItemClick(
        cardItem: CardItem,
        continueWatchingIndex: Int,
        position: Int,
        item: MenuItem
    ): Boolean {

        when (item.itemId) {
            R.id.cw_meta_data -> {

                // Same catalogue lookup as a plain tap on a continue-watching card.
                viewModel.getCatalogue(cardItem)

            }


            R.id.cw_more_info -> {
                // Only "videos" and "programs" set an id; any other type navigates with an empty
                // selection.
                val selection = WatchlistSelection()
                if ("videos" == cardItem.type) {
                    selection.videoId = cardItem.id
                } else if ("programs" == cardItem.type) {
                    selection.programId = cardItem.id
                }
                val videoNavigator: VideoNavigator =
                    VideoNavigator(activity)
                videoNavigator.navigateFromListItem(selection, contentDiscovery.copy())
            }

            R.id.cw_remove -> {
                var playlistUrl: String? = null
                // Uses the link at index 1, not the first link, and deletes only when that link
                // exists and maps to an API URL.
                val firstLink = cardItem.links?.get(1)?.href

                firstLink?.let { playlistUrl = ApiUrlMapper.toApiUrl(firstLink) }

                playlistUrl?.let {
                    viewModel.deleteContinueWatchingItem(
                        it, continueWatchingIndex, position
                    )
                }

            }
        }

        return true
    }



    private fun startCatchupPlayback(
        video: Video?,
        program: Program?,
        adRequest: AdRequestModel?,
        subVideos: ArrayList<VideoMetadata?>?
    ) {
        // Tags the metadata with the CATCHUP tracking section.
        val videoData: VideoMetadata =
            ServiceLocator.getContainer().settingsStore
                .createForCatchup(video, program, TrackingSection.CATCHUP)

        // Plays with fresh QueryOptions, not the fragment's contentDiscovery.
        ServiceLocator.getContainer().getNavigator(requireActivity())
            .playVideoPlaylist(videoData, QueryOptions(), adRequest, subVideos)
    }


    /**
     * Guarded the same way as notifySubAdapterItemChanged, and used for channel position updates.
     */
    private fun notifySubAdapterChanged(position: Pair<Int, Int>) {
        if (subAdapters.isNotEmpty() && subAdapters.size > position.first) {
            subAdapters[position.first].notifyItemChanged(position.second)
        }
    }

    private fun getTime(datetime: String): String {
        return viewModel.formatTime24(datetime)
    }


    /**
     * Hides the list and both error surfaces so only the spinner shows.
     */
    private fun showLoading() {
        circularProgressBar.visibility = View.VISIBLE
        recyclerView.visibility = View.INVISIBLE
        binding.editorialRetryScreen.visibility = View.INVISIBLE
        retryConfirmationViewHolder.hide()
    }

    /**
     * Leaves retryConfirmationViewHolder as it is and only hides the retry screen container.
     */
    private fun showContent() {
        circularProgressBar.visibility = View.INVISIBLE
        recyclerView.visibility = View.VISIBLE
        binding.editorialRetryScreen.visibility = View.INVISIBLE
    }


    private fun showError(error: Throwable) {
        circularProgressBar.visibility = View.INVISIBLE
        recyclerView.visibility = View.INVISIBLE

        // Eligibility and missing-connect-id failures show the no-data screen, which has no retry.
        // Every other error goes to ErrorReporter with the retry view, whose listener calls
        // onRetryClicked.
        if (error is UserNotEligibileException || error is MissingConnectIdException) {
            showGenericError()
        } else {
            Timber.d("showSectionEditorialError: no data, show retry")

            ErrorReporter.handleError(requireContext(), error, retryConfirmationViewHolder)
        }
    }

    private fun showGenericError() {
        NoDataScreenHelper.showEligibilityOrNoData(requireView(), true)
    }

    override fun onChannelsGroupClicked(cardItem: CardItem, row: Int, position: Int) {
        val link = cardItem.links
        // Navigates only when the first link's rel contains "channel_group"; the click is tracked
        // either way, with the event title as category.
        if (link != null && !link.isEmpty()) {
            if (link[0].rel.contains("channel_group")) {
                (ServiceLocator.getContainer().getNavigator(requireActivity()))
                    .showMessage(
                        cardItem.id,
                        cardItem.title
                    )
            }
        }
        val category = cardItem.eventTitle
        val location = "channel_group"
        trackItemClick(cardItem, location, category)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userSession = NetworkProvider.getSettingsStore()
        // A null result leaves castPresenter null, which turns off casting for this fragment.
        val castContext = ServiceLocator.getContainer().createDeviceInfo()
        if (castContext != null) {
            castPresenter = CastPresenter(castContext)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_card_list, container, false
        )
        binding.lifecycleOwner = this
        // The layout binds to the view model through setPresenter.
        binding.setPresenter(viewModel)
        recyclerView = binding.rvLists

        return binding.root
    }


    override fun onCardClicked(watchlistSelection: WatchlistSelection) {
        // Uses its own "Home" options instead of contentDiscovery, so watchlist taps are reported
        // as Home even on the Catch Up screen.
        val qo = QueryOptions()
        qo.setDeviceId("Home")
        val videoNavigator = VideoNavigator(activity)
        videoNavigator.navigateFromListItem(watchlistSelection, qo.copy())
    }


    override fun onResume() {
        super.onResume()
        (activity as MainActivity).adjustToolbarPadding()
        // Runs on each resume, so the editorial fetch is scheduled again whenever the screen
        // returns.
        viewModel.scheduleEditorialFetch()
    }

    override fun onStart() {
        super.onStart()
        castPresenter?.attachView(castView)
    }

    override fun onStop() {
        // Detached before super.onStop so cast callbacks stop reaching a view that is no longer
        // visible.
        castPresenter?.detachView()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pageRetryButton = view.findViewById<View>(R.id.editorial_retry_screen)
        materialDialogHelper = DialogHelper()
        // Created before observeViewModel and setupRecyclerView because showLoading and showError
        // use it.
        retryConfirmationViewHolder = ErrorStateView(pageRetryButton)
        retryConfirmationViewHolder.setRetryListener { view -> onRetryClicked(view) }

        contentDiscovery = QueryOptions()
        val args = arguments
        // Having arguments marks the Catch Up screen: its device id is "Catch Up" and its country
        // code comes from "arg_name". Without arguments the device id is "Home".
        if (args != null) {
            contentDiscovery.setDeviceId("Catch Up")
            contentDiscovery.setCountryCode(args.getString("arg_name"))
        } else {
            contentDiscovery.setDeviceId("Home")
        }
        setupMenu()
        observeViewModel()
        setupRecyclerView()
    }



    /**
     * Fetches channel data for a card as it scrolls into view, passing row and position so the
     * view model can report which cell to refresh.
     */
    override fun onCardItemVisible(
        item: CardItem, row: Int, position: Int
    ) {
        viewModel.getChannelData(item, row, position)
    }


    private fun trackItemClick(
        cardItem: CardItem, location: String, category: String?
    ) {
        // The setters are applied to the result of copy(), not to contentDiscovery directly.
        // Location becomes the profile id and category the country code.
        ServiceLocator.getContainer().getTrackingManager().onCardClick(
            cardItem,
            contentDiscovery.copy().setProfileId(location).setCountryCode(category)
        )
        // The location is sent uppercased, so "channel_group" is reported as "CHANNEL_GROUP".
        ServiceLocator.getContainer().getTrackingManager().onPlaybackFinished(
            EventType.CATALOGUE,
            location.uppercase(Locale.ROOT)
        )
    }

    /**
     * Shows a dismissable dialog with a single OK button; the cast callbacks and the token
     * observer use this overload.
     */
    private fun showError(title: String, message: String) {
        materialDialogHelper.showDialog(
            requireActivity(), title, message, true, getString(
                R.string.ok
            ), null, null, null, null, null
        )
    }

    private fun observeCastState(videoData: VideoMetadata) {
        // Clears the observer left by an earlier cast tap so one token emission does not start
        // several remote loads.
        viewModel.accessToken.removeObservers(viewLifecycleOwner)
        viewModel.accessToken.observe(viewLifecycleOwner) {
            if (!TextUtils.isEmpty(it)) {
                // Starts remote playback from position zero and passes the watermark token.
                castPresenter?.let { presenter -> presenter.loadRemoteMedia(Duration.ZERO, videoData, contentDiscovery, it) }
            } else {
                showError(getString(R.string.cast_unavailable_title), getString(R.string.cast_unavailable_message))
            }
        }
    }

    override fun onContinueWatchingItemClicked(
        cardItem: CardItem, row: Int, position: Int
    ) {
        val category = "vod_with_progress"
        val location: String? = null
        // Passed in order, so "vod_with_progress" becomes the location (profile id) and the
        // category is null.
        trackItemClick(cardItem, category, location)
        viewModel.getCatalogue(cardItem)
    }

    override fun onRecentlyWatchedItemClicked(
        cardItem: CardItem, row: Int, position: Int
    ) {
        // This sets the profile id on the shared options themselves, so later uses of
        // contentDiscovery keep this value.
        contentDiscovery.setProfileId("Recently watched channels")

        ServiceLocator.getContainer().getTrackingManager().onCardClick(cardItem, contentDiscovery.copy())
        val streamUrl = cardItem.streamUrl

        // The click is already tracked before an empty stream URL stops it with a toast.
        if (StringUtils.isEmpty(streamUrl)) {
            Toast.makeText(
                requireContext(),
                R.string.error_dratanex_no_stream_url,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Casting takes precedence whenever a session is connected; otherwise the card opens
        // locally.
        if (castPresenter != null && castPresenter!!.isConnected()) {
            val videoMetadata =
                ServiceLocator.getContainer().settingsStore.createForCard(cardItem)
            if (videoMetadata != null) {
                // A live stream with watermarking on needs a token first: the observer is
                // registered, then the fetch is requested, and the token observer loads the media.
                // Anything else is cast at once without a token.
                if (videoMetadata.isLive && userSession?.isWmeEnabled() == true) {
                    observeCastState(videoMetadata)
                    //Request and obtain watermark access token.
                    viewModel.fetchWatermarkAccessToken(videoMetadata.manItemIdExt)
                } else {
                    castPresenter?.loadRemoteMedia(Duration.ZERO, videoMetadata, contentDiscovery, null)
                }
            }
        } else {
            val playbackNavigator = ServiceLocator.getContainer().getNavigator(requireActivity())
            lifecycleScope.launch {
                // The ad request is built on the IO dispatcher. A card without a channel id gets a
                // null ad request, and the card is opened back on the main thread.
                val adRequestModel = withContext(Dispatchers.IO) {
                    cardItem.channelId?.let { viewModel.getAdRequest(it) }
                }
                cardItem.adRequest = adRequestModel
                playbackNavigator.openCardItem(cardItem, contentDiscovery.copy())
            }
        }
    }

    override fun onContinueWatchingMoreClicked(
        cardItem: CardItem, view: View, row: Int, position: Int
    ) {
        // Builds three items ordered 1 to 3: a resume label computed from the card, more info, and
        // remove. The row is passed on as continueWatchingIndex.
        val popupMenu = PopupMenu(requireContext(), view)
        popupMenu.menu.add(
            R.menu.continue_watching_menu,
            R.id.cw_meta_data,
            1,
            getWatchButtonLabel(cardItem)
        )
        popupMenu.menu.add(
            R.menu.continue_watching_menu,
            R.id.cw_more_info,
            2,
            R.string.continue_watching_more_info
        )
        popupMenu.menu.add(
            R.menu.continue_watching_menu,
            R.id.cw_remove,
            3,
            R.string.continue_watching_remove
        )
        popupMenu.setOnMenuItemClickListener { item: MenuItem ->
            onContinueWatchingMenuItemClick(
                cardItem,
                row,
                position,
                item
            )
        }
        popupMenu.show()
    }

    /**
     * The title is passed on as the URL to open.
     */
    override fun onSeeAllClicked(title: String) {
        (ServiceLocator.getContainer().getNavigator(requireActivity())).openUrl(
            title
        )
    }

    override fun onGroupClicked(channelId: String, title: String) {
        (ServiceLocator.getContainer().getNavigator(requireActivity())).showMessage(
            channelId,
            title
        )
    }

    override fun onActionSelected(watchlistAction: String) {
        (ServiceLocator.getContainer().getNavigator(requireActivity())).openUrl(
            watchlistAction
        )
    }

    /**
     * pair.first is the selection holding the wanted video id, and pair.second holds the fetched
     * details.
     */
    private fun observeBookmarks() {
        viewModel.bookmark.observe(viewLifecycleOwner) {
            it?.take()?.let { pair ->
                val details = pair.second
                val video = details.video
                // A plain video plays only when its id matches the selection; otherwise the tap
                // does nothing.
                if (details.program == null && video != null) {
                    if (video.id == pair.first.videoId) {
                        startCatchupPlayback(video, null, video.adRequest, null)
                    }
                } else {
                    details.program?.let { program ->
                        if (program.seasons.isNotEmpty()) {
                            // Only the first season is searched. If the selection is episode b in
                            // a season of a, b and c, playback starts at b, with metadata for a, b
                            // and c as the playlist.
                            val seasonVideos = program.seasons[0].videos

                            try {
                                val filteredVideos = seasonVideos.stream()
                                    .filter { video: Video ->
                                        video.id == pair.first.videoId
                                    }
                                    .collect(Collectors.toList())

                                if (filteredVideos.isNotEmpty()) {
                                    val videoMetadata = filteredVideos[0]
                                    val videos = ArrayList<VideoMetadata?>()
                                    seasonVideos.stream().forEach { episode: Video? ->
                                        videos.add(
                                            ServiceLocator.getContainer().settingsStore.createForCatchup(
                                                    episode, program, TrackingSection.CATCHUP
                                                )
                                        )
                                    }
                                    startCatchupPlayback(videoMetadata, details.program, videoMetadata.adRequest, videos)
                                }
                            } catch (ex: IndexOutOfBoundsException) {
                                Timber.d("exception: video unavailable")
                            }
                        }
                    }
                }
            }
        }
    }


    private fun setupMenu() {
        val menuHost: MenuHost = requireActivity()
        // Tied to the view lifecycle at RESUMED, so the search menu is shown only while this view
        // is resumed.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onMenuItemSelected(item: MenuItem): Boolean {
                if (item.itemId == R.id.menu_search) {
                    ServiceLocator.getContainer().getTrackingManager().onScreenOpen("Search")
                    ServiceLocator.getContainer().getTrackingManager().onPageOpen("", "Search", "More")
                    SearchResultActivity.startCatchUpSearch(requireContext())
                }
                // Returns true only for search, so other menu items stay with other handlers.
                return item.itemId == R.id.menu_search
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_main, menu)
            }

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Maps cast presenter outcomes to dialogs, screens or activities. The three connection
     * callbacks do nothing.
     */
    private inner class CastViewCallbacks : CastContract.View {
        private fun showErrorIfActive(title: String, message: String) {
            // Skips the dialog once the fragment is detached or being removed. Only the
            // device-limit and not-registered callbacks use this check.
            if (!isDetached && !isRemoving) {
                showError(title, message)
            }
        }

        override fun onApplicationConnected(castSession: CastSession) {}

        override fun onCastInitCompleted() {}

        override fun onApplicationDisconnected() {}

        override fun showAccountStatusNotValid() {
            showError(
                getString(R.string.video_playback_error),
                getString(R.string.must_be_subscriber)
            )
        }

        override fun showDeregistrationLimitReached() {
            showError(
                getString(R.string.registration_error),
                getString(R.string.device_deregistration_limit_reached)
            )
        }

        override fun showDeviceLimitReached() {
            showErrorIfActive(
                NetworkProvider.getSettingsStore().getDeviceLimitTitle(),
                NetworkProvider.getSettingsStore().getDeviceLimitMessage()
            )
        }

        override fun showDeviceNotRegistered() {
            showErrorIfActive(
                resources.getString(R.string.app_name),
                getString(R.string.device_not_registered)
            )
        }

        override fun showDeviceRegisteredToAnotherUser() {
            val message: String = getString(R.string.device_access_registered_to_another_user)
            showError(getString(R.string.registration_error), message)
        }

        override fun showError(exception: Throwable) {
            val errorReport = ErrorReporter.buildErrorState(requireContext(), exception)
            // ErrorReporter turns the exception into a title and label, shown through the
            // fragment's dialog overload.
            this@CardListFragment.showError(errorReport.name, errorReport.label.toString())
        }

        override fun showCountryBlocked() {
            showError(
                resources.getString(R.string.app_name),
                resources.getString(R.string.geo_blocked)
            )
        }

        /**
         * Responds by showing the navigator's rate dialog.
         */
        override fun showLoginScreen() {
            (ServiceLocator.getContainer().getNavigator(requireContext()))
                .showRateDialog(requireActivity())
        }

        override fun showNetworkError() {
            showError(
                getString(R.string.video_playback_error),
                NetworkProvider.getSettingsStore().getNoInternetMessage()
            )
        }

        override fun showCastUnavailable() {
            showError(
                getString(R.string.cast_unavailable_title),
                getString(R.string.cast_unavailable_message)
            )
        }

        override fun startCastPlayer() {
            // Opens the expanded cast controls once remote playback begins.
            val intent: Intent = Intent(activity, ExpandedControlsActivity::class.java)
            startActivity(intent)
        }
    }

    companion object

}
