/*
 * Hosts the home screen as Compose content built from two Koin-provided view models. The fragment
 * registers itself as the catch-up listener, so category selections arrive in onItemsSelected.
 * Their non-null subsections go into a Compose state passed as sortData, which makes the content
 * recompose. On start it adjusts the host activity's toolbar padding and clears any custom action
 * bar view.
 */
package com.seltetor.now.android.ui.mobile.dratanex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.catchup.ui.CatchupCategoryFragment
import app.viewmodels.SectionsViewModel
import app.viewmodels.SubsectionsViewModel
import com.seltetor.now.android.pojos.Section
import com.seltetor.now.android.pojos.Subsection
import com.seltetor.now.android.ui.mobile.MainActivity
import home.HomeFragmentContents
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : Fragment(), CatchupCategoryFragment.ItemsListener {
    private val mainViewModel: SectionsViewModel by viewModel()
    private val sectionViewModel: SubsectionsViewModel by viewModel()

    /**
     * Starts empty and is replaced as a whole on each selection rather than mutated, so Compose
     * sees a new value.
     */
    private val subsectionsState = mutableStateOf(emptyList<Subsection>())
    override fun onItemsSelected(subsectionItems: List<Subsection?>?, section: Section?) {
        // A null list leaves the previous subsections in place.
        if (subsectionItems == null) {
            return
        }
        subsectionsState.value = subsectionItems.filterNotNull()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).also { view ->
            view.setContent {
                HomeFragmentContents(
                    sectionsViewModel = mainViewModel,
                    filterViewmodel = sectionViewModel,
                    catchUpListener = this,
                    sortData = subsectionsState,
                )
                observeViewModelEvents()
            }
        }

    override fun onStart() {
        super.onStart()
        // Requires the host to be a MainActivity; the cast throws otherwise.
        val mainActivity = activity as MainActivity
        mainActivity.adjustToolbarPadding()
        mainActivity.supportActionBar?.customView = null
    }

    private fun observeViewModelEvents() {
        mainViewModel.sections?.observe(viewLifecycleOwner) {
            // Loaded sections are left alone; any other non-null value is reset.
            if (it?.isLoaded == true) return@observe
            it?.reset()
        }
    }
}
