/*
 * Shows recommended editorial items in a horizontal list inside a bottom sheet, and when one is
 * tapped records analytics and starts playback of that item. onCreate fetches the activity-scoped
 * PlayerControlsViewModel and the analytics listener, and onCreateView wires the list and close
 * button that later use them. One QueryOptions instance is shared by every tap: both tracking
 * methods overwrite its fields in turn, and the same object is then handed to VideoNavigator.
 * Closing reports the outcome through dismissSignal and either finishes the activity or tells the
 * view model the sheet was dismissed.
 */
package com.seltetor.now.android.ui.mobile.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import catchup.BaseItemViewHolder.SelectionListener
import app.playback3.PlayerListener
import app.playback3.PlayerListener.QueryOptions
import app.playback3.VideoMetadataMapper
import app.player.channels.EditorialItemAdapter
import app.player.channels.EditorialItemViewHolder
import com.seltetor.now.android.repository.realm.data.EditorialItem
import com.seltetor.now.android.ui.CenterLinearLayoutManager
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.injection.ServiceLocator
import app.player.controls2.PlayerControlsViewModel
import resources.R
import app.ads.VideoNavigator
import app.ads.ViewUtils

class AutoplayTryThisFragment : BottomSheetDialogFragment() {
    private var viewModel: PlayerControlsViewModel? = null
    private var recyclerView: RecyclerView? = null
    private var configRepository: VideoMetadataMapper? = null
    private var closeButton: View? = null
    private var contentLayout: ConstraintLayout? = null
    private var analytics: PlayerListener? = null

    /**
     * Observed by the host. close() posts false when it finishes the activity because the player
     * controls are visible, and true when it hands the dismissal back to the view model. setValue
     * requires the main thread, which holds for the click path that calls close().
     */
    val dismissSignal = MutableLiveData<Boolean>()

    /**
     * This one mutable instance is reused for every tap, so its state is whatever the last
     * tracking call left in it.
     */
    private val notificationOverlay = QueryOptions().setDeviceId("Notification Overlay")

    private val itemClickListener: SelectionListener<EditorialItemViewHolder> =
            object : SelectionListener<EditorialItemViewHolder> {
                override fun onItemClick(holder: EditorialItemViewHolder?) {
                    // The tapped row's tag must hold its EditorialItem, and the cast reads it
                    // back.
                    val item = holder?.itemView?.tag as EditorialItem
                    // Order matters here. trackEditorialItem sets the language code to null, then
                    // trackTitleInfo sets it to "Watch". So playVideo below gets options with
                    // profile "Try This", language "Watch" and device "Notification Overlay".
                    trackEditorialItem(item, notificationOverlay)

                    // Track User Flow
                    trackTitleInfo(notificationOverlay, item.title)
                    // Programs pass their contentId as both arguments, and other items pass null
                    // as the second. Both paths reuse the shared options.
                    if (item.isProgram) {
                        VideoNavigator(requireActivity()).playVideo(item.contentId, item.contentId, notificationOverlay)
                    } else {
                        VideoNavigator(requireActivity()).playVideo(item.contentId, null, notificationOverlay)
                    }
                }

                override fun onItemLongClick(holder: EditorialItemViewHolder?): Boolean {
                    // Long presses are not consumed.
                    return false
                }
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the activity, so this sheet shares one instance with
        // anything else in that activity that requests it.
        viewModel = ViewModelProvider(requireActivity()).get(PlayerControlsViewModel::class.java)
        configRepository = ServiceLocator.getContainer().videoMetadataMapper()
        analytics = ServiceLocator.getContainer().playerListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.autoplay_try_this_fragment_ui, container, false)

        contentLayout = view.findViewById(R.id.try_this_fragment_id)
        recyclerView = view.findViewById(R.id.try_this_recyclerview)
        closeButton = view.findViewById(R.id.try_this_close)
        setupRecyclerView()
        contentLayout?.visibility = View.VISIBLE
        closeButton?.setOnClickListener(View.OnClickListener { view -> onCloseClick(view) })
        return view
    }

    private fun onCloseClick(view: View) {
        close()
    }

    /**
     * A "Cancel" page event is recorded first, and the content is hidden with INVISIBLE so it
     * keeps its space. If the view model reports the player controls visible, the activity is
     * finished (only while this fragment is still attached). Otherwise the dismissal is signalled
     * and passed to the view model.
     */
    private fun close() {
        trackPageView()
        contentLayout?.visibility = View.INVISIBLE
        if (viewModel?.getVisible() == true) {
            dismissSignal.setValue(false)
            val activity = activity
            if (isAdded && activity != null) {
                activity.finish()
            }
        } else {
            dismissSignal.setValue(true)
            viewModel?.onBrowseCurrentDismissed()
        }
    }

    /**
     * The adapter gets a snapshot of the recommendations taken here, so later changes to that
     * LiveData do not reach it. Up to 20 recycled views of type 0 are pooled, and 5 off-screen
     * rows (MAX_ITEM_COUNT 8 minus 3) are cached before recycling.
     */
    private fun setupRecyclerView() {
        val viewPool = RecyclerView.RecycledViewPool()
        viewPool.setMaxRecycledViews(0, 20)
        val layoutManager = CenterLinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        val list = recyclerView
        if (list != null) {
            val catchupItemAdapter = EditorialItemAdapter(catchupItems)
            list.setItemViewCacheSize(MAX_ITEM_COUNT - 3)
            list.setRecycledViewPool(viewPool)
            list.setLayoutManager(layoutManager)
            list.setAdapter(catchupItemAdapter)
            catchupItemAdapter.setOnSelectedListener(itemClickListener)
        }
    }

    private fun trackPageView() {
        // newInstance puts no "VideoTitle" in the arguments, so unless a caller adds one, the
        // title reported here is null.
        analytics?.onPageOpen(arguments?.getString("VideoTitle"), "Cancel", "Try This")
    }

    fun trackEditorialItem(editorialItem: EditorialItem, options: QueryOptions?) {
        options?.setProfileId("Try This")
        options?.setLanguageCode(null)
        options?.setDeviceId("Notification Overlay")
        analytics?.onItemClick(editorialItem, options)
    }

    /**
     * Only the title and fixed labels go to onPageOpen. The options are updated so that the
     * playVideo call that follows sees them.
     */
    fun trackTitleInfo(options: QueryOptions?, itemTitle: String) {
        options?.setProfileId("Try This")
        options?.setLanguageCode("Watch")
        options?.setDeviceId("Notification Overlay")
        analytics?.onPageOpen(itemTitle, "Info", "Try This")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ViewUtils.cancelPendingTouches(view)
    }

    /**
     * Read afresh on each access. A null recommendations value gives an empty list, and
     * toMutableList returns a new copy rather than the LiveData's own list.
     */
    private val catchupItems: List<EditorialItem>
        get() = ShowPagesViewModel.recommendations.value.orEmpty().toMutableList()

    companion object {
        // Also sets the size of the item view cache in setupRecyclerView.
        const val MAX_ITEM_COUNT = 8
        fun newInstance(): AutoplayTryThisFragment {
            val args = Bundle()
            val fragment = AutoplayTryThisFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
