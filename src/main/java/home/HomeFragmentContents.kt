/*
 * Builds the home screen in Compose: a centred row of section tabs from SectionsViewModel, then a
 * filter and sort chip row, then an Android fragment hosted through AndroidView that fills the
 * rest. With no tab chosen the card list fragment is shown. A catch-up or channels fragment is
 * shown once a tab is picked, depending on the section's handling type. The composables share
 * MutableState objects passed down from the top. tabVisibility is switched by scroll listeners on
 * the hosted lists and hides the tabs and chips together. selectedTabIndex is -1 until a tab is
 * clicked. intialFilterSort records whether the sort label was picked by the user. Chip taps open
 * SortFilterDialogFragment, whose choice goes back to SubsectionsViewModel.
 */
package home

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.catchup.ui.CatchupCategoryFragment
import app.catchup.ui.CatchupCategoryFragment.ItemsListener
import app.catchup.ui.SortFilterDialogFragment
import com.seltetor.now.android.pojos.Section
import com.seltetor.now.android.pojos.Subsection
import com.seltetor.now.android.pojos.SubsectionItem
import com.seltetor.now.android.ui.mobile.channels.ChannelsFragment
import com.seltetor.now.android.ui.mobile.dratanex.CardListFragment
import app.viewmodels.SectionSelectionState
import app.viewmodels.SectionsViewModel
import app.viewmodels.SubsectionsViewModel

/**
 * Creates the saveable screen state: tabs start visible and the selected index starts at -1, which
 * makes the layout below show the card list until a tab is clicked.
 */
@Composable
fun HomeFragmentContents(
    sectionsViewModel: SectionsViewModel,
    filterViewmodel: SubsectionsViewModel,
    catchUpListener: ItemsListener,
    sortData: MutableState<List<Subsection>>,
) {
    TabbedViewPagerWithFrameLayout(
        sortData,
        tabVisibility = rememberSaveable { mutableStateOf(true) },
        selectedTabIndex = rememberSaveable { mutableStateOf(-1) },
        sectionsViewModel = sectionsViewModel,
        filterViewmodel = filterViewmodel,
        catchUpListener = catchUpListener
    )
}

/**
 * Reads both view models' LiveData as Compose State and lays out a column. It holds the tabs,
 * then, for a selected tab, the chip row (except for channel group sections) and the chosen
 * fragment taking the remaining height.
 */
@Composable
fun TabbedViewPagerWithFrameLayout(
    sortData: MutableState<List<Subsection>>,
    tabVisibility: MutableState<Boolean>,
    selectedTabIndex: MutableState<Int>,
    sectionsViewModel: SectionsViewModel,
    filterViewmodel: SubsectionsViewModel,
    catchUpListener: ItemsListener,
) {
    val sectionsLive = sectionsViewModel.getSections()
    val initSection = sectionsLive?.observeAsState()
    // The State object from observeAsState is what gets remembered; its value follows the
    // LiveData, so sectionsState.value?.value is always the latest emitted selection state.
    val sectionsState = remember { mutableStateOf(initSection) }

    val sectionSubsection = filterViewmodel.getLoadedSubsection()
    val initSubsection = sectionSubsection?.observeAsState()
    val subsectionState = remember { mutableStateOf(initSubsection) }

    // Labels shown on the filter chip and the sort chip; both start empty and are set by the
    // effect below, by filterSortText or by the dialog result.
    val selectedText = remember { mutableStateOf("") }
    val selectedSortBy = remember { mutableStateOf("") }

    // Becomes true only when the user picks a sort option; while false, filterSortText keeps
    // overwriting the sort label with the first sort item.
    val intialFilterSort = remember { mutableStateOf(false) }


    Box(
        Modifier
            .fillMaxSize()
            .padding(top = dimensionResource(R.dimen.spacer_height))
    ) {

        Column(modifier = Modifier.fillMaxSize()) {
            loadTabs(
                tabSelection = sectionsState.value,
                tabVisibility = tabVisibility,
                selectedTabIndex = selectedTabIndex,
                filterViewmodel = filterViewmodel,
                intialFilterSort
            )
            // A negative index means no tab has been clicked yet.
            if (selectedTabIndex.value > -1) {

                val handlingType = sectionsState.value?.value?.getSections()
                    ?.get(selectedTabIndex.value)?.getHandlingType()

                // Sections handled as channel groups get no filter or sort chips, only the
                // channels fragment.
                if (!handlingType.equals("channel_group_sections")) {
                    // Keyed on the subsection value, so the block runs when a different subsection
                    // arrives rather than on every recomposition.
                    LaunchedEffect(subsectionState.value?.value) {
                        if (!subsectionState.value?.value?.items.isNullOrEmpty()) {
                            // When a new subsection with items arrives, the filter label is reset
                            // to its first item's name.
                            selectedText.value = subsectionState.value?.value?.items?.get(0)?.getName().toString()

                        }
                    }
                    filterSortText(
                        sortData,
                        subsectionState.value,
                        tabVisibility,
                        filterViewmodel,
                        selectedSortBy,
                        selectedText,
                        intialFilterSort
                    )
                }

                // weight(1f) gives the fragment whatever height the tabs and chips leave over.
                Box(modifier = Modifier.weight(1f)) {
                    loadCatchUpFragment(
                        sectionsState.value,
                        subsectionState.value,
                        selectedTabIndex.value,
                        sectionsState.value?.value?.getSections(),
                        tabVisibility,
                        filterViewmodel,
                        catchUpListener
                    )
                }
            } else {
                fragmentContainer({ CardListFragment() }, tabVisibility)
            }

        }
    }

}

/**
 * Shows one Tab per section in a centred LazyRow, wrapped in AnimatedVisibility that fades and
 * slides with the shared visibility flag. The selected tab is drawn bold at 15sp and the others
 * normal at 16sp.
 */
@Composable
fun loadTabs(
    tabSelection: State<SectionSelectionState?>?,
    tabVisibility: MutableState<Boolean>?,
    selectedTabIndex: MutableState<Int>,
    filterViewmodel: SubsectionsViewModel,
    intialFilterSort: MutableState<Boolean>
) {

    val sections: List<Section>? = tabSelection?.value?.getSections()

    val backgroundColor = Color(
        ContextCompat.getColor(
            LocalContext.current,
            R.color.background
        )
    )
    // A null visibility state is treated as visible.
    val visibility = tabVisibility?.value ?: true

    AnimatedVisibility(
        visible = visibility,
        enter = fadeIn() + expandHorizontally(),
        exit = fadeOut() + shrinkHorizontally()
    ) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            LazyRow(
                modifier = Modifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                val fontFamily = FontFamily(Font(R.font.font_family_medium))

                // With no sections loaded the count is 0 and the row stays empty.
                items(sections?.size ?: 0) { index ->

                    val textColor = Color(
                        ContextCompat.getColor(
                            LocalContext.current,
                            R.color.brand_d_stv_primary_blue
                        )
                    )
                    // Clicking stores the index first, so the next recomposition of the parent
                    // already reads the new tab when choosing the fragment.
                    Tab(
                        selected = selectedTabIndex.value == index,
                        onClick = {
                            selectedTabIndex.value = index
                            selectSection(index, sections!!, filterViewmodel, intialFilterSort)
                        },
                        modifier = Modifier.background(backgroundColor),
                        text = {
                            Text(
                                text = sections?.get(index)?.getName() ?: "",
                                fontSize = if (selectedTabIndex.value == index) {
                                    15.sp
                                } else {
                                    16.sp
                                },
                                fontWeight = if (selectedTabIndex.value == index) {
                                    FontWeight.Bold
                                } else {
                                    FontWeight.Normal
                                },
                                fontFamily = fontFamily
                            )
                        },
                        selectedContentColor = textColor,
                        unselectedContentColor = Color.LightGray
                    )
                }
            }
        }
    }
}

/**
 * Clears the user-sort flag so the sort label falls back to the first sort option for the new tab.
 * Only "vod_sections" sections tell the view model to select the section and load its subsection
 * from the section endpoint. Any other or null handling type changes only the index.
 */
private fun selectSection(
    index: Int,
    it: List<Section>,
    filterViewmodel: SubsectionsViewModel?,
    intialFilterSort: MutableState<Boolean>
) {


    intialFilterSort.value = false
    if (it[index].getHandlingType() != null && it[index].getHandlingType() == "vod_sections") {
        filterViewmodel?.selectSection(it[index])
        filterViewmodel?.loadSubsection(it[index].getEndPoint())
    }

}

/**
 * Picks the fragment for the selected tab. Channel group sections get ChannelsFragment with the
 * section's endpoint. Every other type gets CatchupCategoryFragment, but only once the loaded
 * subsection has items and its first item has a non-empty endpoint; until then nothing is hosted.
 */
@Composable
fun loadCatchUpFragment(
    tabSelection: State<SectionSelectionState?>?,
    subsection: State<Subsection?>?,
    selectedTabIndex: Int,
    sections: List<Section>?,
    tabVisibility: MutableState<Boolean>,
    filterViewmodel: SubsectionsViewModel,
    catchUpListener: ItemsListener
) {

    val type = tabSelection?.value?.getSections()?.get(selectedTabIndex)?.getHandlingType()

    if (!type.equals("channel_group_sections")) {
        // Both checks must hold: a subsection with no items, or whose first item has an empty
        // endpoint, leaves the area blank.
        if (!subsection?.value?.items.isNullOrEmpty()
            && !subsection?.value?.items?.get(0)?.endpoint.isNullOrEmpty()
        )
            fragmentContainer(
                remember(selectedTabIndex, subsection?.value?.items?.get(0)?.endpoint) { {
                    CatchupCategoryFragment.newInstance(
                        sections?.get(selectedTabIndex),
                        subsection?.value?.items?.get(0)?.endpoint.toString(),
                        filterViewmodel,
                        catchUpListener
                    )
                } }, isTabContainerVisible = tabVisibility
            )
    } else {
        // Same keying as above: a new ChannelsFragment is created only when the tab index or that
        // section's endpoint changes.
        fragmentContainer(remember(selectedTabIndex, tabSelection?.value?.getSections()?.get(selectedTabIndex)?.getEndPoint()) { {
            ChannelsFragment.newInstance(
                "",
                tabSelection?.value?.getSections()?.get(selectedTabIndex)?.getEndPoint().toString()
            )
        } }, tabVisibility)
    }
}

/**
 * Draws the filter chip and the sort chip with the same visibility animation as the tabs. The row
 * appears only when the first sort subsection and the filter subsection both have item lists. A
 * chip tap records which dialog to open; the dialog is then shown on the next composition.
 */
@Composable
fun filterSortText(
    sortData: MutableState<List<Subsection>>,
    filterData: State<Subsection?>?,
    tabVisibility: MutableState<Boolean>,
    filterViewmodel: SubsectionsViewModel,
    selectedSortBy: MutableState<String>,
    selectedFilter: MutableState<String>,
    intialFilterSort: MutableState<Boolean>

) {
    val selectedBackground = Color(
        ContextCompat.getColor(
            LocalContext.current,
            R.color.spinner_background
        )
    )
    val openDialog = remember { mutableStateOf(false) }
    // Name of the subsection whose dialog is opened ("Filter" or the sort subsection)
    val dialogType = remember { mutableStateOf("") }

    AnimatedVisibility(
        visible = tabVisibility.value,
        enter = fadeIn() + expandHorizontally(),
        exit = fadeOut() + shrinkHorizontally()
    ) {

        if (sortData.value.isNotEmpty()) {
            if (sortData.value[0].items != null && filterData?.value?.items != null) {

                // Runs during composition. Until the user picks a sort, each recomposition resets
                // the sort label to the first item of the first sort subsection.
                if (!intialFilterSort.value)
                    selectedSortBy.value =
                        sortData.value[0].items[0].getName()


                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen.padding_10dp)),
                    horizontalArrangement = Arrangement.Center
                ) {

                    Box(
                        modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.horizontal_padding))
                    ) {
                        RoundedBackgroundText(
                            text = selectedFilter.value,
                            bgColor = selectedBackground,
                            cornerRadius = dimensionResource(R.dimen.corner_radius),
                            textColor = Color.LightGray,
                            padding = dimensionResource(R.dimen.padding_small),
                            onClick = {
                                openDialog.value = true
                                dialogType.value = filterData?.value?.name.toString()
                            })
                    }


                    RoundedBackgroundText(
                        text = selectedSortBy.value,
                        bgColor = selectedBackground,
                        cornerRadius = dimensionResource(R.dimen.corner_radius),
                        textColor = Color.LightGray,
                        padding = dimensionResource(R.dimen.padding_small),
                        onClick = {
                            openDialog.value = true
                            dialogType.value = sortData.value[0].name.toString()
                        })
                }

            }
        }

    }
    // The dialog is shown once, then the flag is cleared in the same pass. Later recompositions do
    // not show it again; the dialog fragment then lives on its own.
    if (openDialog.value) {
        val context = LocalContext.current
        SortFilterDialogFragment(
            if (dialogType.value == "Filter") {
                filterData?.value
            } else {
                sortData.value[0]
            }, if (dialogType.value == "Filter") {
                selectedFilter.value
            } else {
                selectedSortBy.value
            }
        ) {
            // Called with the item the user picked in the dialog.
            applySelection(
                it,
                dialogType.value,
                filterViewmodel,
                selectedSortBy,
                selectedFilter,
                intialFilterSort
            )
        }
            .show((context as? FragmentActivity)?.supportFragmentManager!!, "")
        openDialog.value = false
    }
}

/**
 * Applies a dialog choice to the labels and the view model. A filter choice clears the user-sort
 * flag, so the sort label returns to the first sort option. A sort choice sets the flag, so
 * filterSortText keeps the chosen label. For example, choosing sort "A" sets the flag and the
 * label to "A". Both kinds are passed to selectSubsectionItem.
 */
private fun applySelection(
    item: SubsectionItem?,
    dialogType: String,
    filterViewmodel: SubsectionsViewModel?,
    selectedSortBy: MutableState<String>,
    selectedFilter: MutableState<String>,
    intialFilterSort: MutableState<Boolean>
) {
    if (dialogType == "Filter") {
        intialFilterSort.value = false
        selectedFilter.value = item?.getName().toString()
    } else {
        intialFilterSort.value = true
        selectedSortBy.value = item?.getName().toString()
    }
    filterViewmodel?.selectSubsectionItem(item)
}

/**
 * Chip with a rounded coloured background, a text label and a down arrow icon. The background is
 * applied before the padding, so it covers the padded area, while the clickable area is only the
 * inner part after that padding.
 */
@Composable
fun RoundedBackgroundText(
    text: String,
    bgColor: Color,
    cornerRadius: Dp,
    textColor: Color,
    padding: Dp,
    onClick: () -> Unit
) {


    Box(
        Modifier
            .background(color = bgColor, shape = RoundedCornerShape(cornerRadius))
            .padding(padding)
            .clickable(onClick = onClick)
            .wrapContentWidth()
    ) {
        Row(modifier = Modifier.wrapContentWidth()) {
            Text(
                text = text,
                Modifier.padding(padding),
                color = textColor
            )

            Box(
                modifier = Modifier.padding(start = dimensionResource(R.dimen.padding_small))
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_arrow_down_white),
                    contentDescription = "",
                    modifier = Modifier.padding(
                        top = dimensionResource(R.dimen.margin_8dp),
                        end = dimensionResource(R.dimen.margin_8dp)
                    ),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillBounds
                )
            }
        }


    }

}

/**
 * Hosts a fragment in a FragmentContainerView inside Compose. The fragment is built once per
 * factory instance, so a new factory from the caller means a new fragment. The container is
 * created once by the factory block, which also hooks the scroll listener that toggles the tabs.
 * The update block commits a replace only when needed.
 */
@Composable
fun fragmentContainer(
    fragmentFactory: () -> Fragment,
    isTabContainerVisible: MutableState<Boolean>
) {
    // Fragment shown in the container
    val fragment = remember(fragmentFactory) { fragmentFactory() }
    // Kept across a remake of the screen, so that the fragment manager finds the container of the
    // fragment it restores, and the replace below removes that fragment.
    val containerId = rememberSaveable { View.generateViewId() }

    AndroidView(
        factory = { context ->

            FragmentContainerView(context).apply {
                id = containerId
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The class name decides which RecyclerView id inside the hosted fragment is
                // watched for scrolling: the card list's or the browse grid's.
                if (fragment.javaClass.simpleName == "CardListFragment") {
                    attachScrollListener(R.id.rvLists, this, isTabContainerVisible)
                } else {
                    attachScrollListener(R.id.fragment_browse_gridview, this, isTabContainerVisible)
                }

            }

        },
        modifier = Modifier.fillMaxSize(),
        update = {
            val frag = fragment
            val fragmentManager = (it.context as FragmentActivity).supportFragmentManager
            if (fragmentManager.findFragmentById(it.id) !== frag) {
                // Clears any views left in the container before the new fragment's view is added
                // by the replace; commit runs the transaction asynchronously.
                it.removeAllViews()
                fragmentManager.beginTransaction().apply {
                    replace(it.id, frag)
                    commit()

                }
            }

        }
    )
}

/**
 * Registers a scroll listener on the container's view tree observer whenever the container is
 * attached and removes it on detach. The isAttachedToWindow check covers a container that is
 * already attached, since the attach callback fires only on later attachments. Each scroll event
 * checks the watched list against a threshold of 50.
 */
fun attachScrollListener(
    idRes: Int,
    fragmentContainerView: FragmentContainerView,
    isTabContainerVisible: MutableState<Boolean>,
) {
    val listener = ViewTreeObserver.OnScrollChangedListener {
        onTabListScrolled(fragmentContainerView, idRes, isTabContainerVisible, 50)
    }
    if (fragmentContainerView.isAttachedToWindow) {
        fragmentContainerView.viewTreeObserver.addOnScrollChangedListener(listener)
    }
    fragmentContainerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.viewTreeObserver.addOnScrollChangedListener(listener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            v.viewTreeObserver.removeOnScrollChangedListener(listener)
        }
    })
}

/**
 * Looks up the RecyclerView by id anywhere under the container, which includes the hosted
 * fragment's views. It shows the tabs while the list's vertical scroll offset is at most the
 * threshold and hides them past it. With a threshold of 50, an offset of 30 shows them and 200
 * hides them. If no such view exists, the visibility is left unchanged.
 */
private fun onTabListScrolled(
    fragmentContainerView: FragmentContainerView,
    idRes: Int,
    tabVisibility: MutableState<Boolean>,
    dy: Int
) {


    val recyclerView = idRes.let { fragmentContainerView.findViewById<RecyclerView>(it) }
    if (recyclerView != null) {
        if (recyclerView.computeVerticalScrollOffset() <= dy) { // Top List is visible
            tabVisibility.value = true
        } else {
            tabVisibility.value = false
        }
    }
}
