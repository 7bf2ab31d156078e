/*
 * Runs the downloads screen, which has a status line with download-limit counts, a tab pager of
 * download lists and snackbars for login, reauthentication, network and error states.
 * onViewCreated takes views from the binding into lateinit fields, builds a DownloadLimitPresenter
 * and attaches this fragment as its view. The presenter then drives the screen through the show*
 * and setSyncing callbacks, and onStart asks it to refresh each time the fragment starts. The
 * binding lives from onCreateView to onDestroyView. Login is launched through the host activity
 * with REQUEST_CODE_LOGIN, and results carrying that code are handled in onActivityResult.
 */
package com.seltetor.now.android.ui.mobile.downloads

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.seltetor.now.android.model.DownloadLimitStatus
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity
import com.seltetor.now.android.ui.mobile.search.SearchResultActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import app.binding.DownloadsBinding
import app.download2.DownloadLimitPresenter
import app.download2.DownloadLimitView
import app.download2.RefreshRequestListener
import app.injection.ServiceLocator
import timber.log.Timber
import app.resources3.AppColors
import app.resources3.MenuResources
import app.resources3.StringIds
import app.resources3.ViewIds
import app.playback3.LegacyPlayerListener

class DownloadFragment : Fragment(), DownloadLimitView, RefreshRequestListener {
    private lateinit var downloadStatusTextView: TextView
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout

    private var binding: DownloadsBinding? = null

    /**
     * Only the first showSnackbar call builds this instance. Later calls reuse it with its
     * original message and action, and it is never set back to null.
     */
    private var snackbar: Snackbar? = null
    private lateinit var fragmentPagerAdapter: DownloadsPagerAdapter
    private lateinit var downloadPresenter: DownloadLimitPresenter
    /**
     * Resolved from ServiceLocator when the fragment is constructed, before any view exists.
     */
    private val trackingRepository: LegacyPlayerListener = ServiceLocator.getContainer().trackingManager


    /**
     * Sets the refresh flag before requesting the limit, so the presenter's refresh sees it.
     */
    private fun onRetryClicked(view: View) {
        downloadPresenter.setShouldRefresh(true)
        downloadPresenter.refreshDownloadLimit()
    }


    private fun showSnackbar(message: String, actionTextRes: Int) {
        if (snackbar == null) {
            snackbar = Snackbar.make(downloadStatusTextView, message, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        AppColors.app_primary_color
                    )
                )
                .setAction(actionTextRes) { view -> onSnackbarActionClicked(view) }
        }

        // Showing only when the snackbar is neither shown nor queued keeps repeated login or
        // reauthentication prompts from stacking the same indefinite snackbar.
        if (snackbar != null && !snackbar!!.isShownOrQueued) {
            snackbar!!.show()
        }
    }

    /**
     * Both the login and reauthentication snackbars share this action, which opens the login
     * screen.
     */
    private fun onSnackbarActionClicked(view: View) {
        startLogin()
    }

    private fun setupMenu() {
        val menuHost: MenuHost = requireActivity()
        // Tied to viewLifecycleOwner at RESUMED, so the menu is added only while the view is
        // resumed and is removed when the view is destroyed.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(MenuResources.menu_main, menu)
            }


            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == ViewIds.menu_search) {
                    trackingRepository.onUrlOpen("Search")
                    trackingRepository.onPlayerMessage("", "Search", "More")
                    SearchResultActivity.startCatchUpSearch(requireContext())
                }
                // Returns true only for search, leaving other items unhandled so other handlers
                // can process them.
                return menuItem.itemId == ViewIds.menu_search
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Hides the status line even when the fragment is not added, so downloadStatusTextView must
     * already be assigned by onViewCreated.
     */
    fun showLoginMessage() {
        setSyncing(false)
        if (isAdded) {
            val message = getString(StringIds.downloads_need_to_login)
            showSnackbar(
                message,
                StringIds.downloads_login
            )
        }
    }

    /**
     * Re-linking the tabs after updating the adapter count lets the tab titles show the new value.
     */
    override fun showProgress(tabType: Int, progress: Int) {
        fragmentPagerAdapter.setTabCount(tabType, progress)
        setupTabs()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d(
            "onActivityResult() called with: requestCode = [%s], resultCode = [%s], data = [%s]",
            requestCode,
            resultCode,
            data
        )
        // RESULT_CANCELED closes the host activity and RESULT_OK does nothing. Any other code
        // shows an error built from the extras, for example "bad[x]" for description "bad" and
        // error "x". A missing extra appears as "null".
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == Activity.RESULT_CANCELED) {
                requireActivity().finish()
            } else if (resultCode != Activity.RESULT_OK) {
                showError(data?.getStringExtra("error_description") + "[" + data?.getStringExtra("error") + "]")
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The tab type codes depend on login state. A logged-out user gets [4] with one title. A
     * logged-in user gets [1, 2], or [1, 2, 3] with subusers, and titles are added in the same
     * order.
     */
    override fun showLoginState(isUserLoggedIn: Boolean, hasSubusers: Boolean) {
        if (isAdded) {
            // Tab type codes passed to the pager adapter alongside their titles
            val tabTypes: IntArray
            val titles: ArrayList<String> = ArrayList()
            if (!isUserLoggedIn) {
                tabTypes = IntArray(1)
                tabTypes[0] = 4
                titles.add(getString(StringIds.downloads_this_device_no_count))
            } else {
                val size = if (hasSubusers) 3 else 2
                tabTypes = IntArray(size)
                tabTypes[0] = 1
                titles.add(getString(StringIds.downloads_this_device_no_count))
                tabTypes[1] = 2
                titles.add(getString(StringIds.downloads_other_devices_no_count))
                if (hasSubusers) {
                    tabTypes[2] = 3
                    titles.add(getString(StringIds.downloads_other_users_no_count))
                }
            }
            fragmentPagerAdapter.setTabs(tabTypes, titles)
            // The adapter is notified before setupTabs so the tab layout rebuilds from the new
            // page count.
            fragmentPagerAdapter.notifyDataSetChanged()
            setupTabs()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DownloadsBinding.inflate(inflater, container, false)
        setupMenu()
        // Returns null only if binding was cleared in between, which cannot happen here because
        // inflate just assigned it.
        return getBinding()?.root
    }


    /**
     * With a null status, both format arguments are null and print as "null". setSyncing(true)
     * shows the status line whether or not the fragment is added.
     */
    override fun showDownloadLimit(downloadLimitStatus: DownloadLimitStatus?) {
        if (isAdded) {
            downloadStatusTextView.text = String.format(
                getString(StringIds.download_status_limit_formatted),
                downloadLimitStatus?.currentNumberDownloaded, downloadLimitStatus?.maxDownloaded
            )
        }
        setSyncing(true)
    }

    override fun showSubscriptionError() {
        if (isAdded) {
            Snackbar.make(
                downloadStatusTextView,
                getString(StringIds.download_error_database_error),
                Snackbar.LENGTH_SHORT
            )
                .show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding. The lateinit view fields still hold the old views until the next
        // onViewCreated.
        binding = null
    }

    /**
     * Only flags a refresh and clears the presenter session. It does not request a refresh itself.
     */
    override fun onRefreshRequested() {
        downloadPresenter.setShouldRefresh(true)
        downloadPresenter.clearSession()
    }

    override fun setSyncing(syncing: Boolean) {
        downloadStatusTextView.visibility = if (syncing) View.VISIBLE else View.GONE
    }

    override fun onPause() {
        // A logged-out user sees the login prompt when the screen pauses. Otherwise any cached
        // login or reauthentication snackbar is dismissed, but error snackbars from showError are
        // not dismissed because they are not cached.
        if (downloadPresenter.isLoggedOut) {
            Timber.d("shouldShowSnackbarNeedToLogin")
            showLoginMessage()
        } else {
            if (snackbar != null) snackbar!!.dismiss()
        }
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen re-queries the presenter.
        downloadPresenter.refresh()
        ServiceLocator.getContainer().trackingManager.onAuthError(
            "Downloads"
        )
        ServiceLocator.getContainer().trackingManager.onStatusChanged(null)
    }

    override fun showCredentialsInvalid() {
        if (isAdded) {
            Timber.i("showReauthenticateMessage")
            val message = getString(StringIds.downloads_reauthenticate)
            showSnackbar(
                message,
                StringIds.downloads_reauthenticate_button
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding()?.apply {
            downloadStatusTextView = downloadsCurrentStatus
            viewPager = fragmentDownloadsViewpager
            // Keeps two pages on each side alive, so all of up to three tabs stay created.
            viewPager.offscreenPageLimit = 2
            tabLayout = fragmentDownloadsTablayout
            fragmentPagerAdapter = DownloadsPagerAdapter(childFragmentManager)
            viewPager.adapter = fragmentPagerAdapter

            setupTabs()
        }


        // Created after the view fields are set, because attachView may lead to callbacks that
        // touch them.
        downloadPresenter = DownloadLimitPresenter(
            ServiceLocator.getContainer().analyticsClient,
            ServiceLocator.getContainer().createEventFilter()
        )
        downloadPresenter.attachView(this)
    }


    fun startLogin() {
        val intent = Intent(requireContext(), ConnectLoginActivity::class.java)
        // Launched from the activity, so the result goes first to the activity's onActivityResult.
        requireActivity().startActivityForResult(
            intent,
            REQUEST_CODE_LOGIN
        )
    }

    override fun showNetworkError() {
        if (isAdded) {
            Snackbar.make(
                downloadStatusTextView, downloadStatusTextView.context.getString(
                    StringIds.download_offline_message
                ), Snackbar.LENGTH_SHORT
            )
                .show()
        }
    }

    fun showError(message: String?) {
        // Indefinite and offering retry, which sets the refresh flag and requests the download
        // limit again.
        Snackbar.make(downloadStatusTextView, message!!, Snackbar.LENGTH_INDEFINITE)
            .setActionTextColor(ContextCompat.getColor(requireContext(), AppColors.app_primary_color))
            .setAction(StringIds.downloads_retry_text) { view -> onRetryClicked(view) }
            .show()
    }

    private fun getBinding(): DownloadsBinding? = binding

    private fun setupTabs() {
        tabLayout.setupWithViewPager(viewPager)
    }

    companion object {
        /**
         * Matched in onActivityResult to tell login results from other requests.
         */
        private const val REQUEST_CODE_LOGIN = 5432
    }
}
