/*
 * Shows a home or catch-up section as a vertical list of horizontal carousels, one for each
 * editorial group, and starts playback or casting from their items. setupViewModel gets a
 * DratanexViewModel that is scoped to the activity and keyed by the section address, then observes
 * its state. Each state that is neither loading nor an error goes to renderGroups, which rebuilds
 * dratanexLayout. It reuses existing EditorialViewHolder rows by group name and builds new rows
 * for the rest. Each row picks an adapter from its group's kind and wires clicks back to the
 * fragment and view model, while other LiveData observers turn bookmark and card-info results into
 * playback launches, bookmark saves and item redraws. Cast outcomes reach CastViewCallbacks only
 * between onResume and onPause.
 */
package com.seltetor.now.android.ui.mobile.dratanex

import org.threeten.bp.Duration
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.seltetor.now.android.model.adsModel.AdRequestModel
import com.seltetor.now.android.pojos.ProgramItem
import com.seltetor.now.android.pojos.Section
import com.seltetor.now.android.pojos.VideoItem
import com.seltetor.now.android.presentation.cast.CastContract
import com.seltetor.now.android.presentation.cast.CastPresenter
import com.seltetor.now.android.presentation.video.exo.VideoMetadata
import com.seltetor.now.android.repository.common.MissingConnectIdException
import com.seltetor.now.android.repository.common.UserNotEligibileException
import com.seltetor.now.android.repository.realm.data.EditorialGroup
import com.seltetor.now.android.repository.realm.data.EditorialItem
import com.seltetor.now.android.ui.mobile.cast.ExpandedControlsActivity
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity
import com.seltetor.now.android.ui.mobile.settings.ManageDevicesActivity
import com.velraro.android.connectlitecontrols.exceptions.ConnectNotLoggedInException
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException
import app.continuewatching.ChannelGroupAdapter
import app.continuewatching.ContinueWatchingAdapter
import app.continuewatching.ContinueWatchingViewHolder
import app.continuewatching.EditorialLoadStateAdapter
import app.continuewatching.EditorialPreviewViewHolder
import app.injection.ServiceLocator
import app.dratanex.DratanexViewModel
import app.dratanex.EditorialViewModelFactory
import app.dratanex.EditorialState
import app.guide.EditorialAdapter as GuideEditorialAdapter
import app.network2.NetworkProvider
import app.resources3.ResourceIds
import app.resources3.StringIds
import app.resources3.ViewIds
import app.resources3.MenuResources
import app.resources3.NoDataScreenHelper
import app.ads.DialogHelper
import app.ads.VideoNavigator
import app.ads.ShortcutHelper
import app.playback3.PlayerListener.QueryOptions
import com.google.android.gms.cast.framework.CastSession
import app.continuewatching.EditorialAdapter
import errorstate.ErrorStateView
import timber.log.Timber
import playback2.ErrorReporter
import app.device3.NavMenuStore
import settings.SettingsRepository
import analytics.player.EventType
import analytics.player.TrackingSection
import catchup.CatchupItemViewHolder
import catchup.BaseItemViewHolder
import java.util.Locale
import java.util.stream.Collectors
import kotlinx.coroutines.launch

/**
 * The layout fields, contentDiscovery and dratanexViewModel are assigned in onCreateView, and
 * menuSharedPrefUtil is assigned in onCreate. Any method that reads them must therefore run after
 * those callbacks.
 */
class EditorialFragment : Fragment() {

    private lateinit var dratanexLayout: LinearLayout
    private lateinit var progress: View
    private lateinit var root: NestedScrollView
    /**
     * Wraps the retry screen. Every showProgress call hides it, and ErrorReporter.handleError is
     * handed it only when no rows are on screen.
     */
    private lateinit var retryConfirmationViewHolder: ErrorStateView
    internal lateinit var dratanexViewModel: DratanexViewModel
    /**
     * Built in onCreateView, with the device id "Catch Up" when arguments exist and "Home"
     * otherwise. Each new row receives the result of contentDiscovery.copy() and sets its own
     * profile id on it.
     */
    private lateinit var contentDiscovery: QueryOptions
    /**
     * Stays null when createDeviceInfo returns null. Every cast call then goes through ?. and does
     * nothing.
     */
    private var castPresenter: CastContract.Presenter? = null
    private lateinit var materialDialogHelper: DialogHelper
    private lateinit var menuSharedPrefUtil: NavMenuStore
    /**
     * Assigned only when a personalised catch-up row is built while continue watching is enabled.
     * observeContinueWatchingData, the personalised branch of renderGroups and carouselAdapter all
     * read it, so such a row must exist before they run.
     */
    internal lateinit var continueWatchingItemAdapter: ContinueWatchingAdapter
    internal lateinit var settingsRepository: SettingsRepository
    /**
     * One instance for the fragment's life. onResume attaches it to castPresenter and onPause
     * detaches it.
     */
    private val castView = CastViewCallbacks()
    /**
     * Refreshes the section when a local broadcast with the action "pip-exit-broadcast" arrives.
     */
    private val pipExitReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Registered only between onCreateView and onDestroyView, so this never fires before
            // dratanexViewModel is assigned in setupViewModel.
            dratanexViewModel.refresh()
        }
    }

    private fun getViewHolderAt(index: Int): EditorialViewHolder {
        // Every child of dratanexLayout must be an EditorialViewHolder's itemView, whose tag is
        // set to the holder in its init block. Any other child would fail this cast.
        return dratanexLayout.getChildAt(index).tag as EditorialViewHolder
    }

    /**
     * Wraps the label in a resume string only when continue-watching metadata exists. For example,
     * type "Episode" with season 2 and episode 5 formats the episode resource with text, 2 and 5,
     * and "Movie" formats the movie resource with text only. Any other type, or missing metadata,
     * returns text unchanged.
     */
    private fun formatWatchButtonText(item: EditorialItem, text: String): String {
        if (item.continueWatchingMetaData != null) {
            if (item.continueWatchingMetaData?.type == "Episode") {
                return getString(
                    StringIds.continue_watching_state_resume_episode,
                    text, item.continueWatchingMetaData?.season_number, item.continueWatchingMetaData?.episode_number
                )
            }
            if (item.continueWatchingMetaData?.type == "Movie") {
                return getString(StringIds.continue_watching_state_resume_movie, text)
            }
        }
        return text
    }

    /**
     * Observes bookmarkData, whose value is a consumable pair. A null from take() ends the
     * handler, so each value leads to at most one playback. first carries the bookmarked videoId,
     * and second carries the program or video details.
     */
    private fun observeCatchUpData() {
        dratanexViewModel.bookmarkData.observe(viewLifecycleOwner, Observer { consumableBMAndVideoDetails ->
            val details = consumableBMAndVideoDetails?.take() ?: return@Observer
            val first = details.first
            val second = details.second
            // Standalone video case: there is no program, and the video's id matches the bookmark.
            // It plays alone, with no queue and an empty ad list.
            if (null == second.program && null != second.video && first?.videoId == second.video.id) {
                val currentItem: VideoItem = second.video
                val adRequestModel = second.video.adRequest
                startCatchupPlayback(
                    currentItem,
                    null,
                    adRequestModel,
                    null,
                    emptyList()
                )
            } else {
                // Without a program, and with the standalone case not matched, nothing plays.
                if (null == second.program) return@Observer
                // Only the first season's videos are used, both for the selected item and for the
                // queue.
                val season = second.program.seasons[0]
                val videos = season.videos

                try {
                    // Indexing [0] on an empty filtered list throws IndexOutOfBoundsException,
                    // which the catch below turns into a log line with no playback.
                    val currentItem = videos.stream()
                        .filter { video -> video != null && video.id == first?.videoId }
                        .collect(Collectors.toList())[0]

                    val customVideos: ArrayList<VideoMetadata> = ArrayList<VideoMetadata>()
                    val customAdRequestModel: ArrayList<Pair<String, AdRequestModel>> = ArrayList()
                    // Every other video keeps its season order and goes into the queue. For
                    // example, with videos a, b, c and bookmark b, the selected item is b and the
                    // queue is a, c, with matching ad pairs.
                    videos.stream().forEach { video ->
                        if (video.id != first?.videoId) {
                            val metadata: VideoMetadata = ServiceLocator.instance().playerMapper()
                                .createForVideo(video, second.program, TrackingSection.CATCHUP)
                            val adRequestModel = video.adRequest
                            customVideos.add(metadata)
                            customAdRequestModel.add(Pair(video.id, adRequestModel))
                        }
                    }

                    startCatchupPlayback(
                        currentItem,
                        second.program,
                        currentItem.adRequest,
                        customVideos,
                        customAdRequestModel
                    )

                } catch (e: IndexOutOfBoundsException) {
                    Timber.d("exception: video unavailable")
                }
            }
        })
    }

    /**
     * Observes catchUpData. Each value that take() still yields is saved by saveCatchUpBookmark
     * inside a coroutine on the fragment's lifecycleScope.
     */
    private fun observeBookmarkData() {
        dratanexViewModel.catchUpData.observe(viewLifecycleOwner, Observer { bMConsumableBookmark ->
            val bookmarkDetails = bMConsumableBookmark?.take() ?: return@Observer
            lifecycleScope.launch {
                saveCatchUpBookmark(bookmarkDetails)
            }
        })
    }

    /**
     * The pair's second value is used as the adapter position to redraw. Positions reach the view
     * model through onItemVisible and loadCardInfo.
     */
    private fun observeContinueWatchingData() {
        dratanexViewModel.continueWatchingData.observe(viewLifecycleOwner, Observer { cardInfoDetails ->
            cardInfoDetails?.let { continueWatchingItemAdapter.notifyItemChanged(it.second) }
        })
    }

    /**
     * showProgress hides the retry screen and shows the spinner. The view model's next state after
     * refresh then decides what replaces it.
     */
    private fun onRetryClicked(v: View?) {
        showProgress(true)
        dratanexViewModel.refresh()
    }

    /**
     * Rebuilds the rows in the order of carouselState.groups. For example, if rows A and B are
     * shown and the groups are B then C, then B's holder is rebound and re-added, A is dropped and
     * C is built fresh.
     */
    private fun renderGroups(carouselState: EditorialState) {
        val groupsToRender = carouselState.groups
        // Group names are the keys. When two rows share a name, only the later one is kept for
        // reuse.
        val toRender = HashSet<String>(groupsToRender.size)
        for (group: EditorialGroup in groupsToRender) toRender.add(group.name)

        // The reusable holders are collected before clearDratanex. After removeAllViews the tags
        // of the removed views are the only way to reach them.
        val holdersToReuse = HashMap<String, EditorialViewHolder>(getEditorialCount())
        for (i in 0 until getEditorialCount()) {
            val viewHolder = getViewHolderAt(i)
            if (toRender.contains(viewHolder.editorialGroup.name))
                holdersToReuse[viewHolder.editorialGroup.name] = viewHolder
        }
        clearDratanex()

        for (incomingGroup in groupsToRender) {
            // Skips any group that is none of the supported kinds. Groups after it are still
            // rendered in this pass.
            if (!incomingGroup.isCatchup && !incomingGroup.isTv &&
                !incomingGroup.isCatchupWithMore && !incomingGroup.isPersonalisedCatchup &&
                !incomingGroup.isChannelGroups) continue

            val holder: EditorialViewHolder? = holdersToReuse[incomingGroup.name]
            if (holder == null) {
                val incomingContents = incomingGroup.items
                // The see-all tile is appended to the group's own items list, so the new adapter
                // receives it as its last item.
                if (incomingGroup.isCatchupWithMore) incomingContents.add(EditorialItem.createSeeAllItem())

                // A group with no items produces no row.
                if (incomingGroup.items != null && incomingGroup.items.isNotEmpty()) {
                    val activity = requireActivity()
                    val newHolder = EditorialViewHolder(
                        activity,
                        incomingGroup, contentDiscovery.copy(),
                        castPresenter
                    )
                    // A personalised catch-up holder is still constructed when continue watching
                    // is off, but its row is not added.
                    if (incomingGroup.isPersonalisedCatchup) {
                        if (NetworkProvider.getSettingsRepository().isContinueWatchingEnabled()) {
                            dratanexLayout.addView(newHolder.itemView)
                        }
                    } else dratanexLayout.addView(newHolder.itemView)
                }
            } else {
                // reorder
                val before = holder.editorialGroup.items
                val activity = requireActivity()
                // before was read above because bindGroup replaces editorialGroup. After that call
                // it would hold the incoming items instead.
                holder.bindGroup(incomingGroup, activity)
                if (incomingGroup.isPersonalisedCatchup) {
                    // The personalised row is backed by the paging adapter, so it refreshes
                    // instead of receiving a submitted list, and is then scrolled to its first
                    // card.
                    continueWatchingItemAdapter.refresh()
                    dratanexLayout.addView(holder.itemView)
                    holder.scrollCarouselToStart()
                } else {
                    val listAdapter = holder.getListAdapter()
                    if (listAdapter != null) {
                        val after = incomingGroup.items
                        // Appends the see-all tile only when the incoming list holds no item equal
                        // to a fresh one, which keeps a single tile per row.
                        if (incomingGroup.isCatchupWithMore && !after.contains(
                                EditorialItem.createSeeAllItem()
                            )
                        ) {
                            after.add(EditorialItem.createSeeAllItem())
                        }
                        listAdapter.submitList(after)
                        dratanexLayout.addView(holder.itemView)
                        // My List rows jump to the start only when some incoming item was not in
                        // the old list. For example, old [x, y] and new [z, x, y] scrolls because
                        // z is new.
                        if (incomingGroup.isMyList && !before.containsAll(incomingGroup.items))
                            holder.scrollListToStart()
                    }
                }

            }
        }
    }

    private fun setupViewModel(userId: String?) {
        val activity = activity
            ?: throw Exception("Invalid Activity")
        val factory = EditorialViewModelFactory(userId)
        // The view model is scoped to the activity, so it outlives this fragment's view; it is
        // keyed by the userId (the section's address), so each catch-up section has its own.
        val vm = ViewModelProvider(
            activity,
            factory
        )[userId.toString(), DratanexViewModel::class.java]
        dratanexViewModel = vm
        // A null state is ignored. A loading state only shows the spinner. After loading, an error
        // goes to showSectionEditorialError, and otherwise the groups are rendered and the
        // launcher shortcuts are updated from the same groups.
        vm.liveData.observe(viewLifecycleOwner, Observer { state ->
            if (null == state) return@Observer

            val loading = state.isLoading
            showProgress(loading)

            if (loading) return@Observer
            val error = state.error
            if (null != error) showSectionEditorialError(error)
            else {
                renderGroups(state)
                ShortcutHelper.updateShortcuts(
                    requireActivity(),
                    state.groups
                )
            }
        })
    }

    /**
     * Removes all rows and hides the list before showing the eligibility screen, so no stale
     * carousels stay behind it.
     */
    private fun showEligibilityScreen() {
        clearDratanex()
        dratanexLayout.visibility = View.GONE
        NoDataScreenHelper.showEligibilityOrNoData(view, true)
    }

    /**
     * Hides the spinner first so it does not stay visible behind the dialog. The dialog has a
     * single OK button.
     */
    private fun showErrorDialog(title: String?, message: String?, leanbackIntent: Intent? = null) {
        showProgress(false)
        materialDialogHelper.showDialog(
            requireActivity(),
            title,
            message,
            true,
            getString(StringIds.ok),
            null, null, null, null, null
        )
    }

    /**
     * Does nothing once the fragment has no activity. Login errors open the login activity, and a
     * missing connect id or ineligible user shows the eligibility screen. Any other error keeps
     * rows already shown and only replaces an empty list with the retry screen.
     */
    private fun showSectionEditorialError(e: Throwable) {
        val activity = activity ?: return

        if (e is ConnectNotLoggedInException
            || e is CredentialsInvalidException
        ) {
            ConnectLoginActivity.start(activity)
        } else if (e is MissingConnectIdException || e is UserNotEligibileException) {
            showEligibilityScreen()
        } else {
            // Show sections with data.
            // If there is not data, show error
            if (dratanexLayout.childCount > 0) {
                Timber.d("showSectionEditorialError: we have some data, so ignoring error")
            } else {
                Timber.d("showSectionEditorialError: no data, show retry")
                root.visibility = View.GONE
                progress.visibility = View.GONE
                ErrorReporter.handleError(this.activity, e, retryConfirmationViewHolder)
            }
        }
    }

    /**
     * Builds player metadata for the selected video with the CATCHUP tracking section. It hands
     * that metadata, the fragment's contentDiscovery, the ad request and the queue of other videos
     * to the navigator's playlist playback.
     */
    private fun startCatchupPlayback(
        selectedVideoItem: VideoItem, selectedProgram: ProgramItem?,
        adRequest: AdRequestModel, videos: ArrayList<VideoMetadata>?,
        adRequestModel: List<Pair<String, AdRequestModel>>
    ) {
        val videoMetadata = ServiceLocator.instance().playerMapper().createForVideo(selectedVideoItem, selectedProgram, TrackingSection.CATCHUP)
        val navigator =
            ServiceLocator.instance().navigator(requireActivity())
        navigator.playVideoPlaylist(videoMetadata, contentDiscovery, adRequest, videos)
    }

    /**
     * INVISIBLE rather than GONE keeps the content's space in the layout while loading. Every
     * call, in either direction, also hides the retry screen.
     */
    private fun showProgress(value: Boolean) {
        root.visibility = if (value) View.INVISIBLE else View.VISIBLE
        progress.visibility = if (value) View.VISIBLE else View.INVISIBLE
        retryConfirmationViewHolder.hide()
    }

    /**
     * Returns the span between the first and last visible positions. For example, first 2 and last
     * 5 gives 3. With nothing visible both are -1, and maxOf clamps any negative span to 0.
     */
    fun getRemainingItemCount(layoutManager: LinearLayoutManager): Int {
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        return maxOf(0, last - first)
    }

    /**
     * isSports, isEpisode, isVideo and isProgram each return the answer of the view model method
     * they call. They reach ContinueWatchingAdapter through the reference objects built in
     * EditorialViewHolder.
     */
    fun isSports(item: EditorialItem): Boolean {
        return dratanexViewModel.isFeatured(item)
    }

    /**
     * Runs before onCreateView, which needs menuSharedPrefUtil for the default section. The
     * presenter exists only when a cast device context is available.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val castContext = ServiceLocator.getContainer().createDeviceInfo()
        settingsRepository = NetworkProvider.getSettingsRepository()
        menuSharedPrefUtil = NetworkProvider.getNavMenuStore()

        if (castContext != null) {
            castPresenter = CastPresenter(castContext)
        }
    }

    fun isEpisode(item: EditorialItem): Boolean {
        return dratanexViewModel.isVideoItem(item)
    }

    fun isVideo(item: EditorialItem): Boolean {
        return dratanexViewModel.isExpired(item)
    }

    fun isProgram(item: EditorialItem): Boolean {
        return dratanexViewModel.isProgramItem(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        materialDialogHelper = DialogHelper()
        // The views are looked up before setupViewModel because its observer renders into them.
        val view = inflater.inflate(ResourceIds.fragment_editorial_list, container, false)
        root = view.findViewById(ViewIds.editorial_content)
        progress = view.findViewById(ViewIds.editorial_loading)
        dratanexLayout = view.findViewById(ViewIds.fragment_browse_home_editorial_list_linear_layout)

        retryConfirmationViewHolder = ErrorStateView(view.findViewById<View>(ViewIds.editorial_retry_screen))
        retryConfirmationViewHolder.setRetryListener { v -> onRetryClicked(v) }

        contentDiscovery = QueryOptions()
        val args = arguments
        // Home uses the platform id as the section address. Any arguments bundle switches to
        // catch-up mode: arg_url becomes the view-model key, and arg_name goes into the country
        // code field.
        var section: String? = menuSharedPrefUtil.getPlatformId()

        if (null != args) {
            contentDiscovery.setDeviceId("Catch Up")
            contentDiscovery.setCountryCode(args.getString("arg_name"))
            section = args.getString("arg_url")
        } else contentDiscovery.setDeviceId("Home")

        // The three observers below read dratanexViewModel, so setupViewModel must assign it
        // first. All four observers use viewLifecycleOwner and stop with the view.
        setupViewModel(section)
        observeBookmarkData()
        observeCatchUpData()
        observeContinueWatchingData()

        // Registered here and unregistered in onDestroyView, so the receiver's life matches the
        // view's.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            pipExitReceiver, IntentFilter("pip-exit-broadcast")
        )

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(pipExitReceiver)
    }

    /**
     * Asks the view model for card details at this adapter position. The answer returns through
     * continueWatchingData, which redraws that position.
     */
    fun onItemVisible(item: EditorialItem, position: Int) {
        dratanexViewModel.loadCardInfo(item, position)
    }

    /**
     * resumeState picks the base label: "resume" uses the resume text, "watch_again" uses the
     * watch-again text, and anything else, including null, uses the plain watch text.
     * formatWatchButtonText then adds episode or movie details.
     */
    fun getWatchButtonText(editorialItem: EditorialItem): String {
        return if ("resume" == editorialItem.continueWatchingItem.resumeState) {
            formatWatchButtonText(
                editorialItem,
                NetworkProvider.getSettingsRepository().getWatchButtonResume()
            )
        } else if ("watch_again" == editorialItem.continueWatchingItem.resumeState) {
            formatWatchButtonText(
                editorialItem,
                NetworkProvider.getSettingsRepository().getWatchButtonWatchAgain()
            )
        } else {
            formatWatchButtonText(
                editorialItem,
                NetworkProvider.getSettingsRepository().getWatchButtonWatch()
            )
        }
    }

    override fun onResume() {
        super.onResume()
        castPresenter?.attachView(castView)
    }

    override fun onPause() {
        castPresenter?.detachView()
        super.onPause()
    }

    private fun clearDratanex() {
        dratanexLayout.removeAllViews()
    }

    private fun getEditorialCount(): Int {
        return dratanexLayout.childCount
    }

    /**
     * Earlier observers are removed first, so repeated casts do not leave several observers that
     * each load media for old metadata. A null or empty URL shows the cast-unavailable dialog
     * instead of loading.
     */
    internal fun loadCastMedia(videoMetadata: VideoMetadata) {
        dratanexViewModel.watermarkTokenData.removeObservers(viewLifecycleOwner)
        dratanexViewModel.watermarkTokenData.observe(viewLifecycleOwner, Observer { url ->
            if (!TextUtils.isEmpty(url)) {
                castPresenter?.loadRemoteMedia(Duration.ZERO, videoMetadata, contentDiscovery, url)
            } else {
                showErrorDialog(
                    getString(StringIds.cast_unavailable_title),
                    getString(StringIds.cast_unavailable_message)
                )
            }
        })
    }

    /**
     * Maps each presenter outcome to an error dialog, the expanded controls screen or sign-in. The
     * session callbacks do nothing.
     */
    private inner class CastViewCallbacks : CastContract.View {

        /**
         * Skipped while the fragment is detached or being removed, because showErrorDialog needs
         * requireActivity.
         */
        private fun showDeviceDialog(title: String, message: String) {
            if (!isDetached && !isRemoving) {
                showErrorDialog(title, message, Intent(activity, ManageDevicesActivity::class.java))
            }
        }

        override fun showAccountStatusNotValid() {
            showErrorDialog(getString(StringIds.video_playback_error), getString(StringIds.must_be_subscriber))
        }

        override fun showCastUnavailable() {
            showErrorDialog(getString(StringIds.cast_unavailable_title), getString(StringIds.cast_unavailable_message))
        }

        override fun showCountryBlocked() {
            showErrorDialog(resources.getString(StringIds.app_name), resources.getString(StringIds.geo_blocked))
        }

        override fun showDeregistrationLimitReached() {
            showErrorDialog(
                getString(StringIds.registration_error),
                getString(StringIds.device_deregistration_limit_reached)
            )
        }

        override fun showDeviceLimitReached() {
            showDeviceDialog(
                NetworkProvider.getSettingsRepository().getMaxDeviceLimitTitle(),
                NetworkProvider.getSettingsRepository().getMaxDeviceLimitMessage()
            )
        }

        override fun showDeviceNotRegistered() {
            showDeviceDialog(resources.getString(StringIds.app_name), getString(StringIds.device_not_registered))
        }

        override fun showDeviceRegisteredToAnotherUser() {
            val message = getString(StringIds.device_access_registered_to_another_user)
            showErrorDialog(getString(StringIds.registration_error), message)
        }

        /**
         * ErrorReporter builds the title and label from the exception and context.
         */
        override fun showError(exception: Throwable) {
            val errorInfo = ErrorReporter.buildPlaybackError(exception, requireContext())
            showErrorDialog(errorInfo.name, errorInfo.label.toString())
        }

        override fun showNetworkError() {
            showErrorDialog(
                getString(StringIds.video_playback_error),
                NetworkProvider.getSettingsRepository().getNoInternetMessage()
            )
        }

        override fun startCastPlayer() {
            startActivity(Intent(activity, ExpandedControlsActivity::class.java))
        }

        override fun onApplicationConnected(castSession: CastSession) {
        }

        override fun onApplicationDisconnected() {
        }

        override fun onCastInitCompleted() {
        }

        override fun showLoginScreen() {
            ServiceLocator.instance().navigator(requireContext()).launchSignIn(requireActivity())
        }
    }

    /**
     * A plain row object rather than a RecyclerView holder. It owns one inflated row whose tag
     * points back to it, which is how renderGroups finds it again.
     */
    inner class EditorialViewHolder(
        activity: Activity,
        group: EditorialGroup, contentDiscovery: QueryOptions,
        castPresenter: CastContract.Presenter?
    ) {
        lateinit var editorialGroup: EditorialGroup
        val itemView: View
        private val titleView: TextView
        private val moreButton: ImageButton
        private val recyclerView: RecyclerView?

        init {
            val applicationContext = activity.applicationContext
            val li = activity.layoutInflater
            // Inflated without a parent. The row is attached later by dratanexLayout.addView in
            // renderGroups.
            itemView = li.inflate(
                ResourceIds.editorial_list_row,
                null
            )
            titleView = itemView.findViewById(ViewIds.fragment_browse_home_list_title)
            moreButton = itemView.findViewById(ViewIds.imgBMore)
            recyclerView = itemView.findViewById(ViewIds.fragment_browse_home_list_grid)
            itemView.tag = this
            // Setup the views
            val linearLayoutManager = LinearLayoutManager(applicationContext)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView?.layoutManager = linearLayoutManager
            setTitle(group.name)

            getRemainingItemCount(linearLayoutManager)
            // Sets the group name as the profile id on the copy of contentDiscovery that this row
            // received.
            contentDiscovery.setProfileId(group.name)

            // The adapter is picked in this order: personalised catch-up, channel groups,
            // catch-up, then TV. A personalised group with continue watching off, and no other
            // matching kind, gets no adapter.
            if (NetworkProvider.getSettingsRepository().isContinueWatchingEnabled()
                && group.isPersonalisedCatchup
            ) {
                // Overwrites the fragment-wide field, so the latest personalised row built is the
                // one that observeContinueWatchingData and renderGroups address.
                continueWatchingItemAdapter = ContinueWatchingAdapter(
                    ItemVisibleReference(this@EditorialFragment),
                    IsProgramReference(this@EditorialFragment),
                    IsVideoReference(this@EditorialFragment),
                    IsEpisodeReference(this@EditorialFragment),
                    IsSportsReference(this@EditorialFragment)
                )
                continueWatchingItemAdapter.setLongClickListener { viewHolder: ContinueWatchingViewHolder ->
                    showItemMenu(
                        activity,
                        this@EditorialFragment,
                        contentDiscovery,
                        this@EditorialViewHolder,
                        viewHolder
                    )
                }
                continueWatchingItemAdapter.setClickListener(ViewHolderClickListener(this@EditorialFragment, group, this@EditorialViewHolder))

                recyclerView?.apply {
                    // Replaces the horizontal layout manager set above for this row only.
                    layoutManager = LinearLayoutManager(
                        this@EditorialFragment.requireContext(),
                        RecyclerView.HORIZONTAL,
                        false
                    )
                    setHasFixedSize(false)
                    // withLoadStateFooter wraps the paging adapter together with a load-state
                    // footer. The RecyclerView's adapter is therefore that wrapper and not
                    // continueWatchingItemAdapter itself.
                    adapter = continueWatchingItemAdapter.withLoadStateFooter(EditorialLoadStateAdapter())
                }

                // Starts loading the paged continue-watching data on the fragment's
                // lifecycleScope.
                this.fetchArtwork()
            } else if (group.isChannelGroups) {
                val iItemAdapter = ChannelGroupAdapter(
                    group.items
                )
                iItemAdapter.setOnSelectedListener(object :
                    BaseItemViewHolder.SelectionListener<EditorialPreviewViewHolder> {
                    override fun onItemClick(item: EditorialPreviewViewHolder) {
                        // Each preview's itemView tag must hold its EditorialItem. The click is
                        // tracked under the row's group name before the navigator shows the item.
                        val editorialItem = item.itemView.tag as EditorialItem
                        val sectionName = this@EditorialViewHolder.editorialGroup.name
                        val id = editorialItem.contentId
                        val name = editorialItem.title
                        this@EditorialViewHolder.trackItemClick(editorialItem, sectionName!!, name)
                        ServiceLocator.instance().navigator(activity).showMessage(id, name)
                    }

                    override fun onItemLongClick(item: EditorialPreviewViewHolder?): Boolean {
                        return false
                    }
                })
                recyclerView?.adapter = iItemAdapter
            } else if (group.isCatchup || group.isCatchupWithMore) {
                // Catch-up rows use EditorialAdapter, which bindGroup later casts the
                // RecyclerView's adapter back to.
                val eItemAdapter = EditorialAdapter(group.items)
                eItemAdapter.setCatchUpListener(ItemTagClickListener(group, this, activity, contentDiscovery))
                recyclerView?.adapter = eItemAdapter

            } else if (group.isTv) {
                val eItemAdapter = GuideEditorialAdapter(group.items)
                eItemAdapter.setListener(PlaybackClickListener(group, contentDiscovery, this, castPresenter, this@EditorialFragment, activity))
                recyclerView?.adapter = eItemAdapter
            }
            // Runs last, after the adapter is set, because bindGroup casts that adapter for
            // catch-up kinds.
            bindGroup(group, activity)
        }

        /**
         * Builds a three-entry popup ordered 1 to 3. The first entry's label comes from
         * getWatchButtonText for the long-pressed card.
         */
        private fun showItemMenu(
            activity: Activity,
            fragment: EditorialFragment,
            contentDiscovery: QueryOptions,
            holder: EditorialViewHolder,
            viewHolder: ContinueWatchingViewHolder
        ) {
            val editorialItem = viewHolder.itemView.tag as EditorialItem
            val popupMenu = PopupMenu(activity, viewHolder.itemView)
            val menuGroup = MenuResources.continue_watching_pop_up_menu
            popupMenu.menu.add(menuGroup, ViewIds.cw_meta_data, 1, fragment.getWatchButtonText(editorialItem))
            popupMenu.menu.add(menuGroup, ViewIds.cw_more_info, 2, StringIds.continue_watching_more_info)
            popupMenu.menu.add(menuGroup, ViewIds.cw_remove, 3, StringIds.continue_watching_remove)
            popupMenu.setOnMenuItemClickListener { item ->
                onMenuItemClick(viewHolder, fragment, activity, contentDiscovery, editorialItem, holder, item)
            }
            popupMenu.show()
        }

        /**
         * The more button opens the section for catch-up rows with more, and for channel groups it
         * tracks a "Channels" click and shows the group's first item name. Other kinds do nothing.
         */
        private fun handleMoreClick(
            holder: EditorialViewHolder,
            activity: Activity,
            fragment: EditorialFragment,
            view: View
        ) {
            val name = holder.editorialGroup.name
            if (holder.editorialGroup.isCatchupWithMore) {
                ServiceLocator.instance().navigator(activity).openSection(name)
            } else if (holder.editorialGroup.isChannelGroups) {
                holder.trackItemClick(null, name, "Channels")
                val navigator = ServiceLocator.instance().navigator(activity)
                navigator.showMessage(null, fragment.dratanexViewModel.getFirstItemName(holder.editorialGroup))
            }
        }

        /**
         * Any id other than the first two entries is handled as removal. Returning true marks the
         * click as consumed.
         */
        private fun onMenuItemClick(
            viewHolder: ContinueWatchingViewHolder,
            fragment: EditorialFragment,
            activity: Activity,
            contentDiscovery: QueryOptions,
            editorialItem: EditorialItem,
            holder: EditorialViewHolder,
            item: MenuItem
        ): Boolean {
            val itemId = item.itemId
            if (itemId == ViewIds.cw_meta_data) {
                val taggedItem = viewHolder.itemView.tag as EditorialItem
                fragment.dratanexViewModel.fetchCatchupDetails(taggedItem)
            } else if (itemId == ViewIds.cw_more_info) {
                VideoNavigator(activity).navigateFromListItem(viewHolder.createPlaybackInfo(), contentDiscovery.copy())
            } else {
                fragment.dratanexViewModel.removeContinueWatchingItem(editorialItem, holder.editorialGroup)
            }
            return true
        }

        fun setupMoreButton(activity: Activity) {
            moreButton.visibility = View.VISIBLE
            moreButton.setOnClickListener { view ->
                handleMoreClick(this@EditorialViewHolder, activity, this@EditorialFragment, view)
            }
        }

        /**
         * Tracks the click on a copy of contentDiscovery carrying the referrer and name, then logs
         * a catalogue event. Locale.ROOT keeps the upper-casing independent of the device
         * language.
         */
        fun trackItemClick(eItem: EditorialItem?, referrer: String, videoName: String?) {
            ServiceLocator.instance().analytics().onItemClick(
                eItem,
                contentDiscovery.copy().setProfileId(referrer).setCountryCode(videoName)
            )

            ServiceLocator.instance().analytics().onPlaybackFinished(
                EventType.CATALOGUE,
                referrer.uppercase(Locale.ROOT)
            )
        }

        /**
         * The group is stored before the checks, so even a group rejected for being TV plus a
         * catch-up or channel kind becomes editorialGroup.
         */
        fun bindGroup(editorialGroup: EditorialGroup, activity: Activity) {
            this.editorialGroup = editorialGroup
            if (this.editorialGroup.isTv && (editorialGroup.isCatchupWithMore || editorialGroup.isCatchup ||
                        editorialGroup.isPersonalisedCatchup || editorialGroup.isChannelGroups)
            ) {
                Timber.e(IllegalStateException("This is not allowed"))
                return
            }
            if (editorialGroup.isTv && (this.editorialGroup.isCatchupWithMore || this.editorialGroup.isCatchup ||
                        this.editorialGroup.isPersonalisedCatchup || this.editorialGroup.isChannelGroups)
            ) {
                Timber.e(IllegalStateException("This is not allowed"))
                return
            }

            this.editorialGroup = editorialGroup
            // Catch-up rows with more get the see-all listener and a visible more button. Plain
            // catch-up rows clear the listener and hide the button while keeping its space. Other
            // kinds leave the button as it is.
            if (editorialGroup.isCatchupWithMore) {
                setupMoreButton(activity)
                val adapter = recyclerView?.adapter as EditorialAdapter
                adapter.setSeeAllListener(ShowAllClickListener(editorialGroup, activity))
            } else if (editorialGroup.isChannelGroups) {
                setupMoreButton(activity)
            } else if (editorialGroup.isCatchup) {
                val adapter = recyclerView?.adapter as EditorialAdapter
                adapter.setSeeAllListener(null)
                moreButton.visibility = View.INVISIBLE
            }
        }

        /**
         * Callers need a row whose RecyclerView adapter is a ListAdapter of this type, or the cast
         * throws.
         */
        fun getListAdapter(): ListAdapter<EditorialItem, CatchupItemViewHolder> {
            return recyclerView?.adapter as ListAdapter<EditorialItem, CatchupItemViewHolder>
        }

        fun carouselAdapter(): PagingDataAdapter<EditorialItem, CatchupItemViewHolder> {
            return continueWatchingItemAdapter as PagingDataAdapter<EditorialItem, CatchupItemViewHolder>
        }

        /**
         * Posted so the scroll runs after the pending layout pass. The count check skips rows that
         * are still empty.
         */
        fun scrollListToStart() {
            recyclerView?.post {
                if (getListAdapter().itemCount > 0) {
                    recyclerView?.scrollToPosition(0)
                }
            }
        }

        fun scrollCarouselToStart() {
            recyclerView?.post {
                if (carouselAdapter().itemCount > 0) {
                    recyclerView?.scrollToPosition(0)
                }
            }
        }

        fun setTitle(title: String?) {
            titleView.text = title
        }

        /**
         * Uses the fragment's lifecycleScope, so the load is cancelled when the fragment is
         * destroyed.
         */
        fun fetchArtwork() {
            lifecycleScope.launch {
                ContinueWatchingLoader(this@EditorialFragment).submitDataForContinueWatching()
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(section: Section): EditorialFragment {
            val fragment = EditorialFragment()
            val bundle = Bundle()
            bundle.putString("arg_url", section.endPoint)
            bundle.putString("arg_id", section.id)
            bundle.putString("arg_name", section.name)
            fragment.arguments = bundle
            return fragment
        }
    }
}
