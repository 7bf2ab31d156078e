/*
 * Shows a TV audio-language picker. LeanbackAudioLanguageWidget collects the view model's
 * audio-language state: it shows a loading widget while that state is Loading, the list once it is
 * Loaded, and nothing for any other state. LanguageListView draws one row per language in a
 * vertical TV list and keeps the focused row index and the locally selected language in remembered
 * state. Clicking a row records and applies the choice through the view model, resets TV mode,
 * hides the picker, then runs both callbacks.
 */
package leanback

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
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
import com.seltetor.player.dto.AudioLanguageDto
import com.seltetor.player.dto.ColorConfig
import app.settings.viewmodel.AudioLanguageViewModel
import player.state.AudioLanguageState
import app.devicetype.DeviceTypeViewModel
import dimens.defaultSpacing
import dimens.languageLetterSpacing
import dimens.languageListWidth
import dimens.languageTextSize
import timber.log.Timber
import ui.theme.ColorPalette
import app.player.popup.PlayerLoadingWidget

/**
 * If the view model has no selected language, results must not be empty, because results.first()
 * throws NoSuchElementException on an empty list.
 */
@Composable
internal fun LanguageListView(
    results: List<AudioLanguageDto>,
    audioLanguageViewModel: AudioLanguageViewModel,
    settingsViewModel: DeviceTypeViewModel,
    onSelectedItemChanged: () -> Unit,
    onShowPlayerControls: () -> Unit
) {
    // One requester is attached to the whole column, so any row that requests it moves focus into
    // the list rather than to itself.
    val focusRequester = remember { FocusRequester() }
    // Counts only language rows; the leading spacer is a separate item, so 0 means results[0].
    var focusedIndex by remember { mutableIntStateOf(0) }
    val currentAudioLanguage = audioLanguageViewModel.selectedAudioLanguage
    // remember has no keys, so this is computed once. Later changes to the view model's selection
    // or to results do not reset it while the list stays composed. With no prior selection and
    // results [A, B], A stays marked until a row is clicked.
    val selectedAudioLanguage = remember {
        if (currentAudioLanguage != null) mutableStateOf(currentAudioLanguage) else mutableStateOf(results.first())
    }

    TvLazyColumn(
        modifier = Modifier
            .shadow(elevation = Dp.defaultSpacing)
            .padding(start = Dp.defaultSpacing, top = Dp.defaultSpacing, bottom = 60.dp)
            .width(Dp.languageListWidth)
            .fillMaxHeight()
            .focusRequester(focusRequester)
            .background(ColorPalette.listBackground)
    ) {
        item {
            Spacer(modifier = Modifier.height(Dp.defaultSpacing))
        }
        itemsIndexed(results) { index, audio ->
            Row(
                modifier = Modifier
                    .height(67.dp)
                    .fillMaxWidth()
                    .background(
                        if (focusedIndex == index) ColorPalette.focusedBackground else ColorPalette.listBackground
                    )
                    .onFocusChanged {
                        Timber.i("Row focus changed: $audio")
                        // Losing focus leaves focusedIndex unchanged, so the last focused row
                        // stays highlighted after focus leaves the list.
                        if (it.isFocused) {
                            focusedIndex = index
                        }
                    }
                    .clickable(enabled = true) {
                        // The local selection is set first so the indicator moves at once. apply
                        // and save take no argument, so selectAudioLanguage must run before
                        // them.
                        selectedAudioLanguage.value = audio
                        audioLanguageViewModel.selectAudioLanguage(audio)
                        audioLanguageViewModel.onApplyAudioLanguageSelected()
                        settingsViewModel.resetTvMode()
                        audioLanguageViewModel.hideVisibility()
                        // Both callbacks run only after the view model has applied the choice and
                        // hidden the picker, with onSelectedItemChanged first.
                        onSelectedItemChanged()
                        onShowPlayerControls()
                        Timber.d("clickable changed")
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The selected language and this row are passed by id, along with the focused
                // index and this row's index.
                LeanbackRadioButton(selectedAudioLanguage.value.id, audio.id, focusedIndex, index)
                // The text colour follows the same focus test as the row background.
                Text(
                    text = audio.audioDisplayName,
                    color = if (focusedIndex == index) ColorPalette.focusedText else ColorPalette.unfocusedText,
                    fontSize = TextUnit.languageTextSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.SansSerif,
                    letterSpacing = TextUnit.languageLetterSpacing
                )
            }
            // Brings focus back to the list when this row holds the last focused position.
            LaunchedEffect(index) {
                // The effect runs when the row enters composition or its index changes. On first
                // display, row 0 pulls focus into the list, and a row scrolled back into view
                // pulls it again if it was the last one focused.
                if (index == focusedIndex) {
                    focusRequester.requestFocus()
                }
            }
        }
    }
}

/**
 * onShowPlayerControls defaults to a no-op, so callers may omit it.
 */
@Composable
internal fun LeanbackAudioLanguageWidget(
    audioLanguageViewModel: AudioLanguageViewModel,
    settingsViewModel: DeviceTypeViewModel,
    colorConfig: ColorConfig,
    onSelectedItemChanged: () -> Unit,
    onShowPlayerControls: () -> Unit = {}
) {
    // collectAsState recomposes this widget on every new state the view model emits.
    val viewState = audioLanguageViewModel.audioLanguages.collectAsState()

    when {
        viewState.value == AudioLanguageState.Loading -> PlayerLoadingWidget(true, colorConfig)
        // Loading is compared by equality, but Loaded is tested with is because it carries data.
        // The explicit cast is still needed, since viewState.value is a property read that cannot
        // be smart-cast.
        viewState.value is AudioLanguageState.Loaded -> LanguageListView(
            results = (viewState.value as AudioLanguageState.Loaded).audioLanguages,
            audioLanguageViewModel = audioLanguageViewModel,
            settingsViewModel = settingsViewModel,
            onSelectedItemChanged = onSelectedItemChanged,
            onShowPlayerControls = onShowPlayerControls
        )
        else -> {}
    }
}
