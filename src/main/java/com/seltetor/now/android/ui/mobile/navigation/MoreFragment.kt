/*
 * Drives the More screen: a profile picker list above a menu list, both filled from view models
 * and shown or hidden by load, error and network state. onViewCreated sets things up in a fixed
 * order: it gets the navigator, handles deep-link arguments, adds the search menu, builds the menu
 * list (which also binds the profile views) and only then observes ProfileSelectionState. Each
 * state change goes through onChanged, which picks the loading, error or profile display; these
 * helpers share the lateinit views and the guideline offset. Picking a profile comes back through
 * onDeselected, which either opens the editor for a new profile or selects the profile and
 * navigates to the card list.
 */
package com.seltetor.now.android.ui.mobile.navigation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import catchup.BaseItemViewHolder
import com.seltetor.now.android.model.profiles.Profile
import com.seltetor.now.android.model.profiles.Profiles
import com.seltetor.now.android.ui.mobile.profiles.ProfileEditActivity
import com.seltetor.now.android.ui.mobile.profiles.ProfileSelectionActivity
import com.seltetor.now.android.ui.mobile.search.SearchResultActivity
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException
import app.ads.PlaybackNavigator
import app.ads.ViewUtils
import decorations.SpacingItemDecoration
import errorstate.ErrorStateView
import app.guide.MenuAdapter
import app.injection.ServiceLocator
import timber.log.Timber
import app.menu.Item
import app.network2.NetworkProvider
import app.menu.ui.NotificationsViewModel
import app.playback3.LegacyPlayerListener
import app.profiles.ProfileAdapter
import connectivity.NetworkUtils
import viewmodels.ProfileSelectionState
import viewmodels.ProfileSelectionViewModel
import app.resources3.DimenIds
import app.resources3.DimenResources
import app.resources3.MenuResources
import app.resources3.ResourceIds
import app.resources3.ViewIds
import retrofit2.HttpException
import selection.SelectionAdapter
import selection.SelectionListener

class MoreFragment :
    Fragment(ResourceIds.fragment_more),
    Observer<ProfileSelectionState>,
    SelectionListener<ProfileAdapter.ProfileViewHolder> {

    /**
     * Resolved from ServiceLocator when the fragment object is constructed, so the container must
     * already be set up by then; every click and menu event below reports through it.
     */
    private val analytics: LegacyPlayerListener = ServiceLocator.getContainer().trackingManager

    private lateinit var progressBar: ProgressBar
    private lateinit var profilesRecyclerView: RecyclerView
    private lateinit var profileSelectionViewModel: ProfileSelectionViewModel
    private lateinit var editProfilesButton: Button
    private lateinit var editProfilesButtonIcon: ImageView
    private lateinit var confirmationViewHolder: ErrorStateView
    private lateinit var menuRecyclerView: RecyclerView
    private lateinit var divider: View
    private lateinit var profileGuideline: Guideline
    private lateinit var menuListAdapter: MenuAdapter
    /**
     * Assigned first in onViewCreated; menu clicks, the rate dialog and deep links all use it, so
     * it must be set before any of them runs.
     */
    private lateinit var screenLauncher: PlaybackNavigator

    // Registered at construction, before the fragment is created.
    private val profileEditLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onProfileEditResult(result) }

    /**
     * Reports the event, then asks ProfileSelectionActivity to start in edit mode, passing the
     * host activity and request code 559.
     */
    private fun onEditProfilesClicked(view: View?) {
        analytics.onEvent("", "Edit Profiles", "More")
        ProfileSelectionActivity.startForResultWithEditMode(requireActivity(), 559, true)
    }

    /**
     * Sends the same event and makes the same launch as the text button, so either control opens
     * the same screen.
     */
    private fun onEditProfilesIconClicked(view: View?) {
        analytics.onEvent("", "Edit Profiles", "More")
        ProfileSelectionActivity.startForResultWithEditMode(requireActivity(), 559, true)
    }

    /**
     * Asks the view model to load profiles again; the new state arrives through onChanged.
     */
    private fun onRetryClicked(view: View?) {
        profileSelectionViewModel.reload()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onStart() {
        super.onStart()
        // Rebinds every menu row each time the fragment starts, because the adapter already holds
        // its list from the earlier onViewCreated.
        menuListAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Sets the screen background from the settings store, builds the menu list, starts observing
     * notifications and then calls bindViews, so the profile views are ready only after this
     * method returns.
     */
    private fun setupMenuRecyclerView(view: View) {
        val settings = NetworkProvider.getSettingsStore()
        val backgroundSource = settings.getBackgroundDrawable()
        view.background = backgroundSource

        menuRecyclerView = view.findViewById(ViewIds.recycler_view)
        menuRecyclerView.setHasFixedSize(false)

        menuListAdapter = MenuAdapter(object :
            BaseItemViewHolder.SelectionListener<MenuAdapter.MenuViewHolder> {
            override fun onItemClick(holder: MenuAdapter.MenuViewHolder?) {
                val item = holder?.item
                analytics.onUrlOpen(item?.title)

                // Opens the page only when both the holder and its item id are present; a null
                // holder still logs a null title.
                item?.getItemId()?.let { screenLauncher.openPage(it) }
            }

            override fun onItemLongClick(holder: MenuAdapter.MenuViewHolder?): Boolean {
                // Do nothing
                return false
            }
        })
        menuRecyclerView.adapter = menuListAdapter

        // Spacing is read as an integer resource, not as a dimension, and is passed unchanged to
        // the decoration together with 2.
        val spacing = resources.getInteger(DimenResources.avatar_more_spacing)
        menuRecyclerView.addItemDecoration(SpacingItemDecoration(spacing, 2))

        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed and a new
        // observer is added for each new view.
        ViewModelProvider(this)
            .get(NotificationsViewModel::class.java)
            .notifications
            .observe(
                viewLifecycleOwner
            ) { response ->
                val exception = response.exception
                val data = response.data
                // Data and error are handled independently: a response that carries both still
                // updates the list and then shows the dialog.
                data?.let { submitMenuItems(it) }
                if (exception is CredentialsInvalidException) {
                    screenLauncher.showRateDialog(requireActivity())
                }
            }
        bindViews(view)
    }

    private fun submitMenuItems(menuItems: List<Item>) {
        menuListAdapter.submitList(menuItems)
    }

    /**
     * The provider is tied to viewLifecycleOwner at RESUMED, so the search item is added when the
     * view resumes and removed when it pauses or is destroyed.
     */
    private fun setupMenu() {
        (requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(MenuResources.menu_main, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == ViewIds.menu_search) {
                    analytics.onUrlOpen("Search")
                    analytics.onEvent("", "Search", "More")
                    SearchResultActivity.startCatchUpSearch(requireContext())
                }
                // Returns true only for search, which leaves every other menu item to other
                // handlers.
                return menuItem.itemId == ViewIds.menu_search
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * The profile adapter reports clicks here, not in onSelected. In SELECT mode, a new profile
     * opens in the editor and reaches the card list only after RESULT_OK; any other profile is
     * selected at once and the fragment navigates right away. A null holder leaves profile null,
     * and that null is passed to selectProfile.
     */
    override fun onDeselected(viewHolder: ProfileAdapter.ProfileViewHolder?, action: Any?) {
        Timber.d("Profile selected: %s - %s", viewHolder?.bindingAdapterPosition, action)
        // The adapter must pass a non-null ProfileViewHolder.ProfileMode here; any other value,
        // including null, makes this cast throw before anything is logged as unsupported.
        val profileAction = action as ProfileAdapter.ProfileViewHolder.ProfileMode
        when (profileAction) {
            ProfileAdapter.ProfileViewHolder.ProfileMode.SELECT -> {
                val profile = viewHolder?.profile

                if (profile != null && profile.isNew) {
                    profileEditLauncher.launch(ProfileEditActivity.createIntent(requireContext(), profile))
                } else {
                    profileSelectionViewModel.selectProfile(profile)
                    findNavController().navigate(ViewIds.action_moreFragment_to_cardListFragment)
                }
            }
            else -> {
                Timber.d("Unsupported action type")
            }
        }
    }

    /**
     * Landscape positions come only from dimension resources: one when profiles are shown and
     * another for the hidden state.
     */
    private fun updateGuidelineLandscape(connected: Boolean) {
        if (connected) {
            profileGuideline.setGuidelineBegin(resources.getDimensionPixelSize(DimenIds.profile_guideline_begin_landscape))
        } else {
            profileGuideline.setGuidelineBegin(resources.getDimensionPixelSize(DimenIds.profile_guideline_begin_hide))
        }
    }

    /**
     * In portrait, the hidden state aligns the guideline with the action bar height instead of a
     * dimension resource.
     */
    private fun updateGuidelinePortrait(connected: Boolean) {
        if (connected) {
            profileGuideline.setGuidelineBegin(resources.getDimensionPixelSize(DimenIds.profile_guideline_begin_portrait))
        } else {
            profileGuideline.setGuidelineBegin(ViewUtils.getActionBarHeight(requireContext()))
        }
    }

    /**
     * The flag covers both edit buttons, the profile list, the menu list and the divider together;
     * the method then moves the guideline according to the current orientation, and the same flag
     * is passed on as the connected value.
     */
    private fun setProfilesVisible(visible: Boolean) {
        editProfilesButton.visibility = if (visible) View.VISIBLE else View.GONE
        editProfilesButtonIcon.visibility = if (visible) View.VISIBLE else View.GONE
        profilesRecyclerView.visibility = if (visible) View.VISIBLE else View.GONE
        menuRecyclerView.visibility = if (visible) View.VISIBLE else View.GONE
        divider.visibility = if (visible) View.VISIBLE else View.GONE
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateGuidelinePortrait(visible)
        } else {
            updateGuidelineLandscape(visible)
        }
    }

    /**
     * Hides the menu list and turns the error view into a fixed message taken from settings, with
     * neither a retry nor a copy button, so the user can't reload from here.
     */
    private fun showUnavailableState() {
        val settings = NetworkProvider.getSettingsStore()
        menuRecyclerView.visibility = View.GONE
        confirmationViewHolder.reportError()
        confirmationViewHolder.setAlertTitle(settings.getGeoBlockingTitle())
        confirmationViewHolder.setRetryMessage(settings.getGeoBlockingMessage())
        confirmationViewHolder.hideRetryButton()
        confirmationViewHolder.hideCopyButton()
    }

    /**
     * The list is submitted even when offline, but the stored selection is applied and the section
     * shown only when NetworkUtils reports a connection. Offline, everything hides and the
     * guideline moves to its hidden offset. In both cases the error view is hidden.
     */
    private fun showProfiles(profiles: Profiles) {
        progressBar.visibility = View.GONE
        val canAdd = profiles.isCanAdd
        val profileItems = ArrayList(profiles.profiles)
        if (canAdd) {
            // The add placeholder is appended to a copy of profiles.profiles and comes
            // after the real profiles, so selectedProfileIndex still points at the same real
            // profile.
            val profile: Profile = ProfileAdapter.createPlaceholderProfile()
            profileItems.add(profile)
        }
        val adapter = profilesRecyclerView.adapter as ProfileAdapter
        adapter.submitList(profileItems)
        // For example, profiles A and B with canAdd true give the list A, B, placeholder; a
        // selectedProfileIndex of 1 then selects B.
        val selectedProfileIndex = profiles.selectedProfileIndex

        val isConnected = NetworkUtils.isConnected(requireContext())
        if (isConnected) {
            adapter.selectPosition(selectedProfileIndex)
            setProfilesVisible(true)
            confirmationViewHolder.hide()
        } else {
            setProfilesVisible(false)
            confirmationViewHolder.hide()
        }
    }

    /**
     * Unlike setProfilesVisible, this leaves the menu list and the guideline as they were, so the
     * menu stays usable while profiles load.
     */
    private fun showLoading() {
        progressBar.visibility = View.VISIBLE
        editProfilesButton.visibility = View.GONE
        editProfilesButtonIcon.visibility = View.GONE
        profilesRecyclerView.visibility = View.GONE
        confirmationViewHolder.hide()
        divider.visibility = View.GONE
    }

    /**
     * Loading takes precedence over everything else in the state; when not loading, an error takes
     * precedence over the profiles.
     */
    override fun onChanged(state: ProfileSelectionState) {
        if (state.isLoading) {
            showLoading()
        } else {
            progressBar.visibility = View.GONE
            val throwable = state.error
            if (throwable != null) {
                if (throwable is HttpException) {
                    // HTTP status 451 shows the unavailable message from settings; other HTTP
                    // codes hide the error view, and errors that are not HTTP errors skip this
                    // block.
                    if (451 == throwable.code()) {
                        showUnavailableState()
                    } else {
                        menuRecyclerView.visibility = View.VISIBLE
                        confirmationViewHolder.hide()
                    }
                }
                // Every error path ends here, which hides the profile views, the divider and the
                // menu list and sets the hidden guideline offset.
                setProfilesVisible(false)
            } else {
                val profiles = state.profiles
                showProfiles(profiles)
            }
        }
    }

    /**
     * Only RESULT_OK navigates; a cancelled or failed edit leaves the user on this screen.
     */
    private fun onProfileEditResult(result: ActivityResult?) {
        if (result != null && result.resultCode == Activity.RESULT_OK) {
            findNavController().navigate(ViewIds.action_moreFragment_to_cardListFragment)
        }
    }

    /**
     * Must run before the state observer delivers anything, because onChanged and its helpers read
     * every field set here.
     */
    private fun bindViews(view: View) {
        progressBar = view.findViewById(ViewIds.more_activity_progress_bar)
        profilesRecyclerView = view.findViewById(ViewIds.recycler_view_profiles)
        editProfilesButton = view.findViewById(ViewIds.profile_selection_edit_profiles_button)
        editProfilesButtonIcon = view.findViewById(ViewIds.profile_selection_edit_profiles_button_icon)
        confirmationViewHolder = ErrorStateView(view.findViewById(ViewIds.more_activity_retry_screen))
        divider = view.findViewById(ViewIds.more_activity_divider)
        profileGuideline = view.findViewById(ViewIds.profiles_guideline)

        // Setup RecyclerView
        val adapter = ProfileAdapter(false, true)
        adapter.setSelectionListener(this)
        adapter.setSelectionMode(SelectionAdapter.SelectionMode.CLICK)
        profilesRecyclerView.adapter = adapter

        // Reusing the holder on updates means a change rebinds the existing row instead of
        // animating between two holders.
        profilesRecyclerView.itemAnimator = ReuseItemAnimator()

        editProfilesButton.setOnClickListener { view: View -> onEditProfilesClicked(view) }
        editProfilesButtonIcon.setOnClickListener { view: View -> onEditProfilesIconClicked(view) }
        confirmationViewHolder.setRetryListener { view: View -> onRetryClicked(view) }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        screenLauncher = ServiceLocator.getContainer().getNavigator(requireActivity())

        // Deep-link keys are read only when is_deep_link_flag is true. Each key is checked on its
        // own, so several actions can fire in one pass, and because arguments persist this runs
        // again whenever the view is recreated.
        val arguments = arguments
        if (arguments != null) {
            val deepLinkFlag = arguments.getBoolean("is_deep_link_flag", false)
            if (deepLinkFlag) {
                // The profiles edit key leads to the sign-in launch, not to the profile editor.
                val profileEditPath = arguments.getString("/profiles/edit")
                if (profileEditPath != null) {
                    screenLauncher.launchSignIn(requireActivity())
                }

                // This key and the next share one action: either of them opens the channel guide.
                val myDstvPath = arguments.getString("/mydstv")
                if (myDstvPath != null) {
                    screenLauncher.openChannelGuide()
                }

                val myGotvPath = arguments.getString("/mygotv")
                if (myGotvPath != null) {
                    screenLauncher.openChannelGuide()
                }

                val showMaxPath = arguments.getString("/showmax")
                if (showMaxPath != null) {
                    screenLauncher.closePlayer()
                }
            }
        }
        // Order matters: the menu provider and the menu list need screenLauncher, and
        // setupMenuRecyclerView binds the profile views before the observer below is registered.
        setupMenu()
        setupMenuRecyclerView(view)
        profileSelectionViewModel = ViewModelProvider(this).get(ProfileSelectionViewModel::class.java)
        // The fragment itself is the observer, so each state goes to onChanged while the view
        // lifecycle is at least started.
        profileSelectionViewModel.getState().observe(viewLifecycleOwner, this)
    }

    /**
     * Left empty; all handling of profile clicks happens in onDeselected.
     */
    override fun onSelected(viewHolder: ProfileAdapter.ProfileViewHolder?, action: Any?) {
        // Do nothing
    }

    // Lets updated items reuse their existing view holder.
    class ReuseItemAnimator : DefaultItemAnimator() {
        override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder, payloads: List<Any>): Boolean {
            return true
        }
    }
}
