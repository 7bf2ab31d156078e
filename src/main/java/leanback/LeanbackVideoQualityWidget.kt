/*
 * Shows a TV settings panel for choosing a video quality. The entry composable follows the view
 * model's result flow: it shows a loading indicator while loading, a list once qualities arrive,
 * and nothing for any other state. ListView keeps two separate pieces of row state: which row has
 * focus, which drives highlight and colors, and which quality is chosen, which drives the radio
 * dot. Clicking a row sends the choice to the view model, applies it, resets TV mode, hides the
 * panel, then calls both callbacks in that order.
 */
package leanback

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.itemsIndexed
import com.seltetor.player.dto.ColorConfig
import com.seltetor.player.dto.VideoQualityDto
import app.settings.viewmodel.VideoQualityViewModel
import app.devicetype.DeviceTypeViewModel
import player.state.VideoQualityResult
import app.player.ui.dpSettingsPanelWidth
import app.player.ui.dpSpacing10
import app.player.ui.dpTextVerticalSpacing
import app.player.ui.emLetterSpacing002
import app.player.ui.spSize12
import app.player.ui.spSize16
import ui.theme.ColorCyan
import ui.theme.ColorGreen
import ui.theme.ColorGrey
import ui.theme.ColorHighlight
import ui.theme.ColorPanelBackground
import app.player.popup.PlayerLoadingWidget

@Composable
internal fun LeanbackVideoQualityWidget(videoQualityViewModel: VideoQualityViewModel,
                               settingsViewModel: DeviceTypeViewModel,
                               colorConfig: ColorConfig,
                               onSelectedItemChanged: () -> Unit,
                               onShowPlayerControls: () -> Unit = {}
) {

    // collectAsState recomposes this function whenever the flow emits, so the when below switches
    // between loading and list without a manual refresh.
    val videoQualityResult by videoQualityViewModel.videoQualityResult
        .collectAsState()

    // Any result other than Loading or Loaded reaches the empty else branch and renders nothing.
    when (videoQualityResult) {
        VideoQualityResult.Loading -> {
            PlayerLoadingWidget(true, colorConfig)
        }
        is VideoQualityResult.Loaded -> {
            // The explicit cast is needed because Kotlin cannot smart-cast a delegated property,
            // even inside the matching is-branch.
            val qualities = (videoQualityResult as VideoQualityResult.Loaded).videoQualities
            ListView(qualities, videoQualityViewModel, settingsViewModel, onSelectedItemChanged, onShowPlayerControls)
        }
        else -> { }
    }
}

@Composable
internal fun ListView(results: List<VideoQualityDto>,
             videoQualityViewModel: VideoQualityViewModel,
             settingsViewModel: DeviceTypeViewModel,
             onSelectedItemChanged: () -> Unit,
             onShowPlayerControls: () -> Unit
) {

    // Remembered so the same requester stays attached to the column across recompositions; the
    // per-row effects below use it to pull focus into the list.
    val listFocusRequester = remember { FocusRequester() }
    // Index of the focused row, not of the chosen quality. It starts at 0, so the first row is
    // drawn highlighted before any focus event arrives.
    var selectedIndex by remember { mutableIntStateOf(0) }
    
    // Get the selected video quality from viewmodel
    val selectedVideoQuality = videoQualityViewModel.selectedVideoQuality
    var selectedQuality by remember { 
        // Null on an empty list when the view model has no selection. Without a key, remember
        // computes this only on first composition, so later changes to the view model's selection
        // do not reach this row state.
        mutableStateOf(selectedVideoQuality ?: results.firstOrNull())
    }

    TvLazyColumn (
        modifier = Modifier
            .shadow(elevation = Dp.dpSpacing10())
            .padding(start = Dp.dpSpacing10(), bottom = 60.dp)
            .width(Dp.dpSettingsPanelWidth)
            .fillMaxSize()
            .focusRequester(listFocusRequester)
            .background(ColorPanelBackground)
    ) {
        // Leading spacer item; itemsIndexed numbers rows from its own list, so this item does not
        // shift the row indices compared with selectedIndex.
        item {
            Spacer(modifier = Modifier.height(Dp.dpSpacing10()))
        }
        itemsIndexed(
            items = results
        ) { index, result ->
            
            // Row containing RadioButton and text - entire row is clickable
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        if (selectedIndex == index) {
                            // The highlight follows focus, so a chosen but unfocused row keeps the
                            // panel background.
                            ColorHighlight
                        } else {
                            ColorPanelBackground
                        }
                    )
                    .onFocusChanged { state ->
                        if (state.isFocused) {
                            // Only gaining focus updates the index; losing focus leaves it
                            // unchanged. The same value drives the background, both text colors,
                            // the radio colors and the focus effect.
                            selectedIndex = index
                        }
                    }
                    .clickable(enabled = true) {
                        // Handle selection
                        selectedQuality = result
                        videoQualityViewModel.selectVideoQuality(result)
                        videoQualityViewModel.onApplySelectedVideoQuality()
                        settingsViewModel.resetTvMode()
                        videoQualityViewModel.hideVisibility()
                        onSelectedItemChanged()
                        onShowPlayerControls()
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Custom RadioButton - read-only, clicking handled by row
                LeanbackRadioButton(
                    selectedId = selectedQuality?.id ?: -1,
                    itemId = result.id,
                    selectedIndex = selectedIndex,
                    currentIndex = index
                )
                
                Column(
                    modifier = Modifier.wrapContentWidth()
                ) {
                    // Title and subtitle differ only in size and weight; both take green on the
                    // focused row and cyan elsewhere.
                    Text(
                        text = result.title, 
                        modifier = Modifier.padding(top = Dp.dpTextVerticalSpacing, bottom = Dp.dpTextVerticalSpacing),
                        color = if (selectedIndex == index) {
                            ColorGreen
                        } else {
                            ColorCyan
                        }, 
                        fontSize = TextUnit.spSize16(), 
                        fontWeight = FontWeight.Medium, 
                        fontFamily = FontFamily.Default,
                        letterSpacing = TextUnit.emLetterSpacing002()
                    )
                    Text(
                        text = result.subtitle, 
                        modifier = Modifier.padding(bottom = Dp.dpTextVerticalSpacing),
                        color = if (selectedIndex == index) {
                            ColorGreen
                        } else {
                            ColorCyan
                        }, 
                        fontSize = TextUnit.spSize12(), 
                        fontWeight = FontWeight.Normal, 
                        fontFamily = FontFamily.Default,
                        letterSpacing = TextUnit.emLetterSpacing002()
                    )
                }
            }

            // Move focus back to the list when the focused item is composed
            LaunchedEffect(index) {
                // The effect is keyed on index, so it runs when a row enters composition, not when
                // focus moves. At start selectedIndex is 0, so composing row 0 requests focus for
                // the list. A row that scrolls back into view while it still matches the focused
                // index requests focus again.
                if (index == selectedIndex) {
                    listFocusRequester.requestFocus()
                }
            }
        }
    }
}

/**
 * Read-only radio indicator. The row passes -1 as selectedId when no quality is chosen, so no dot
 * is filled unless some item's id is -1.
 */
@Composable
fun LeanbackRadioButton(
    selectedId: Int,
    itemId: Int,
    selectedIndex: Int,
    currentIndex: Int
) {
    // Matching by id rather than by position keeps the dot on the chosen quality whichever row has
    // focus.
    val isSelected = selectedId == itemId
    // With onClick null the button takes no input, and the enclosing row handles clicks. Example:
    // on the focused row both states are green; elsewhere a selected dot uses the highlight color
    // and an unselected one cyan.
    RadioButton(
        selected = isSelected,
        onClick = null,
        colors = RadioButtonDefaults.colors(
            selectedColor = if (selectedIndex == currentIndex) ColorGreen else ColorHighlight,
            unselectedColor = if (selectedIndex == currentIndex) ColorGreen else ColorCyan,
            disabledSelectedColor = ColorGrey,
            disabledUnselectedColor = ColorGrey
        )
    )
}
