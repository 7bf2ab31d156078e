/*
 * Renders an audio-language picker from a StateFlow of AudioLanguageState. AudioLanguageWidget
 * collects the flow and shows a loading indicator while the state is Loading, or passes the
 * language list to LanguageListView once it is Loaded. LanguageListView draws one row per language
 * with its display name and a radio button. It keeps its own remembered selection, so a tap moves
 * the mark at once and also reports the chosen AudioLanguageDto through onOptionClicked.
 */
package audiolanguage

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.seltetor.player.dto.AudioLanguageDto
import com.seltetor.player.dto.ColorConfig

import app.player.popup.PlayerLoadingWidget
import app.player.ui.spSize12
import ui.theme.ColorPalette

import kotlinx.coroutines.flow.StateFlow

import resourceids.FontIds

import player.state.AudioLanguageState

@Composable
fun AudioLanguageWidget(
    audioLanguageState: StateFlow<AudioLanguageState>,
    onOptionClicked: (AudioLanguageDto) -> Unit,
    selectedLanguage: AudioLanguageDto?,
    colorConfig: ColorConfig
) {
    // Each flow emission triggers a recomposition, so a switch from Loading to Loaded replaces the
    // loader with the list without any other call.
    val languageState = audioLanguageState.collectAsState()
    // Any state other than Loading and Loaded renders nothing.
    when (languageState.value) {
        AudioLanguageState.Loading -> {
            PlayerLoadingWidget(
                true,
                colorConfig
            )
        }
        is AudioLanguageState.Loaded -> {
            // The explicit cast is needed because languageState.value is read through the State
            // interface, and Kotlin cannot smart-cast it after the is check.
            LanguageListView(
                (languageState.value as AudioLanguageState.Loaded).audioLanguages,
                onOptionClicked = onOptionClicked,
                selectedLanguage,
                colorConfig = colorConfig
            )
        }
        else -> {}
    }
}

@Composable
fun LanguageListView(
    results: List<AudioLanguageDto>,
    onOptionClicked: (AudioLanguageDto) -> Unit,
    selectedLanguage:AudioLanguageDto?,
    colorConfig: ColorConfig) {

    // Without a given selection the first language starts selected
    val selectedOption = remember { mutableStateOf(selectedLanguage ?: results.first()) }
    val fontFamily = FontFamily(Font(FontIds.roboto_regular))
    LazyColumn(
        modifier = Modifier
            .padding(
                start = 10.dp,
                end = 10.dp,
                top = 10.dp,
                bottom = 60.dp
            )
    ) {
        items(results) { item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Rows are matched by audioLanguageCode, not by object identity, so a passed-in
                // selection that is a different instance still marks its row; with selected code
                // "en", every row whose code is "en" shows as selected.
                val isSelected = selectedOption.value.audioLanguageCode == item.audioLanguageCode
                Text(
                    text = item.audioDisplayName,
                    color = ColorPalette.colorTone7,
                    fontSize = TextUnit.spSize12(),
                    fontWeight = FontWeight.Normal,
                    fontFamily = fontFamily
                )

                // The remembered option is updated before the callback, so the mark moves even if
                // the caller never passes a new selectedLanguage; because remember has no key,
                // later changes to selectedLanguage are ignored here.
                RadioButton(
                    selected = isSelected,
                    onClick = {
                        selectedOption.value = item
                        onOptionClicked(item)
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = colorConfig.primaryColor,
                        unselectedColor = ColorPalette.colorTone7,
                        disabledSelectedColor = ColorPalette.colorBlack,
                        disabledUnselectedColor = ColorPalette.colorBlack
                    )
                )
            }
            // A divider follows every row, including the last one.
            Divider()
        }
    }

}
