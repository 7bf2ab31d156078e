/*
 * Shows a tabbed pager of sections with a right-hand drawer of radio-button filters for the
 * current section. Section lists arrive through SectionsViewModel LiveData observed in
 * onCreateView. Each list fills the pager adapter, relinks the tab strip and picks a page. Page
 * changes pass the chosen section to the activity-scoped SubsectionsViewModel, whose subsections
 * LiveData rebuilds the filter drawer and may apply a filter or sort value read from the launching
 * intent. The selected page index survives recreation through the saved-state bundle.
 */
package com.seltetor.now.android.ui.mobile.catchup

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.ads.ViewUtils
import app.catchup.ui.EditorialPagerAdapter
import errorstate.ErrorStateView
import app.injection.ServiceLocator
import playback2.ErrorReporter
import app.resources3.NoDataScreenHelper
import resources.R
import app.viewmodels.SectionSelectionState
import app.viewmodels.SectionsViewModel
import app.viewmodels.SubsectionsViewModel
import analytics.player.EventType
import analytics.player.TrackingSection
import com.seltetor.now.android.pojos.Section
import com.seltetor.now.android.pojos.Subsection
import com.seltetor.now.android.pojos.SubsectionItem
import com.seltetor.now.android.ui.mobile.CollapsibleView
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity
import com.seltetor.now.android.ui.mobile.search.SearchResultActivity
import com.velraro.android.connectlitecontrols.exceptions.ConnectNotLoggedInException
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException
import com.google.android.material.tabs.TabLayout
import fr.castorflex.android.circularprogressbar.CircularProgressBar
import java.util.Locale
import timber.log.Timber

class CatchUpFragment : Fragment() {

    private lateinit var categoryNav: TabLayout
    private lateinit var confirmationViewHolder: ErrorStateView
    private lateinit var loadingLayout: RelativeLayout
    private lateinit var coordinatorLayout: View
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var viewPager: ViewPager
    private lateinit var filterDrawerLayout: FrameLayout
    private lateinit var filterLinearLayout: LinearLayout
    private lateinit var filterScrollView: ScrollView
    private lateinit var circularProgressBar: CircularProgressBar

    /**
     * Fragment-scoped, so the second ViewModelProvider(this) lookup in onCreateView returns this
     * same instance rather than a new one.
     */
    private var catchUpViewModel: SectionsViewModel? = null

    /**
     * Updated by onPageSelected, saved in onSaveInstanceState and restored in onViewStateRestored.
     * handleSectionsResult applies it only when it is below the section count: a saved 5 with 3
     * sections leaves the pager where it is.
     */
    private var selectedPagerIndex = 0
    /**
     * Scoped to the activity, not the fragment, so any other fragment that gets it from the same
     * activity shares the same instance.
     */
    private var subsectionViewModel: SubsectionsViewModel? = null

    /**
     * Null until onCreateOptionsMenu runs; updateFilterMenu returns early while it is null.
     */
    private var optionsMenu: Menu? = null
    private var title: String? = null

    /**
     * These three are set from intent extras in onCreate. The filter and sort values are set back
     * to null once one has been applied, so later subsection emissions do not apply them again.
     */
    private var deepLinkSectionName: String? = null
    private var deepLinkFilter: String? = null
    private var deepLinkSort: String? = null

    /**
     * True only when the intent carries the flag, and cleared after the first non-empty section
     * result, so later results fall back to selectedPagerIndex.
     */
    private var isDeepLink = false

    // Applies a deep-linked filter or sort value, but only while the deep-linked section's tab is selected.
    private fun selectDeepLinkItem(subsections: List<Subsection>?) {
        // TextUtils.isEmpty treats null as empty, so this returns when neither value is pending.
        if (TextUtils.isEmpty(deepLinkFilter) && TextUtils.isEmpty(deepLinkSort)) {
            return
        }

        val selectedIndex = categoryNav.selectedTabPosition
        val selectedName = categoryNav.getTabAt(selectedIndex)?.text?.toString()

        // A tab with no text gives a null name and skips this check. Otherwise the selected tab
        // title must match the section name, ignoring case, or nothing is applied. A null
        // deepLinkSectionName against a non-null title counts as no match.
        if (selectedName != null && !deepLinkSectionName.equals(selectedName, ignoreCase = true)) {
            return
        }

        // Walks every item of every subsection in list order. At the first item whose name matches
        // the pending filter, or failing that the pending sort, it selects that item, clears that
        // one value and returns. With both values pending, the second stays pending until a later
        // call finds it.
        if (subsections != null) {
            for (subsection in subsections) {
                val items = subsection.items
                if (items != null && items.size > 0) {
                    for (item in items) {
                        val name = item.name

                        if (!TextUtils.isEmpty(deepLinkFilter)) {
                            if (deepLinkFilter.equals(name, ignoreCase = true)) {
                                subsectionViewModel?.selectSubsectionItem(item)
                                deepLinkFilter = null
                                return
                            }
                        }

                        if (!TextUtils.isEmpty(deepLinkSort)) {
                            if (deepLinkSort.equals(name, ignoreCase = true)) {
                                subsectionViewModel?.selectSubsectionItem(item)
                                deepLinkSort = null
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The loop does not stop at a match, so if several section names match ignoring case, the last
     * one becomes the current page. With no match the pager keeps its current page.
     */
    private fun scrollToDeepLinkSection(sections: List<Section>?) {
        if (sections != null && sections.isNotEmpty()) {
            if (!TextUtils.isEmpty(deepLinkSectionName)) {
                val sectionsSize = sections.size
                for (i in 0 until sectionsSize) {
                    val name = sections[i].name
                    if (name.equals(deepLinkSectionName, ignoreCase = true)) {
                        viewPager.currentItem = i
                    }
                }
            }
        }
    }

    /**
     * A single listener is shared by every radio group. buildFilterViews attaches it only after
     * the group's buttons have been checked, so pre-checking active items does not call it.
     */
    private val filterCheckedListener =
        RadioGroup.OnCheckedChangeListener { group, checkedId -> onFilterItemChecked(group, checkedId) }

    /**
     * Locking the drawer closed also stops it from being swiped open while its menu item is
     * hidden.
     */
    private fun hideFilterMenuItem(filterItem: MenuItem) {
        filterItem.isVisible = false
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    private fun buildFilterViews(subsections: List<Subsection>?) {
        // Null when subsections is null. A null list keeps the scroll view visible and hides the
        // progress bar, while an empty list hides the scroll view and shows the progress bar.
        val emptyList: Boolean? = subsections?.isEmpty()

        filterScrollView.visibility = if (emptyList == true) View.GONE else View.VISIBLE
        circularProgressBar.visibility = if (emptyList == true) View.VISIBLE else View.GONE

        // Cleared on every emission so that rebuilding does not stack duplicate groups.
        filterLinearLayout.removeAllViews()
        val inflater = LayoutInflater.from(context)
        subsections?.forEach {
            val subsectionName = it.name
            val subsectionItemList = it.items

            // Inflated with attachToRoot false and then added explicitly, so the view gets the
            // container's layout params without being attached twice.
            val collapsibleView = inflater.inflate(
                    R.layout.browse_filter_collapsible_item,
                    filterLinearLayout,
                    false
            ) as CollapsibleView
            filterLinearLayout.addView(collapsibleView)
            collapsibleView.setText(subsectionName)
            // Every header starts expanded, matching its radio group, which starts visible.
            collapsibleView.expand()

            val radioGroup = inflater.inflate(
                    R.layout.browse_filter_radiogroup_item,
                    filterLinearLayout,
                    false
            ) as RadioGroup
            filterLinearLayout.addView(radioGroup)
            // Collapsing or expanding the header hides or shows only the radio group added just
            // after it.
            collapsibleView.setCollapsibleViewClickListener(CollapsibleListener(radioGroup))

            for (subsectionItem in subsectionItemList) {
                val subsectionItemView = inflater.inflate(
                        R.layout.browse_filter_subsection_item,
                        filterLinearLayout,
                        false
                ) as RadioButton

                radioGroup.addView(subsectionItemView)
                subsectionItemView.text = subsectionItem.name
                // The tag carries the SubsectionItem so that the checked button can be mapped back
                // to its item in onFilterItemChecked.
                subsectionItemView.tag = subsectionItem

                // A null isActive counts as inactive.
                if (subsectionItem.isActive == true) {
                    subsectionItemView.isChecked = true
                }
            }
            radioGroup.setOnCheckedChangeListener(filterCheckedListener)
        }
    }

    /**
     * Ignores the view passed to the callbacks and always changes the visibility of the view given
     * at construction.
     */
    private class CollapsibleListener(private val targetView: View) :
        CollapsibleView.CollapseListener {
        override fun onCollapse(view: View) {
            targetView.visibility = View.GONE
        }

        override fun onExpand(view: View) {
            targetView.visibility = View.VISIBLE
        }
    }

    /**
     * Registered only when the filter item has an action view. Returning true consumes the click,
     * so onOptionsItemSelected does not also handle it.
     */
    private fun toggleFilterDrawer(menuItem: MenuItem): Boolean {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END)
        } else {
            drawerLayout.openDrawer(Gravity.END)
        }

        if (drawerLayout.isDrawerOpen(filterDrawerLayout)) {
            drawerLayout.closeDrawer(filterDrawerLayout)
        } else {
            drawerLayout.openDrawer(filterDrawerLayout)
        }
        return true
    }

    /**
     * Shows the loading state at once; the outcome comes back through the sections observer in
     * onCreateView.
     */
    private fun onRetryClick(view: View) {
        confirmationViewHolder.setLoading(true)
        refreshCatchUp()
    }

    private fun onFilterItemChecked(group: RadioGroup, checkedId: Int) {
        val checkedView = group.findViewById<RadioButton>(checkedId)
        val item = checkedView.tag as SubsectionItem
    }

    /**
     * Hides the item and locks the drawer closed when there is no menu yet, no page views, no
     * adapter, no sections, or the current section is "editorial". It is called from menu
     * creation, view creation, section results and page changes, since the menu and the sections
     * can arrive in either order.
     */
    private fun updateFilterMenu() {
        if (optionsMenu == null) {
            return
        }
        val filterItem = optionsMenu!!.findItem(R.id.toggle_filter)
        if (filterItem == null) {
            return
        }

        if (viewPager.childCount == 0) {
            hideFilterMenuItem(filterItem)
            return
        }

        val position = viewPager.currentItem
        val adapter = viewPager.adapter as EditorialPagerAdapter?
        if (adapter == null) {
            hideFilterMenuItem(filterItem)
            return
        }

        val sections = adapter.sections
        if (sections.isEmpty()) {
            hideFilterMenuItem(filterItem)
            return
        }

        val viewType = sections[position].viewType
        if ("editorial" == viewType) {
            hideFilterMenuItem(filterItem)
        } else {
            showFilterMenuItem(filterItem)
        }
    }

    /**
     * Pager and tabs are hidden or shown together, so an error screen is not shown with stale
     * tabs.
     */
    private fun setContentVisible(visible: Boolean) {
        viewPager.visibility = if (visible) View.VISIBLE else View.GONE
        categoryNav.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showFilterTooltip() {
        // Posted to the view's queue so it runs after the current layout pass, when the menu
        // item's view can be found. The isAdded and isDetached checks repeat because the fragment
        // may have left in the meantime.
        view?.post {
            if (!isAdded || isDetached) return@post
            ViewUtils.showTutorial(
                    context,
                    activity,
                    R.id.toggle_filter,
                    "CATCH_UP_SINGLE_USE",
                    R.string.catch_up_tooltip,
                    R.string.catch_up_overflow_tooltip,
                    R.string.ok
            )
        }
    }

    /**
     * Also runs the tooltip call every time the item is shown; whether it is displayed is left to
     * ViewUtils.showTutorial.
     */
    private fun showFilterMenuItem(filterItem: MenuItem) {
        filterItem.isVisible = true
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        showFilterTooltip()
    }

    /**
     * Ignores results that arrive while the fragment is not attached or is being removed. An empty
     * list hides the tabs and shows the no-data screen, leaving the adapter and the filter item as
     * they were.
     */
    private fun handleSectionsResult(sectionSelectionState: SectionSelectionState) {
        if (!isAdded || isRemoving || isDetached) {
            Timber.d("Fragment not attached to activity")
            return
        }
        val sections = sectionSelectionState.sections
        val sectionCount = sections.size
        confirmationViewHolder.setLoading(false)
        if (sectionCount == 0) {
            setCategoryNavVisible(false)
            NoDataScreenHelper.showEligibilityOrNoData(view, true)
            return
        }

        setCategoryNavVisible(true)

        Timber.d("Sections: %s", sectionCount)
        (viewPager.adapter as EditorialPagerAdapter?)?.setSections(sections)
        // Relinked after setSections so the tab strip is rebuilt from the new page count and
        // titles.
        categoryNav.setupWithViewPager(viewPager)

        // Picks the page once: the intent's section on the first result, otherwise the saved index
        // when in range. For example, an index of 2 with 3 sections moves to page 2, but with 2
        // sections the pager stays put.
        if (isDeepLink) {
            scrollToDeepLinkSection(sections)
            isDeepLink = false
        } else if (selectedPagerIndex < sectionCount) {
            viewPager.currentItem = selectedPagerIndex
        }

        // Runs after the page is chosen so the item reflects the final section's viewType.
        updateFilterMenu()
        setContentVisible(true)
    }

    /**
     * Errors with no activity are dropped. Login-related exceptions open the login screen and
     * leave the error view as it is. All other errors stop the spinner, hide the content and go to
     * ErrorReporter along with the retry view.
     */
    private fun handleSectionsError(e: Throwable) {
        val activity = activity
        if (activity == null) {
            Timber.d("Fragment detached. Ignoring.")
            return
        }

        if (e is CredentialsInvalidException || e is ConnectNotLoggedInException) {
            ConnectLoginActivity.start(activity)
            return
        }

        confirmationViewHolder.setLoading(false)
        setContentVisible(false)

        ErrorReporter.handleError(activity, e, confirmationViewHolder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate")
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        title = getString(R.string.catch_up)

        // onCreate runs before onCreateView's observers can deliver anything, so the intent values
        // below are in place before selectDeepLinkItem first reads them.
        catchUpViewModel = ViewModelProvider(this).get(SectionsViewModel::class.java)
        val activity = requireActivity()
        subsectionViewModel = ViewModelProvider(activity).get(SubsectionsViewModel::class.java)

        val deepLinkIntent = requireActivity().intent
        if (deepLinkIntent != null) {
            val extras = deepLinkIntent.extras
            if (extras != null) {
                // Each extra is Uri-decoded, so percent-escaped values compare against the plain
                // names in tabs and items.
                isDeepLink = extras.getBoolean("is_deep_link_flag", false)

                if (extras.containsKey("filter")) {
                    deepLinkFilter = Uri.decode(extras.getString("filter"))
                }

                if (extras.containsKey("sort")) {
                    deepLinkSort = Uri.decode(extras.getString("sort"))
                    // Only "az" and "za", in any case, are rewritten so they compare against the
                    // item names "a-z" and "z-a". Any other sort value is kept as decoded.
                    when {
                        deepLinkSort.equals("az", ignoreCase = true) -> {
                            deepLinkSort = "a-z"
                        }
                        deepLinkSort.equals("za", ignoreCase = true) -> {
                            deepLinkSort = "z-a"
                        }
                    }
                }

                if (extras.containsKey("sectionName")) {
                    deepLinkSectionName = Uri.decode(extras.getString("sectionName"))
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.browse, menu)
        // Stored so that updateFilterMenu, called from several places, can find the filter item
        // later.
        optionsMenu = menu

        val filterItem = menu.findItem(R.id.toggle_filter)
        if (filterItem != null) {
            val actionView = filterItem.actionView
            if (actionView != null) {
                // Without an action view no listener is set, and taps reach the toggle_filter
                // branch of onOptionsItemSelected instead.
                filterItem.setOnMenuItemClickListener { item -> toggleFilterDrawer(item) }
            }
        }
        // Covers the case where the sections arrived before the menu was created.
        updateFilterMenu()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_catchup_container, container, false)!!

        val retryScreen = rootView.findViewById<View>(R.id.catchup_retry_screen)
        confirmationViewHolder = ErrorStateView(retryScreen)
        confirmationViewHolder.setAlertTitle(getString(R.string.catch_up))
        confirmationViewHolder.setRetryListener { view -> onRetryClick(view) }

        drawerLayout = rootView.findViewById(R.id.fragment_browse_drawer)
        categoryNav = rootView.findViewById(R.id.sliding_tabs_genres)
        loadingLayout = rootView.findViewById(R.id.fragment_browse_linear_loading)
        coordinatorLayout = rootView.findViewById(R.id.catch_up_coordinatorlayout)

        filterDrawerLayout = rootView.findViewById(R.id.browse_filter_scrollview)
        filterDrawerLayout.run { setBackgroundResource(R.drawable.mobile_filter_drawer_bg) }

        filterLinearLayout = rootView.findViewById(R.id.filter_container)
        filterScrollView = rootView.findViewById(R.id.browse_filter_container_scrollview)
        circularProgressBar = rootView.findViewById(R.id.browse_filter_progress)

        // The overrides always pass filterDrawerLayout to the base class, whatever drawer view
        // triggered the callback.
        val activity = activity
        val drawerToggle =
            object : ActionBarDrawerToggle(activity, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
                override fun onDrawerOpened(drawerView: View) {
                    super.onDrawerOpened(filterDrawerLayout)
                }

                override fun onDrawerClosed(view: View) {
                    super.onDrawerClosed(filterDrawerLayout)
                }
            }
        drawerLayout.addDrawerListener(drawerToggle)

        viewPager = rootView.findViewById(R.id.fragment_browse_view_pager)
        // Keeps one page on each side of the current one alive in the pager.
        viewPager.offscreenPageLimit = 1
        // Created with null sections; handleSectionsResult fills it in when the first non-empty
        // list arrives.
        viewPager.adapter = EditorialPagerAdapter(childFragmentManager, null)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Stores the index for saving, updates the filter item, and hands the section to
            // subsectionViewModel, which drives the subsections observer and the filter rebuild.
            // It then reports the section name, upper-cased in the default locale, to the tracking
            // manager. The name is asserted non-null.
            override fun onPageSelected(position: Int) {
                Timber.v("onPageSelected: %s", position)
                selectedPagerIndex = position
                updateFilterMenu()
                val editorialPagerAdapter = viewPager.adapter as EditorialPagerAdapter?
                if (editorialPagerAdapter != null && editorialPagerAdapter.count > 0) {
                    val section = editorialPagerAdapter.sections[position]

                    subsectionViewModel!!.selectSection(section)

                    val name = section.name
                    val analytics = ServiceLocator.getContainer().getTrackingManager()
                    analytics.onPlaybackStarted(EventType.TABBAR, name!!.uppercase(Locale.getDefault()), TrackingSection.CATCHUP)
                    analytics.onAuthError("$title - $name")
                    analytics.onStatusChanged(name)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // With no pages yet, this hides the filter item when the menu already exists.
        updateFilterMenu()
        categoryNav.setupWithViewPager(viewPager)
        catchUpViewModel = ViewModelProvider(this).get(SectionsViewModel::class.java)

        // Loading is checked first, so an error is only handled once loading has finished. A
        // result with no error hides the retry view before the sections are applied.
        catchUpViewModel?.sections?.observe(viewLifecycleOwner) { sectionViewState ->
            val loading = sectionViewState!!.isLoading
            confirmationViewHolder.setLoading(loading)

            if (loading) {
                return@observe
            }

            val error = sectionViewState.error
            if (error != null) {
                handleSectionsError(error)
                return@observe
            }

            confirmationViewHolder.hide()
            handleSectionsResult(sectionViewState)
        }

        // Each emission hides the retry view, rebuilds the drawer from scratch, and then tries any
        // pending intent filter or sort value against the new list.
        subsectionViewModel?.subsections?.observe(viewLifecycleOwner) { subsectionList ->
            confirmationViewHolder.hide()
            buildFilterViews(subsectionList)
            selectDeepLinkItem(subsectionList)
        }

        return rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Search opens a separate activity and records a screen-open event first.
        if (item.itemId == R.id.menu_search) {
            val analytics = ServiceLocator.getContainer().getTrackingManager()
            analytics.onScreenOpen("Search")
            SearchResultActivity.startCatchUpSearch(activity)
            return true
        }
        // Reached only when the filter item has no action view; it performs the same open and
        // close steps as toggleFilterDrawer.
        if (item.itemId == R.id.toggle_filter) {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END)
            } else {
                drawerLayout.openDrawer(Gravity.END)
            }

            if (drawerLayout.isDrawerOpen(filterDrawerLayout)) {
                drawerLayout.closeDrawer(filterDrawerLayout)
            } else {
                drawerLayout.openDrawer(filterDrawerLayout)
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState")
        Timber.d("saveInstanceState: Current View pager item: %s", selectedPagerIndex)
        // Saves the last page reported by onPageSelected, not a value read from the pager.
        outState.putInt(ARG_CATEGORY_VIEW_PAGER, selectedPagerIndex)
    }

    override fun onStart() {
        super.onStart()
        ServiceLocator.getContainer().getTrackingManager().onAuthError(title)
        ServiceLocator.getContainer().getTrackingManager().onStatusChanged(null)
    }

    /**
     * Runs before onStart, and the LiveData observers are not active until the fragment is
     * started, so the restored index is in place before handleSectionsResult reads it.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Timber.d("onViewStateRestored.")
        if (savedInstanceState != null) {
            selectedPagerIndex =
                    savedInstanceState.getInt(ARG_CATEGORY_VIEW_PAGER, 0)
            Timber.d("Current View pager item: %s", selectedPagerIndex)
        }
    }

    /**
     * Does nothing while the view model is null; the result arrives through the sections observer.
     */
    private fun refreshCatchUp() {
        catchUpViewModel?.refresh()
    }

    private fun setCategoryNavVisible(visible: Boolean) {
        categoryNav.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * Key for the pager index in the saved-state bundle, written in onSaveInstanceState and
         * read in onViewStateRestored.
         */
        private const val ARG_CATEGORY_VIEW_PAGER = "arg_category_view_pager"
    }
}
