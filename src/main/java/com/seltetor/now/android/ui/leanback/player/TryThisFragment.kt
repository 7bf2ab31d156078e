/*
 * Shows a dialog with a horizontal row of editorial items suggested during playback. The host must
 * be a TvPlayerActivity, which supplies the view model and the analytics listener. Setup runs in
 * lifecycle order: onAttach keeps the activity, onCreateView binds the layout to the view model,
 * and onViewCreated builds the list and binds its first item. Focusing an item binds it to the
 * view model and scales it up. Clicking also tells the activity and sends two tracking calls
 * through one shared options object.
 */
package com.seltetor.now.android.ui.leanback.player

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.playback3.PlayerListener
import com.multichoice.gotv.R
import app.resources7.LayoutIds
import app.resources7.ViewIds
import app.editorial.ui.EditorialAdapter
import app.editorial.ui.EditorialViewHolder
import app.viewmodels.AutoPlayViewModel
import app.ui.binding.TryThisBinding
import dialog.BaseDialogFragment
import catchup.BaseItemViewHolder.SelectionListener
import com.seltetor.now.android.presentation.widgets.OnItemFocusChangeListener
import com.seltetor.now.android.repository.realm.data.EditorialItem
import com.seltetor.now.android.ui.CenterLinearLayoutManager

class TryThisFragment : BaseDialogFragment() {

    private var adapter: EditorialAdapter? = null
    private var tryThisRecycler: RecyclerView? = null
    private lateinit var autoPlayNextEpisodeViewModel: AutoPlayViewModel
    private lateinit var trackingRepository: PlayerListener
    private lateinit var binding: TryThisBinding
    /**
     * One options object per fragment, changed in place by both tracking methods on every click.
     */
    private val overlayBuilder = PlayerListener.QueryOptions().setDeviceId("Notification Overlay")
    private lateinit var titleView: TextView
    private lateinit var ageRestrictionView: TextView
    private lateinit var synopsisView: TextView
    private lateinit var tvPlayerActivity: TvPlayerActivity

    private val itemListener = object : SelectionListener<EditorialViewHolder> {

        override fun onItemClick(viewHolder: EditorialViewHolder?) {
            // Each item view's tag must hold its EditorialItem. A null holder or a different tag
            // makes this cast throw.
            val editorialItem = viewHolder?.itemView?.tag as EditorialItem
            autoPlayNextEpisodeViewModel.bindEditorialItem(editorialItem)
            tvPlayerActivity.sendTryThisEvent(editorialItem.contentId, editorialItem.type)

            // Order matters. trackAutoPlay sets the language code to null before trackInfoWatch
            // sets it to "Watch", so the shared options keep "Watch" between clicks.
            trackAutoPlay(editorialItem, overlayBuilder)
            trackInfoWatch(overlayBuilder, editorialItem.title)
        }

        override fun onItemLongClick(viewHolder: EditorialViewHolder?) = false
    }

    private fun setupRecycler() {
        val viewPool = RecyclerView.RecycledViewPool().apply {
            // Keeps up to 20 spare views of view type 0 for reuse while scrolling.
            setMaxRecycledViews(0, 20)
        }
        val layoutManager = CenterLinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Reads the LiveData value once. The adapter gets the second component of the current
        // value, or an empty list when there is none yet.
        val value = autoPlayNextEpisodeViewModel.tryThisLiveData.value
        val items = value?.second
        adapter = EditorialAdapter(items.orEmpty())
        tryThisRecycler?.apply {
            // Keeps five off-screen item views ready before they go back to the pool.
            setItemViewCacheSize(5)
            setRecycledViewPool(viewPool)
            this.layoutManager = layoutManager
            adapter = this@TryThisFragment.adapter
            // Reading focusListener here creates the lazy listener on first use.
            this@TryThisFragment.adapter?.setOnSelectedListener(itemListener)
            this@TryThisFragment.adapter?.setOnFocusListener(focusListener)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment only works inside TvPlayerActivity. Any other host makes this cast throw.
        tvPlayerActivity = context as TvPlayerActivity
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Relies on onAttach having run, since tvPlayerActivity is set there.
        autoPlayNextEpisodeViewModel = tvPlayerActivity.autoPlayViewModel
        trackingRepository = tvPlayerActivity.analyticsListener
        binding = DataBindingUtil.inflate(inflater, LayoutIds.fragment_try_this, container, false)
        binding.apply {
            // Lets the layout's LiveData bindings follow the fragment's lifecycle.
            lifecycleOwner = this@TryThisFragment
            setViewModel(this@TryThisFragment.autoPlayNextEpisodeViewModel)
        }
        return binding.root
    }

    fun trackAutoPlay(editorialItem: EditorialItem, queryOptions: PlayerListener.QueryOptions?) {
        queryOptions?.setProfileId("Try This")
        queryOptions?.setLanguageCode(null)
        queryOptions?.setDeviceId("Notification Overlay")
        trackingRepository.onItemClick(editorialItem, queryOptions)
    }

    fun trackInfoWatch(queryOptions: PlayerListener.QueryOptions?, itemTitle: String) {
        queryOptions?.setProfileId("Try This")
        queryOptions?.setLanguageCode("Watch")
        queryOptions?.setDeviceId("Notification Overlay")
        trackingRepository.onPageOpen(itemTitle, "Info", "Try This")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tryThisRecycler = view.findViewById(ViewIds.try_this_rv)
        titleView = view.findViewById(ViewIds.tvTittle)
        ageRestrictionView = view.findViewById(ViewIds.tvAgeRestriction)
        synopsisView = view.findViewById(ViewIds.tvSynopsis)
        val items = autoPlayNextEpisodeViewModel.tryThisLiveData.value?.second

        setupRecycler()
        // Binds the first item so the view model holds an item before anything gets focus. An
        // empty or missing list leaves it unchanged.
        if (items != null && items.isNotEmpty()) {
            autoPlayNextEpisodeViewModel.bindEditorialItem(items[0])
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Tells the activity the dialog has gone, whatever closed it.
        tvPlayerActivity.onTryThisDismissed()
    }

    private val focusListener by lazy {
        // Gaining focus binds the item and scales it to full opacity. Losing focus scales it back
        // and dims it to 0.7.
        OnItemFocusChangeListener<EditorialViewHolder> { holder, view, hasFocus ->
            if (hasFocus) {
                val editorialItem = holder?.itemView?.tag as EditorialItem
                autoPlayNextEpisodeViewModel.bindEditorialItem(editorialItem)
                scaleIn(view)
            } else {
                scaleOut(view)
            }
        }
    }

    private fun scaleIn(view: View?) {
        val scaleInAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.scale_in_tv)
        view?.startAnimation(scaleInAnimation)
        view?.alpha = 1.0f
        // fillAfter keeps the view at the animation's end scale instead of snapping back.
        scaleInAnimation.fillAfter = true
    }

    private fun scaleOut(view: View?) {
        val scaleInAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.scale_out_tv)
        view?.startAnimation(scaleInAnimation)
        view?.alpha = 0.7f
        scaleInAnimation.fillAfter = true
    }

    companion object {

        fun newInstance(): TryThisFragment {
            return TryThisFragment()
        }
    }
}
