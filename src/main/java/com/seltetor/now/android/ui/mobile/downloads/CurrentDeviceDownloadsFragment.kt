/*
 * Shows the downloads kept on this device as a pull-to-refresh list, or as an empty panel with an
 * optional link to catch-up, and passes row actions to a presenter. onCreateView builds the
 * adapter, wires the three row click listeners and creates the presenter with this fragment
 * attached as its view. onResume asks the presenter to load downloads with a filter taken from the
 * type argument. The presenter then calls back through showDownloads, showDetails, playVideo,
 * showLoginRequired, showLimitReached and refreshView. Deleting goes through openDetails, then a
 * confirm dialog, then removal from the presenter and the cache, then a refresh request to the
 * host activity.
 */
package com.seltetor.now.android.ui.mobile.downloads

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ads.DialogHelper
import app.bookmark2.BookmarkCache
import app.content.Download
import app.download2.RefreshRequestListener
import app.events.EventBus
import timber.log.Timber
import connectivity.NetworkUtils
import app.network2.NetworkProvider
import androidx.core.content.ContextCompat
import app.injection.ServiceLocator
import app.playback3.AccountService
import app.playback3.PlayerListener
import app.resources3.DrawableIds
import app.resources3.ResourceIds
import app.resources3.StringIds
import app.resources3.ViewIds
import app.rx.DownloadsLoadedEvent
import org.threeten.bp.Duration
import app.video.format.VideoFormatter
import com.seltetor.now.android.model.DownloadView
import com.seltetor.now.android.presentation.video.exo.VideoMetadata
import com.seltetor.now.android.presentation.widgets.DrawableDividerDecoration
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity
import com.seltetor.now.android.ui.mobile.player.PlayerActivity
import com.google.android.exoplayer2.offline.StreamKey
import downloads.ui2.DownloadsPresenter
import downloads.ui2.DownloadsPresenterImpl
import downloads.ui2.DownloadsView

/**
 * Fields set in onCreateView are lateinit, so a presenter callback or a click that arrives before
 * that throws instead of being ignored.
 */
class CurrentDeviceDownloadsFragment : Fragment(), DownloadsView {

    private lateinit var loginRepository: AccountService
    /**
     * Set in onAttach and cleared in onDetach; while it is null, refresh requests are dropped by
     * the safe call.
     */
    private var downloadsHost: RefreshRequestListener? = null
    /**
     * Assigned in onCreateView; the non-null assertion in onDeleteConfirmed depends on that having
     * run.
     */
    private var downloadRemover: BookmarkCache? = null
    private lateinit var downloadsRecyclerView: RecyclerView
    private lateinit var noDownloadsView: View
    private lateinit var currentDownloadsRefreshView: SwipeRefreshLayout
    private lateinit var downloadsPresenter: DownloadsPresenter

    private lateinit var downloadsAdapter: DownloadsAdapter
    /**
     * Overwritten from the arguments in onCreateView; it drives statusFilter and tags every
     * DownloadsLoadedEvent.
     */
    private var fragmentType = 1

    /**
     * Each listener is built once per fragment instance, handed to the adapter, and reads the
     * row's Download from the clicked view's tag.
     */
    private val pauseResumeListener = View.OnClickListener {
        onPauseResumeClicked(it)
    }

    private val downloadListener = View.OnClickListener {
        onDownloadClicked(it)
    }

    private val deleteListener = View.OnClickListener {
        onDeleteClicked(it)
    }

    private fun onDownloadClicked(v: View) {
        // Clicks that arrive after the state is saved or while detached are ignored;
        // requireActivity below would throw when the fragment is not added.
        if (isStateSaved || !isAdded) {
            return
        }
        // The cast throws ClassCastException if the tag holds anything other than a Download.
        val download = v.tag as Download
        // Ready downloads are played through the presenter. Anything else opens its details by metadata id
        // through the navigator.
        if (download.isDownloadReady) {
            downloadsPresenter.playDownload(download)
        } else {
            val playerSupport = ServiceLocator.getContainer().createPlayerSupport(requireActivity())
            playerSupport.showMessageAndOpen(download.metadata.id, null, false, PlayerListener.QueryOptions())
        }
    }

    private fun onPauseResumeClicked(v: View) {
        if (isStateSaved || !isAdded) {
            return
        }
        val download = v.tag as Download

        // The presenter decides what the click does. The tracking label is picked from the state
        // as read here: failed is checked first, so a download that is both failed and paused logs
        // Retry, and a download in none of the three states logs nothing.
        downloadsPresenter.onItemClicked(download)

        if (download.isFailed) {
            ServiceLocator.getContainer().trackingManager.onEvent(download.metadata.title, "Retry", "Downloads")
        } else if (download.isPaused) {
            ServiceLocator.getContainer().trackingManager.onEvent(download.metadata.title, "Resume", "Downloads")
        } else if (download.isStarted) {
            ServiceLocator.getContainer().trackingManager.onEvent(download.metadata.title, "Pause", "Downloads")
        }
    }

    /**
     * Logs the tap with an empty title, then navigates to catch-up through the navigation graph.
     */
    private fun onBrowseCatchUpClicked(v: View) {
        ServiceLocator.getContainer().trackingManager.onEvent("", "Browse Catch Up", "Downloads")
        findNavController().navigate(ViewIds.action_downloadFragment_to_catchUpFragment)
    }

    private fun onRefreshRequested() {
        // When logged out, no refresh goes to the host, so the spinner is cleared here at once or
        // it would keep turning.
        if (loginRepository.isLoggedIn) {
            refreshDownloadStatus()
        } else {
            currentDownloadsRefreshView.isRefreshing = false
        }
    }

    private fun refreshDownloadStatus() {
        Timber.d("refreshDownloadStatus() called")

        // This is a no-op after onDetach, because the host reference is null by then.
        downloadsHost?.onRefreshRequested()
    }

    private fun onDeleteConfirmed(download: Download, dialog: DialogInterface, which: Int) {
        if (isStateSaved || !isAdded) {
            return
        }
        // Track Confirm Delete Download Click
        ServiceLocator.getContainer().trackingManager.onEvent("Delete Download", "Ok", "Downloads")

        // Any state other than 5 is logged as a Cancel through onLinked. State 5 is logged as a
        // Delete through onAccountEvent, with the flag true only when serverState is 3.
        if (download.downloadState != 5) {
            ServiceLocator.getContainer().trackingManager.onLinked("Downloads", "Cancel", download.metadata.genRefId)
        } else {
            ServiceLocator.getContainer().trackingManager.onAccountEvent(
                "Downloads",
                "Delete",
                download.metadata.genRefId,
                download.serverState == 3,
            )
        }
        // Removal runs in this order: presenter first, then the cache entry keyed by genRefId,
        // then a refresh request to the host.
        downloadsPresenter.removeDownload(download)
        downloadRemover!!.remove(download.metadata.genRefId)


        refreshDownloadStatus()
    }

    private fun onDeleteCancelled(dialog: DialogInterface, id: Int) {
        ServiceLocator.getContainer().trackingManager.onEvent("", "Cancel", "Downloads")
    }

    private fun showDownloadItems(downloadItems: List<DownloadView>) {
        downloadsAdapter.setItems(downloadItems)
        noDownloadsView.visibility = View.GONE
        // The refresh layout is shown again, because the empty state hides it.
        currentDownloadsRefreshView.visibility = View.VISIBLE
        downloadsRecyclerView.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        noDownloadsView.visibility = View.VISIBLE
        // INVISIBLE rather than GONE, so the refresh layout still takes its space in the layout
        // while the empty panel shows.
        currentDownloadsRefreshView.visibility = View.INVISIBLE
        downloadsRecyclerView.visibility = View.GONE
    }

    private fun onResumeErrorConfirmed(dialog: DialogInterface, which: Int) {
        // Track Confirm Resume Error Click
        ServiceLocator.getContainer().trackingManager.onEvent("Error Resuming Download", "Ok", "Downloads")
    }

    private fun onDeleteClicked(v: View) {
        if (isStateSaved || !isAdded) {
            return
        }
        val download = v.tag as Download

        downloadsPresenter.openDetails(download)

        // Track Delete Download Click
        ServiceLocator.getContainer().trackingManager.onEvent(download.metadata.title, "Delete", "Downloads")
    }

    override fun showDownloads(list: List<DownloadView>?) {
        // The event is posted before the empty check, so listeners hear about empty results too.
        // For example, a null list posts DownloadsLoadedEvent(fragmentType, 0) and then shows the
        // empty state.
        EventBus.getInstance().post(DownloadsLoadedEvent(fragmentType, list?.size ?: 0))
        if (list.isNullOrEmpty()) {
            showEmptyState()
            return
        }
        showDownloadItems(list)
    }

    override fun showDetails(download: Download?) {
        // A null download is logged and dropped, and no dialog is shown.
        if (download == null) {
            Timber.w("Empty video id. Nothing to remove or show dialog.")
            return
        }

        val builder = DialogHelper.createBuilder(
            activity,
            getString(StringIds.delete_download),
            getString(
                StringIds.sure_you_want_to_delete,
                VideoFormatter.formatTitleFromMetadata(download),
            ),
        )
        // The lambda captures this download, so the confirm acts on the row that opened the
        // dialog.
        builder.setPositiveButton(getString(StringIds.ok)) { dialog: DialogInterface, which: Int ->
            onDeleteConfirmed(download, dialog, which)
        }
        builder.setNegativeButton(StringIds.cancel) { dialog: DialogInterface, id: Int -> onDeleteCancelled(dialog, id) }
        val dialog = builder.create()
        dialog.show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is an unchecked cast: a host that does not implement RefreshRequestListener makes
        // attach throw ClassCastException.
        downloadsHost = context as RefreshRequestListener?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(
            ResourceIds.fragment_downloads_current_device,
            container,
            false,
        )

        val container = ServiceLocator.getContainer()
        val args = arguments
        downloadRemover = container.createAppInfo()
        // The non-null assertion needs arguments, which newInstance supplies. A bundle without the
        // key gives 0, which statusFilter maps to 0.
        this.fragmentType = args!!.getInt("arg_fragment_type")
        // The same object serves the login check in onRefreshRequested and the presenter's
        // constructor.
        loginRepository = container.analyticsClient
        noDownloadsView = view.findViewById(ViewIds.downloads_no_downloads_view)
        downloadsRecyclerView = view.findViewById(ViewIds.downloads_recyclerview_downloaditems)
        val browseCatchUpButton: Button =
            view.findViewById(ViewIds.downloads_no_downloads_browse_catchup_button)

        val noDownloadsTextView: TextView = view.findViewById(ViewIds.downloads_no_downloads_text)
        // Connectivity is checked once, when the view is created. Offline, the button is hidden
        // and the text stays as the layout defines it.
        if (NetworkUtils.isConnected(requireContext())) {
            noDownloadsTextView.text = getString(StringIds.label_no_downloads_and_internet_available)
            browseCatchUpButton.setOnClickListener {
                onBrowseCatchUpClicked(
                    it,
                )
            }
        } else {
            browseCatchUpButton.visibility = View.GONE
        }

        // The adapter starts with no items; showDownloadItems fills it later through setItems.
        downloadsAdapter = DownloadsAdapter(
            null,
            activity,
            deleteListener,
            pauseResumeListener,
            downloadListener,
        )

        downloadsRecyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false,
        )

        val drawable = ContextCompat.getDrawable(
            requireContext(),
            DrawableIds.list_item_divider,
        )

        downloadsRecyclerView.addItemDecoration(DrawableDividerDecoration(drawable))

        downloadsRecyclerView.adapter = downloadsAdapter
        currentDownloadsRefreshView =
            view.findViewById(ViewIds.current_downloads_pull_to_refresh)

        currentDownloadsRefreshView.setOnRefreshListener { onRefreshRequested() }

        val networkProvider = NetworkProvider
        // A new presenter is built with each view. attachView comes last, so callbacks only arrive
        // once every view field is set, and detachView in onDestroyView closes that pairing.
        downloadsPresenter = DownloadsPresenterImpl(
            loginRepository,
            networkProvider.getSettingsStore(),
            NetworkUtils(container.context),
            container.createEventFilter(),
        )
        downloadsPresenter.attachView(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        downloadsPresenter.detachView()
    }

    override fun onDetach() {
        super.onDetach()
        downloadsHost = null
    }

    override fun showLoginRequired() {
        // The login result comes back to this fragment under request code 5432.
        startActivityForResult(
            Intent(context, ConnectLoginActivity::class.java),
            5432,
        )
    }

    override fun onPause() {
        // Refreshing stops before the fragment pauses, and onResume loads the list again.
        downloadsPresenter.stopRefresh()
        super.onPause()
    }

    override fun showLimitReached() {
        val builder = DialogHelper.createBuilder(
            activity,
            getString(StringIds.error_resuming_due_to_no_wifi),
            getString(StringIds.using_3g_data_not_allowed),
        )
        builder.setPositiveButton(getString(StringIds.ok)) { dialog: DialogInterface, id: Int ->
            onResumeErrorConfirmed(dialog, id)
        }

        val dialog = builder.create()
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, for example when returning from the player or the
        // login screen.
        downloadsPresenter.loadDownloads(statusFilter)
    }

    override fun playVideo(
        videoMetadata: VideoMetadata,
        resumePosition: Duration,
        streamKeys: List<StreamKey>,
    ) {
        val activity = activity
        // When the fragment is detached, the request is ignored and nothing launches.
        if (activity != null) {
            // Playback from this list is tagged with the device id "Downloads".
            val videoQuery = PlayerListener.QueryOptions().setDeviceId("Downloads")
            PlayerActivity.launch(
                activity,
                videoMetadata,
                videoQuery,
                null,
                resumePosition,
                streamKeys,
                emptyList(),
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The service starts only while an activity is attached; the cast throws if the host is
        // not an AppCompatActivity.
        if (activity as AppCompatActivity? != null) {
            ServiceLocator.getContainer().createNavigator().startDownloadService()
        }
    }

    // Maps the fragment type to the status filter used when loading downloads.
    private val statusFilter: Int
        get() = when (this.fragmentType) {
            // For example, type 1 gives filter 1, type 3 gives 2, and type 2 or the default 0
            // gives 0.
            1 -> 1
            3 -> 2
            else -> 0
        }

    /**
     * The presenter calls this to end the pull-to-refresh spinner; nothing else changes.
     */
    override fun refreshView() {
        currentDownloadsRefreshView.isRefreshing = false
    }

    companion object {
        @JvmStatic
        fun newInstance(fragmentType: Int): CurrentDeviceDownloadsFragment {
            // The key must match the one onCreateView reads, or the type falls back to 0.
            val args = Bundle()
            args.putInt("arg_fragment_type", fragmentType)

            val fragment = CurrentDeviceDownloadsFragment()
            fragment.arguments = args

            return fragment
        }
    }

}
