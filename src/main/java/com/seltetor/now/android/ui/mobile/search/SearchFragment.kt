/*
 * Runs a search screen. The query comes from a SearchView in the options menu, and results appear
 * on a two-page ViewPager with catch-up on page 0 and live TV on page 1. A SearchPresenter reports
 * back through the SearchResultsView callbacks. Query text, the selected tab key and results are
 * kept in SearchViewModel, so a recreated view restores the query and tab from it. onCreateView
 * builds the pager and attaches the presenter, onCreateOptionsMenu wires the search field, and
 * showProgress, showResults and showError switch between spinner, pager and error view.
 */
package com.seltetor.now.android.ui.mobile.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import connectivity.NetworkUtils
import playback2.ErrorReporter
import errorstate.ErrorStateView
import app.injection.ServiceLocator
import java.io.IOException
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.network2.NetworkProvider
import resources.R
import app.search.SearchPresenter
import app.search.SearchResults
import app.search.SearchResultsView
import app.search.SearchViewModel
import app.base.StringUtils
import editorial.search.TabPagerAdapter
import timber.log.Timber
import app.ads.ViewUtils

class SearchFragment : Fragment(), SearchResultsView {

    private var searchView: SearchView? = null
    private var resultsPager: ViewPager? = null
    private var progressView: View? = null
    private var errorView: ErrorStateView? = null
    private val selectedTabKey = "selected_search_tab"
    /**
     * These keys are stored as the view model's status text. Catch-up maps to pager page 0 and
     * live TV to page 1.
     */
    private val liveTvTab = "live_tv"
    private val catchUpTab = "catch_up"
    private var presenter: SearchPresenter? = null

    /**
     * Provided by Koin. It holds the query text, the selected tab key and the last results, so
     * they outlive this fragment's view.
     */
    private val viewModel: SearchViewModel by viewModel()

    /**
     * The key is stored before the pager moves. A key matching neither tab is stored but leaves
     * the page unchanged. The page-change listener in onCreateView calls back here with the key of
     * the selected page, so swipes update the stored key too.
     */
    private fun selectTab(tab: String) {
        viewModel.setStatusText(tab)
        if (tab == catchUpTab) {
            resultsPager?.currentItem = 0
        } else if (tab == liveTvTab) {
            resultsPager?.currentItem = 1
        }
    }

    private fun onRetryClick(view: View) {
        // Retries with the last query held in the view model. With no stored query, nothing
        // happens.
        val query = viewModel.getQueryText()?.value
        if(query != null){
            presenter?.search(query)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_result_menu, menu)
        val item = menu.findItem(R.id.menu_search)
        searchView = item.actionView as SearchView?
        if (searchView != null) {
            // The search field is expanded and de-iconified at once. Any saved query is restored
            // with submit false, so rebuilding the menu does not start a new search.
            item.expandActionView()
            if (viewModel.getQueryText()?.value != null) {
                searchView?.setQuery(viewModel.getQueryText()?.value, false)
            }
            searchView?.isIconified = false
            searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Every keystroke updates the stored query. Clearing the text resets the search
                // and returns true; otherwise false leaves the change to SearchView's default
                // handling.
                override fun onQueryTextChange(query: String): Boolean {
                    viewModel.setQueryText(query)
                    if (TextUtils.isEmpty(query)) {
                        viewModel.resetSearch(true)
                        return true
                    }
                    return false
                }

                // Submitting runs the presenter's search. Returning true marks the submit as
                // handled, so SearchView skips its default action.
                override fun onQueryTextSubmit(query: String): Boolean {
                    viewModel.setQueryText(query)
                    presenter?.search(query)
                    return true
                }
            })
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_search_results, parent, false)
        // Without this, the options menu, and so the search field, would not be created for this
        // fragment.
        setHasOptionsMenu(true)
        // A presenter is fetched and attached for each new view. Its results come back through
        // showResults, showError and showProgress.
        presenter = ServiceLocator.getContainer().searchPresenter()
        presenter?.attachView(this)
        resultsPager = view.findViewById(R.id.search_results_view_pager)
        progressView = view.findViewById(R.id.search_results_progress)
        // The search is reset before the pager adapter is built around the same view model.
        viewModel.resetSearch(true)
        val pagerAdapter = TabPagerAdapter(childFragmentManager, requireAppCompatActivity(), viewModel)
        resultsPager?.adapter = pagerAdapter
        resultsPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    selectTab(catchUpTab)
                } else {
                    selectTab(liveTvTab)
                }
            }
        })
        val errorLayout = view.findViewById<View>(R.id.search_results_retry)
        errorView = ErrorStateView(errorLayout)
        errorView!!.setRetryListener { view -> onRetryClick(view) }
        val searchText = viewModel.getQueryText()?.value
        val selectedTab = viewModel.getStatusText()?.value
        // Restores the saved tab. An empty status selects catch-up, "live_tv" or "catch_up"
        // selects that tab, and any other value leaves the pager on its current page.
        if (!StringUtils.isEmpty(selectedTab)) {
            if (selectedTab == liveTvTab) {
                selectTab(liveTvTab)
            } else if (selectedTab == catchUpTab) {
                selectTab(catchUpTab)
            }
        } else {
            selectTab(catchUpTab)
        }
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout_search)
        // The tabs take their titles from the pager adapter and switch its pages when clicked.
        tabLayout.setupWithViewPager(resultsPager)
        ViewUtils.setDstvBackground(requireActivity())
        return view
    }

    override fun onDestroy() {
        // Detaches the presenter that onCreateView attached.
        presenter?.detachView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The SearchView belongs to a menu that is rebuilt with the next view, so its listener and
        // reference are dropped here.
        super.onDestroyView()
        if (searchView != null) {
            searchView?.setOnQueryTextListener(null)
            searchView = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, including returns from other screens.
        ServiceLocator.getContainer().playerListener().onScreenOpen("Search")
    }

    override fun showResults(results: SearchResults) {
        Timber.d(
            "showResults() [catchup: %d] [TVGuide: %d]",
            results.catchUpItems.size,
            results.tvItems.size
        )
        // Tabs switch only when exactly one category has hits. For example, 0 catch-up and 3 TV
        // results selects live TV, while 2 and 0 selects catch-up. Results in both or neither keep
        // the current tab, and the results are then stored in the shared view model.
        if (results.catchUpItems
                .isEmpty() && !results.tvItems.isEmpty()
        ) {
            // Show TV Guide results
            selectTab(liveTvTab)
        } else if (!results.catchUpItems.isEmpty() && results.tvItems.isEmpty()) {
            // Show catchUp results
            selectTab(catchUpTab)
        }
        viewModel.setResults(results)
    }

    override fun showError(error: Throwable) {
        Timber.e(error, "Search Error")
        // Hiding progress makes the pager visible, so this call has to come before the pager is
        // hidden again at the end.
        showProgress(false)
        // An IOException while the device has no network shows the no-internet title from the
        // settings store and a message built from the current query. Any other error goes to
        // ErrorReporter, whose returned entry may carry an intent to launch.
        if (error is IOException && !NetworkUtils.isNetworkAvailable(
                context
            )
        ) {
            val settings = NetworkProvider.getSettingsStore()
            errorView?.setAlertTitle(settings.getNoInternetTitle())
            errorView?.setRetryMessage(
                getString(
                    R.string.search_no_internet_message,
                    viewModel.getQueryText()?.value
                )
            )
            errorView?.reportError()
        } else {
            val menuEntry = ErrorReporter.handleError(context, error, errorView)
            if (menuEntry.intent != null) {
                startActivity(menuEntry.intent)
            }
        }
        resultsPager?.visibility = View.INVISIBLE
    }

    override fun showProgress(show: Boolean) {
        // Showing progress keeps the pager's space (INVISIBLE) and hides any error. Hiding
        // progress removes the spinner (GONE) and shows the pager, but leaves the error view as it
        // is.
        progressView?.visibility = if (show) View.VISIBLE else View.GONE
        resultsPager?.visibility = if (show) View.INVISIBLE else View.VISIBLE
        if (show) {
            errorView?.hide()
        }
    }

    private fun requireAppCompatActivity(): AppCompatActivity {
        // The cast throws if the host activity is not an AppCompatActivity.
        return requireActivity() as AppCompatActivity
    }

}
