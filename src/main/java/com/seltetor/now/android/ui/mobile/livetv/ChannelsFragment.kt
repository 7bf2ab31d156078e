/*
 * Shows the live TV channels as a list or grid, filtered by genre tabs, and starts playback,
 * casting or remote recording from a tapped channel. Channel lists and genre sections arrive as
 * LiveData from EpgViewModel and drive the adapter and the tab strip, while
 * RemoteRecordingViewModel states are turned into dialogs or a decoder picker. A tap either casts
 * through CastPresenter, fetching a watermark token first for live content when logged in, or
 * looks up the channel's events to get an ad request before asking the navigator to play. The
 * single `dialog` reference, the error state view and the pending subscriptions are shared across
 * these paths, and the subscriptions are released in onPause and onDestroyView. Services and the
 * cast presenter are set up in onCreate, before onCreateView builds the views and starts
 * observing.
 */
package com.seltetor.now.android.ui.mobile.livetv

import catchup.ItemEventListener
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.seltetor.now.android.model.adsModel.AdRequestModel
import com.seltetor.now.android.pojos.ChannelItem
import com.seltetor.now.android.pojos.EpgSection
import com.seltetor.now.android.pojos.RemoteRecordingItem
import com.seltetor.now.android.pojos.WatermarkAccessToken
import com.seltetor.now.android.pojos.rest.epg.ChannelEventDto
import com.seltetor.now.android.pojos.rest.epg.EventDto
import com.seltetor.now.android.pojos.rest.epg.EventItems
import com.seltetor.now.android.pojos.rest.epg.remoterec.LinkedSmartcardsResponse
import com.seltetor.now.android.pojos.rest.epg.remoterec.RemoteRecordResponse
import com.seltetor.now.android.presentation.cast.CastContract
import com.seltetor.now.android.presentation.cast.CastPresenter
import com.seltetor.now.android.presentation.video.exo.VideoMetadata
import com.seltetor.now.android.presentation.widgets.RemoteRecordingViewModel
import com.seltetor.now.android.presentation.widgets.SpacingDividerDecoration
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity
import com.seltetor.now.android.ui.mobile.search.SearchResultActivity
import com.seltetor.now.android.ui.mobile.settings.ManageDevicesActivity
import com.seltetor.now.android.ui.mobile.tvguide.DecoderDialogFragment
import com.velraro.android.connectlitecontrols.data.ConnectSessionHolder
import com.google.android.material.tabs.TabLayout
import org.threeten.bp.Duration
import epg.EpgViewModel
import playback2.ErrorReporter
import errorstate.ErrorStateView
import eventinfo.ExtendedEventInfoFragment
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import java.util.concurrent.TimeUnit
import timber.log.Timber
import app.content.EpgEvent
import app.reminders.RecordingInfoDialogFragment
import selection.EmptyViewObserver
import app.resources3.DimenResources
import app.resources3.MenuResources
import app.resources3.NoDataScreenHelper
import app.resources3.ResourceIds
import app.resources3.StringIds
import app.resources3.ViewIds
import rx.SingleSubscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.injection.ServiceContainer
import app.injection.ServiceLocator
import app.network2.NetworkProvider
import app.ads.ItemMapper
import app.res.CardThemes
import app.playback3.LegacyPlayerListener
import app.playback3.PlayerListener.QueryOptions
import settings.SettingsRepository
import state.DataState
import app.ads.DialogHelper
import app.watermark.WatermarkTokenService

/**
 * Acts as the CastContract.View for CastPresenter, so the show* and cast callbacks below are only
 * delivered between attachView in onResume and detachView in onPause.
 */
class ChannelsFragment : Fragment(), CastContract.View {
    private lateinit var recyclerView: RecyclerView
    /**
     * Resolved from ServiceLocator when the fragment object is constructed, before onCreate runs.
     */
    private val analytics: LegacyPlayerListener = ServiceLocator.getContainer().getTrackingManager()
    private var channelAdapter: ChannelsAdapter? = null
    private lateinit var textViewNoData: TextView
    private lateinit var genreTabLayout: TabLayout
    private lateinit var progressHolder: View
    /**
     * Set in observeViewModels and read through ?. everywhere, so calls made before that are
     * silently skipped.
     */
    private var channelsViewModel: EpgViewModel? = null
    private var remoteRecordingViewModel: RemoteRecordingViewModel? = null
    /**
     * Holds the pending access-token lookup started by onAddSmartcardClicked; cancelSmartcardLink
     * unsubscribes it before a new lookup replaces it.
     */
    private var smartcardSubscription: Subscription? = null
    private var stateView: ErrorStateView? = null
    /**
     * Stays null when the container provides no CastContext, which makes every cast path a no-op
     * and sends taps down the local playback path.
     */
    private var castPresenter: CastContract.Presenter? = null
    private var watermarkRepository: WatermarkTokenService? = null
    private var userSession: SettingsRepository? = null
    /**
     * Only the most recent channel-event lookup from onChannelSelected is kept here; onPause
     * unsubscribes it if still pending.
     */
    private var channelEventSubscription: Subscription? = null
    /**
     * RxJava 2 disposables for watermark token requests, kept apart from the RxJava 1
     * Subscriptions used elsewhere in this class. It is cleared in onDestroyView, and clear()
     * leaves the composite usable if a new view is created later.
     */
    private val watermarkDisposables: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val serviceContainer: ServiceContainer = ServiceLocator.getContainer()
        watermarkRepository = serviceContainer.createAdNavigator()
        userSession = NetworkProvider.getSettingsStore()
        // Casting is optional: without a CastContext no presenter is created.
        val castContext: CastContext? = serviceContainer.createDeviceInfo()
        if (castContext != null) {
            castPresenter = CastPresenter(castContext)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView: View = inflater.inflate(ResourceIds.fragment_livetvchannels, container, false)

        // Can be null; ErrorStateView wraps whatever is found and is used for every error screen
        // in this fragment.
        val retryView: View? = rootView.findViewById(ViewIds.channels_retry_screen_mobile)
        progressHolder = rootView.findViewById(ViewIds.events_loading_progressbar)
        stateView = ErrorStateView(retryView)
        stateView?.setAlertTitle(getString(StringIds.live_tv))
        // Default retry action; showError(title, message, intent) swaps it for opening an activity
        // and the two-argument showError puts this one back.
        stateView?.setRetryListener(retryClickListener)

        val context: Context = rootView.getContext()
        recyclerView = rootView.findViewById(ViewIds.channel_list);
        textViewNoData = rootView.findViewById<TextView>(ViewIds.tv_no_data)

        // The resource value picks the layout: 1 or less gives a vertical list with dividers,
        // while for example 3 gives a GridLayoutManager with 3 spans and spacing decoration.
        // GridLayoutManager extends LinearLayoutManager, so both fit the declared type.
        val columnCount: Int = context.getResources().getInteger(DimenResources.live_tv_channel_row_count)

        val layoutManager: LinearLayoutManager
        if (columnCount <= 1) {
            layoutManager = LinearLayoutManager(context)
            recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL))

        } else {

            layoutManager = GridLayoutManager(context, columnCount)
            recyclerView.addItemDecoration(SpacingDividerDecoration(requireActivity()))
        }
        genreTabLayout = rootView.findViewById(ViewIds.channels_tabs_genres)
        // Each tab's tag is the EpgSection set in updateGenreTabs; selecting a tab tells the view
        // model to switch sections and reports the section name. Adding a tab as selected during a
        // rebuild also reaches onTabSelected.
        genreTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                Timber.d("onTabSelected - %s - %s - %s", tab.text, tab.contentDescription, tab.tag)
                // A tab without an EpgSection tag yields null, which is passed on to selectSection
                // and onStatusChanged unchanged.
                val section: EpgSection? = tab.getTag() as EpgSection?
                channelsViewModel?.selectSection(section)

                val trackingManager = ServiceLocator.getContainer().getTrackingManager()
                trackingManager.onStatusChanged(section?.name)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        recyclerView.setLayoutManager(layoutManager)
        // The adapter is told whether it runs in grid mode, using the same columnCount > 1 test as
        // the layout choice above.
        channelAdapter = ChannelsAdapter(context, columnCount > 1)
        // A plain tap always goes to onChannelSelected; returning false from the long-press
        // callback leaves the event unconsumed.
        channelAdapter?.setSelectionListener(object : ItemEventListener<ChannelViewHolder>{
            override fun onItemSelected(item: ChannelViewHolder) {
                onChannelSelected(item.channelItem)
            }

            override fun onItemLongPressed(item: ChannelViewHolder): Boolean {
                return false
            }
        })

        // The second listener's behaviour depends on grid mode: grid shows event info, list starts
        // remote recording.
        channelAdapter?.setLongSelectionListener(ChannelItemListener(columnCount > 1));
        // The menu provider is bound to the view lifecycle, so it is added while the view is
        // resumed and removed with the view.
        setupMenu();

        // Observers use the view lifecycle owner, and LiveData only delivers once that owner is
        // started, so the adapter and layout manager set below are in place before the first
        // delivery.
        observeViewModels();

        channelAdapter?.registerAdapterDataObserver(EmptyViewObserver(textViewNoData, channelAdapter))
        recyclerView.setAdapter(channelAdapter)

        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Dismisses any dialog still showing from before, for example after returning from the
        // smartcard page or another activity.
        dismissDialog()
    }

    override fun onResume() {
        super.onResume()
        // Reports a null status on each resume; the tab listener later reports the section name
        // when a tab is selected.
        ServiceLocator.getContainer().getTrackingManager().onStatusChanged(null)

        castPresenter?.attachView(this)
    }

    /**
     * Cast view callbacks stop once detached here.
     */
    override fun onPause() {
        castPresenter?.detachView();
        super.onPause()

        //Unsubscribe from a pending channel event request to prevent a leak
        val subscription = channelEventSubscription ?: return
        // A tap whose event lookup is still pending when the fragment pauses never tunes, because
        // its callbacks are dropped by this unsubscribe.
        if (!subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    override fun onDestroyView() {
        watermarkDisposables.clear()
        super.onDestroyView()
    }

    /**
     * Unlike most errors here, the title is the app name, and the message is only shown while the
     * fragment is attached and not being removed.
     */
    override fun showCountryBlocked() {
        val title: String = resources.getString(StringIds.app_name)
        val message: String = resources.getString(StringIds.geo_blocked)

        showGeoBlockedError(title, message)
    }

    /**
     * Shown as a dialog with an add-smartcard action rather than on the error state view.
     */
    override fun showAccountStatusNotValid() {
        val title: String = getString(StringIds.video_playback_error)
        val message: String = getString(StringIds.must_be_subscriber)

        showSmartcardDialog(title, message)
    }

    override fun showNetworkError() {
        val title: String = getString(StringIds.video_playback_error)
        val message: String = NetworkProvider.getSettingsStore().getNoInternetMessage()

        showError(title, message)
    }

    /**
     * Both device errors route through showManageDevicesError, so the retry button opens
     * ManageDevicesActivity.
     */
    override fun showDeviceNotRegistered() {
        val title: String = getString(StringIds.video_playback_error)
        val message: String = getString(StringIds.device_not_registered)

        showManageDevicesError(title, message)
    }

    override fun showDeviceLimitReached() {
        val title: String = NetworkProvider.getSettingsStore().getDeviceLimitTitle()
        val message: String = NetworkProvider.getSettingsStore().getDeviceLimitMessage()

        showManageDevicesError(title, message)
    }

    override fun showDeregistrationLimitReached() {
        val title: String = getString(StringIds.registration_error)
        val message: String = getString(StringIds.device_deregistration_limit_reached)

        showError(title, message)
    }

    override fun showDeviceRegisteredToAnotherUser() {
        val message: String = getString(StringIds.device_access_registered_to_another_user)
        val title: String = getString(StringIds.registration_error)

        showError(title, message)
    }

    override fun showLoginScreen() {
        startActivityForResult(Intent(activity, ConnectLoginActivity::class.java), 5432)
    }

    override fun showCastUnavailable() {
        val title: String = getString(StringIds.cast_unavailable_title)
        val message: String = getString(StringIds.cast_unavailable_message)

        showError(title, message)
    }

    /**
     * Hides progress and the channel list, then leaves it to ErrorReporter to fill stateView from
     * the throwable.
     */
    override fun showError(throwable: Throwable) {
        Timber.d("showError: an error occurred while loading data from the database.")
        showProgress(false)
        recyclerView.setVisibility(View.GONE)

        ErrorReporter.handleError(getActivity(), throwable, stateView)
    }

    /**
     * These cast session callbacks do nothing on this screen.
     */
    override fun onApplicationConnected(castSession: CastSession) {

    }

    override fun onApplicationDisconnected() {

    }

    override fun onCastInitCompleted() {

    }

    /**
     * The navigator is created for the current activity, so this requires the fragment to be
     * attached.
     */
    override fun startCastPlayer() {
        ServiceLocator.getContainer().getNavigator(requireActivity()).startCastPlayer()
    }

    private fun setupMenu() {
        val activity: FragmentActivity = requireActivity()

        activity.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(MenuResources.menu_main, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Only the search item is handled; returning false for anything else lets other
                // menu providers or the activity handle it.
                if (menuItem.getItemId() == ViewIds.menu_search) {
                    analytics.onScreenOpen("Search")
                    analytics.onEvent("", "Search", "More")
                    SearchResultActivity.startCatchUpSearch(requireContext())
                    return true
                }
                return false
            }

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }


    /**
     * Progress is shown before refresh so the spinner covers the reload; the channels observer
     * hides it again when data or an error arrives.
     */
    private fun onRetryClicked(view: View)  {// The view is not used
        showProgress(true)
        channelsViewModel?.refresh()
        stateView?.hide()
    }


    /**
     * With a connected cast presenter, the channel is cast: live content for a logged-in user
     * waits for a watermark token, and anything else is cast at once with an empty token.
     * Otherwise the channel's events are fetched to find an ad request and then tuned locally. The
     * click is tracked on both paths, before playback actually starts.
     */
    private fun onChannelSelected(channel: ChannelItem?) {
        val serviceLocator: ServiceContainer = ServiceLocator.getContainer()

        val currentCastPresenter: CastContract.Presenter? = castPresenter
        if (currentCastPresenter != null && currentCastPresenter.isConnected()) {
            val videoMetadata: VideoMetadata = serviceLocator.getSettingsStore().createForChannel(channel)

            //Retrieve the watermark token for live content when a user is logged in
            if (videoMetadata.isLive() && serviceLocator.getAnalyticsClient().isLoggedIn()) {
                fetchWatermarkAndCast(videoMetadata.getManItemIdExt(), videoMetadata)
            }
            else {
                submitCastMedia(videoMetadata, "")
            }

            ServiceLocator.getContainer().getTrackingManager().onChannelClick(channel, buildPageEvent())

            return;
        }

        val channelEvent: EventDto? = channel?.getCurrentEvent()
        // A missing current event or tag produces an empty tag, which is still sent to
        // getChannelEvents.
        val channelTag: String? = if (channelEvent != null && channelEvent.channelTag != null) channelEvent.channelTag else ""

        // Runs on the io scheduler and delivers on the main thread; both success and error end in
        // tuneChannel, so a failed lookup only loses the ad request, not playback.
        channelEventSubscription = serviceLocator.getRepository().getChannelEvents(channelTag.orEmpty())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe ({ eventsResponse: DataState<ChannelEventDto>? ->
                val eventData: ChannelEventDto? = eventsResponse?.getData()

                // Only the first event item's adRequest is used: no data gives an empty list and a
                // null ad request, while three items give items[0].adRequest.
                val items: List<EventItems> = if (eventData == null) ArrayList<EventItems>() else eventData.items
                val adRequestModel: AdRequestModel? = if (items.isEmpty()) null else items[0].adRequest

                //Proceed to play the current channel
                tuneChannel(adRequestModel, channel, serviceLocator);

            }, { throwable: Throwable? ->
                onEventsError(throwable,channel, serviceLocator);
            })
        // Tracked as soon as the request is sent, not after tuning succeeds.
        ServiceLocator.getContainer().getTrackingManager().onChannelClick(channel, buildPageEvent())
    }


    private fun observeViewModels() {
        // ViewModelProvider(this) scopes both view models to this fragment, so they outlive view
        // recreation and keep their state across it.
        channelsViewModel = ViewModelProvider(this).get(EpgViewModel::class.java)
        channelsViewModel?.setAutoRefresh(true)

        remoteRecordingViewModel = ViewModelProvider(this).get(RemoteRecordingViewModel::class.java)

        // Precedence is loading, then channels, then error: a state that is loading and also
        // carries channels only shows the spinner, and a state with channels and an error shows
        // the channels.
        channelsViewModel?.channels?.observe(getViewLifecycleOwner()) { dataState ->
            val channels: List<ChannelItem>? = dataState?.channels

            if (dataState?.isLoading == true) {
                showProgress(true)
                return@observe
            }

            showProgress(false)
            if (channels != null) {
                showChannels(channels)
                return@observe
            }

            val throwable: Throwable? = dataState?.error
            if (throwable != null) {
                showError(throwable)
            }
        }

        // An error is reported but does not stop the tabs being updated; the pair holds the
        // section list first and the selected section second, and a null pair hides the tab strip.
        channelsViewModel?.sections?.observe(getViewLifecycleOwner()) { dataState ->

            val sectionPair = dataState?.sections
            val throwable: Throwable? = dataState?.error
            throwable?.let { showError(it) }

            if (sectionPair != null) {
                setGenreTabsVisible(true)
                updateGenreTabs(sectionPair.first as List<EpgSection>, sectionPair.second as EpgSection);
            }
            else {
                setGenreTabsVisible(false)
            }
        }

        remoteRecordingViewModel?.presenter?.observe(getViewLifecycleOwner()) { dataState ->
            handleRemoteRecordingState(dataState)
        }
    }

    /**
     * A null state or null data throws IllegalStateException through checkNotNull. An error dialog
     * is shown only when both an exception and an event are present; an exception without an event
     * falls through to the state handling below.
     */
    private fun handleRemoteRecordingState(dataState: DataState<RemoteRecordingItem>?) {
        checkNotNull(dataState) { "Cannot pass an empty state" }

        val dataStateItem: RemoteRecordingItem = checkNotNull(dataState.getData()) { "Cannot pass an empty data state" }

        val throwable: Throwable? = dataState.getException()
        val eventModel: EpgEvent? = dataStateItem.getEvent()

        if (throwable != null && eventModel != null) {
            when (dataStateItem.getState()) {
                // A record error uses a fixed server message, a decoder error takes its message
                // from the throwable, and both use the event text as the title; any other state
                // gets a generic title.
                RemoteRecordingItem.RemoteRecordingState.RECORD_ERROR -> {
                    val errorMessage: String = getString(StringIds.server_error_setting_remote_recording)
                    val title: String = eventModel.getDescriptionText()

                    showDialog(errorMessage, title)
                }

                RemoteRecordingItem.RemoteRecordingState.DECODER_ERROR -> {
                    val errorMessage: String = ErrorReporter.errorMessageFor(throwable, requireContext())
                    val title: String = eventModel.getDescriptionText()

                    showDialog(errorMessage, title)
                }
                else -> {
                    val errorMessage: String = ErrorReporter.errorMessageFor(throwable, requireContext())
                    val title: String = getString(StringIds.generic_error)

                    showDialog(errorMessage, title)
                }
            }

            return
        }

        //Set recording state
        setRecordingInProgress(dataStateItem.getState() == RemoteRecordingItem.RemoteRecordingState.LOAD_DECODERS)

        //Show Decoder selection
        if (dataStateItem.getState() == RemoteRecordingItem.RemoteRecordingState.DECODER_SELECTION) {
            // No decoders shows the offline message, exactly one is checked and recorded on
            // directly, and two or more open DecoderDialogFragment for the user to choose.
            val items: List<LinkedSmartcardsResponse>? = dataStateItem.getDecoders()
            if (items == null || items.isEmpty()) {
                //No decoders found for this account? Fallback to offline message
                showRecordingDialog(false, true, true)
            } else if (items.size == 1) {
                //Only one, then attempt to record directly.
                //Check that the decoder is valid and usable first, otherwise show a message
                val linkedSmartcard: LinkedSmartcardsResponse = items[0]

                //Decoder ONLINE & Channel in BOUQUET & Decoder PAIRED
                val decoderOnline: Boolean = linkedSmartcard.getDecoderOnline()
                val active: Boolean = linkedSmartcard.getIsActive()
                val channelInBouquet: Boolean = linkedSmartcard.getChannelInBouquet()
                // The flags go to the dialog in order: online, in bouquet, active. For example, a
                // decoder that is online and active but whose channel is not in the bouquet shows
                // showRecordingDialog(true, false, true).
                if (!channelInBouquet || !decoderOnline || !active) {
                    //Channel not in bouquet or decoder offline or not paired
                    showRecordingDialog(decoderOnline, channelInBouquet, active)
                } else {
                    //OK
                    remoteRecordingViewModel?.startRecording(linkedSmartcard)
                }
            } else {
                //More than one found show decoder selection
                DecoderDialogFragment.newInstance(items).show(parentFragmentManager, "RemoteRecordingDialog")
            }
        }

        //Notify user that a recording has started
        if (dataStateItem.getState() == RemoteRecordingItem.RemoteRecordingState.SUCCESS) {
            Timber.d("Remote Recording successful")

            // With no event the title is empty, so the heading is followed by a single trailing
            // space.
            val recordResponse: RemoteRecordResponse = dataStateItem.getRecordResponse()
            val title: String = if (eventModel != null) eventModel.getDescriptionText() else ""
            val msg: String = recordResponse.getMessage()

            showDialog(msg, getString(StringIds.remote_recording_heading) + " " + title)
        }
    }

    private fun setRecordingInProgress(recording: Boolean) {
    }

    /**
     * Called for every non-loading channel delivery: hides any error state, shows the list and
     * hands the new list to the adapter.
     */
    private fun showChannels(channels: List<ChannelItem>) {
        Timber.d("showChannelsWithEvents")

        // The eligibility flag is always false here, so the helper is always asked for the no-data
        // variant when the view exists.
        val eligibilityError: Boolean = false
        Timber.d("showEligibility() called with: show = [%s]", eligibilityError)
        if (getView() != null) {
            NoDataScreenHelper.showEligibilityOrNoData(getView(), eligibilityError)
        }

        stateView?.hide()
        recyclerView.setVisibility(View.VISIBLE)

        channelAdapter?.submitList(channels)
    }

    /**
     * The error is only logged; the channel is still tuned, without an ad request.
     */
    private fun onEventsError(throwable: Throwable?, channel: ChannelItem?, serviceLocator: ServiceContainer) {
        Timber.e(throwable)

        tuneChannel(null, channel, serviceLocator)
    }

    /**
     * Does nothing once the fragment is detached. A false return from playLiveChannel shows a long
     * toast instead of playing.
     */
    private fun tuneChannel(adRequestModel: AdRequestModel?, channel: ChannelItem?, serviceLocator: ServiceContainer) {
        val activity: FragmentActivity? = activity
        if (activity != null && isAdded && !serviceLocator.getNavigator(activity).playLiveChannel(channel, buildPageEvent(), adRequestModel)) {
            Toast.makeText(activity, StringIds.tv_guide_no_channels, Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Showing progress also hides the error state, while hiding progress leaves it alone.
     */
    private fun showProgress(show: Boolean) {
        progressHolder.visibility = if (show) View.VISIBLE else View.GONE

        if (show) {
            stateView?.hide()   //Have to re-hide any state as a fallback
        }
    }

    /**
     * Skipped while detached or being removed; otherwise the retry button becomes a link to
     * ManageDevicesActivity.
     */
    private fun showManageDevicesError(title: String, message: String) {
        if (!isDetached && !isRemoving) {

            val intent: Intent = Intent(activity, ManageDevicesActivity::class.java)
            showError(title, message, intent)
        }
    }

    private fun showGeoBlockedError(title: String, message: String) {
        if (!isDetached && !isRemoving) {
            showError(title, message)
        }
    }

    /**
     * Progress is hidden first so the spinner and the error state never show together.
     */
    private fun showError(title: String, message: String, intent: Intent) {
        showProgress(false)

        //Update screen state, retrying opens the given screen
        stateView?.setAlertTitle(title)
        stateView?.setRetryMessage(message)
        stateView?.setRetryListener { startActivity(intent) }
        stateView?.reportError()
    }

    private fun showError(title: String, message: String) {
        showProgress(false)

        //Update screen state
        stateView?.setAlertTitle(title)
        stateView?.setRetryMessage(message)
        stateView?.setRetryListener(retryClickListener)
        stateView?.reportError()
    }

    private fun setGenreTabsVisible(visible: Boolean) {
        val tabs: TabLayout = genreTabLayout
        tabs.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Tabs are rebuilt only when the count differs or a tab's tag differs from the genre at the
     * same position. For example, tabs [A, B] against genres [A, C] are rebuilt, while [A, B]
     * against [A, B] are kept, the selection argument is then ignored and the current tab stays
     * selected. On rebuild, the tab whose name matches selection.name is added as selected.
     */
    private fun updateGenreTabs(genres: List<EpgSection>, selection: EpgSection) {
        stateView?.hide()

        val tabs: TabLayout = genreTabLayout

        val tabCount: Int = tabs.getTabCount()
        val rebuildTabs: Boolean = (tabCount != genres.size) || run {
            for (pos in 0 until tabCount) {
                val tab: TabLayout.Tab? = tabs.getTabAt(pos)
                if (tab != null && tab.getTag() as EpgSection? != genres[pos]) {
                    return@run true
                }
            }

            return@run false
        }

        if (rebuildTabs) {
            tabs.removeAllTabs()
            for (genre in genres) {
                val chip = genre.name
                val tab: TabLayout.Tab? = genreTabLayout.newTab().setText(genre.name).setTag(genre)
                genreTabLayout.addTab(tab!!, TextUtils.equals(chip, selection.name))
            }
        }

    }

    /**
     * showSmartcardDialog and showDialog both call this before creating their own dialog, so only
     * the latest dialog is tracked in the shared field.
     */
    private fun dismissDialog() {
        // The dialog is dismissed, and the reference is cleared only when it was
        // showing.
        if (dialog != null && dialog!!.isShowing()) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    /**
     * The one dialog this fragment tracks; created by showSmartcardDialog or showDialog and
     * dismissed on onStart or before a new one.
     */
    private var dialog: AlertDialog? = null

    /**
     * The OK button only closes the dialog, and the other button starts the smartcard link. The
     * dialog cannot be cancelled by back or outside taps and is kept in the field even when not
     * shown.
     */
    private fun showSmartcardDialog(title: String, message: String) {
        val builder: AlertDialog.Builder? = DialogHelper.createBuilder(activity, title, message)

        builder!!.setPositiveButton(getString(StringIds.ok), DialogInterface.OnClickListener { _, _ ->
        })
        builder.setNegativeButton(getString(StringIds.add_smart_card), DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
            onAddSmartcardClicked(dialog, which)
        })

        dismissDialog()
        dialog = builder.create()
        dialog?.setCancelable(false)

        //Only show while the fragment is attached
        if (!isDetached && !isRemoving) {
            dialog?.show()
        }
    }

    /**
     * Parameters are message first, then title, and every caller passes them in that order.
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    private fun showDialog(message: String, title: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity(), CardThemes.AppCompatAlertDialogStyle)
        builder.setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(StringIds.ok, DialogInterface.OnClickListener { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() })

        dismissDialog()
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * Single.just reads the access token at once on the calling thread; the scheduler calls only
     * move delivery, which reaches SmartcardLinkSubscriber on the main thread.
     */
    private fun onAddSmartcardClicked(dialog: DialogInterface?, which: Int) {
        cancelSmartcardLink()

        smartcardSubscription = rx.Single.just(ServiceLocator.getContainer().getAnalyticsClient().getAccessToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SmartcardLinkSubscriber(this))
    }

    private fun cancelSmartcardLink() {
        Timber.d("Stopping linking smartcard subscription")

        if (smartcardSubscription != null) {
            smartcardSubscription?.unsubscribe()
            smartcardSubscription = null
        }
    }

    /**
     * Both paths open this dialog with the same tag, and its three flags describe service, channel
     * and pairing availability in that order.
     */
    private fun showRecordingDialog(serviceAvailable: Boolean, channelAvailable: Boolean, decoderPaired: Boolean) {
        RecordingInfoDialogFragment.newInstance(serviceAvailable, channelAvailable, decoderPaired).show(parentFragmentManager, "RemoteRecordingDialog")
    }

    /**
     * An empty item id shows the cast-unavailable dialog, and a missing token service returns
     * without any message. A null user name is sent as an empty user id. The request times out
     * after 6000 ms, and both a timeout and an error end in the same dialog. Because subscribeOn
     * applies upstream wherever it is placed, the fetch runs on io and results arrive on the main
     * thread.
     */
    private fun fetchWatermarkAndCast(itemIdExt: String?, videoMetadata: VideoMetadata?) {
        val userSession: SettingsRepository? = userSession
        val userId: String = ServiceLocator.getContainer().getAnalyticsClient().getUserName() ?: ""
        if (TextUtils.isEmpty(itemIdExt)) {
            showDialog(getString(StringIds.cast_unavailable_message), getString(StringIds.cast_unavailable_title))
            return
        }

        val watermarkRepository: WatermarkTokenService = watermarkRepository ?: return
        val watermarkTokenSingle: Single<WatermarkAccessToken>? = watermarkRepository.fetchWatermarkToken(itemIdExt, userId)
        val watermarkObserver = watermarkTokenSingle?.timeout(6000L, TimeUnit.MILLISECONDS)
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.subscribeWith((object :DisposableSingleObserver<WatermarkAccessToken>() {
                override fun onSuccess(watermarkAccessToken: WatermarkAccessToken) {
                    val accessToken: String? = watermarkAccessToken.access_token
                    if (accessToken != null) {
                        submitCastMedia(videoMetadata, accessToken)
                    } else {
                        val title: String = getString(StringIds.cast_unavailable_title)
                        val message: String = getString(StringIds.cast_unavailable_message)
                        showDialog(message, title)
                    }

                }

                override fun onError(e: Throwable) {
                    val title: String = getString(StringIds.cast_unavailable_title)
                    val message: String = getString(StringIds.cast_unavailable_message)
                    showDialog(message, title)
                }
            }))
        // Adding the observer to the composite means clearing it in onDestroyView drops any result
        // still in flight.
        watermarkObserver?.let { watermarkDisposables.add(it) }
    }

    private fun submitCastMedia(videoMetadata: VideoMetadata?, url: String?) {
        // Casting always starts from Duration.ZERO. The url argument carries the watermark
        // token or an empty string.
        castPresenter?.loadRemoteMedia(Duration.ZERO, videoMetadata, buildPageEvent(), url)
    }

    /**
     * A private nested class, not inner, that holds the fragment explicitly and checks it is
     * attached and not being removed before opening the smartcard URL built from the token or
     * showing a toast.
     */
    private class SmartcardLinkSubscriber(private val fragment: ChannelsFragment) : SingleSubscriber<String>() {

        override fun onSuccess(tokenId: String?) {
            if (!fragment.isDetached && !fragment.isRemoving) {
                val uri: Uri = Uri.parse(ConnectSessionHolder.getConfig().getSmartCardsUrl(tokenId))
                val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
                fragment.startActivity(intent)
            }
        }

        override fun onError(error: Throwable) {
            if (!fragment.isDetached && !fragment.isRemoving) {
                Toast.makeText(fragment.activity, StringIds.video_addsmartcard_error, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The device id is always the fixed text "Live TV". With a selected tab, for example position
     * 2, the profile id becomes that tab's section name; with no selection (position -1) the
     * profile id is never set.
     */
    private fun buildPageEvent(): QueryOptions {
        val pageEvent: QueryOptions = QueryOptions()
        pageEvent.setDeviceId("Live TV")

        val selected: Int = genreTabLayout.getSelectedTabPosition()
        if (selected >= 0) {
            val tab: TabLayout.Tab? = genreTabLayout.getTabAt(selected)
            val section: EpgSection? = tab?.getTag() as EpgSection?
            pageEvent.setProfileId(section?.name)

        }

        return pageEvent
    }

    /**
     * In grid mode an item opens the event info sheet, whose info action plays the channel through
     * onChannelSelected. In list mode it loads decoders for remote recording of the channel's
     * current event, and does nothing when there is no current event.
     */
    inner class ChannelItemListener(private val multi: Boolean) : ItemEventListener<ChannelViewHolder> {

        override fun onItemSelected(item: ChannelViewHolder) {
            if (multi) {
                // Tracking only fires when the event title view exists and has text.
                if (item.eventTitle != null && !TextUtils.isEmpty(item.eventTitle.getText())) {
                    ServiceLocator.getContainer().getTrackingManager().onEvent(item.eventTitle.getText().toString(), "More Info", "Live TV")
                }
                ExtendedEventInfoFragment.showForChannel(parentFragmentManager, item.channelItem, false, true, false,
                    { dialog -> dismissInfoListener(dialog) }, { view -> onInfoClicked(view, item) });
            } else {
                Timber.d("onSelected - Remote Recording")
                val eventDto: EventDto? = item.channelItem.getCurrentEvent()

                if (eventDto != null) {
                    ServiceLocator.getContainer().getTrackingManager().onEvent(eventDto.getTitle(), "Record", "Live TV")
                    remoteRecordingViewModel?.loadDecoders(ItemMapper.getInstance().toEventModel(eventDto), item.channelItem.getId())
                }
            }
        }

        override fun onItemLongPressed(what: ChannelViewHolder): Boolean {
            return false
        }

        private fun onInfoClicked(view: View?,  item: ChannelViewHolder) {
            onChannelSelected(item.channelItem)
        }

        private fun dismissInfoListener(dialog: DialogInterface?) {

        }
    }

    /**
     * Declared last, but property initializers run during construction, so the listener exists
     * before onCreateView and the error paths use it.
     */
    private val retryClickListener: View.OnClickListener = View.OnClickListener { view-> onRetryClicked(view) }
}
