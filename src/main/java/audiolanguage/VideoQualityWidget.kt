/*
 * Shows a list of video quality options driven by a state flow. VideoQualityWidget collects the
 * flow as Compose state and either shows the loading widget or hands the loaded list to ListView.
 * ListView keeps its own remembered selection, drawn as radio buttons matched by id. A tap on a
 * row or button updates that selection first, then reports the choice through onOptionClicked. The
 * selected argument only seeds the remembered value, and the parent learns of changes only through
 * the callback.
 */
package audiolanguage

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.seltetor.player.dto.ColorConfig
import com.seltetor.player.dto.VideoQualityDto

import dimens.dpSpacing10
import dimens.dpSpacing8
import dimens.spSubtitle

import kotlinx.coroutines.flow.StateFlow

import app.player.popup.PlayerLoadingWidget

import resourceids.R

import player.state.VideoQualityResult

import ui.theme.ColorPalette

@Composable
public fun VideoQualityWidget(
    audioLanguageState: StateFlow<VideoQualityResult>,
    onOptionClicked: (VideoQualityDto) -> Unit,
    selected: VideoQualityDto?,
    colorConfig: ColorConfig,
) {
    // collectAsState takes the flow's current value at first composition and recomposes this
    // function each time the flow emits a new result.
    val viewState by audioLanguageState.collectAsState()

    // Only Loading and Loaded draw anything; every other state leaves this area empty.
    when {
        // Loading is matched by equality as a single value, while Loaded is matched by type
        // because it carries the list.
        viewState == VideoQualityResult.Loading -> {
            PlayerLoadingWidget(true, colorConfig)
        }

        viewState is VideoQualityResult.Loaded -> {
            // The cast is needed because viewState is a delegated property, which Kotlin does not
            // smart-cast after the is check.
            val result = (viewState as VideoQualityResult.Loaded)
            ListView(
                result.videoQualities, onOptionClicked, selected, colorConfig
            )
        }

        else -> {

        }
    }
}

@Composable
public fun ListView(
    results: List<VideoQualityDto>,
    onOptionClicked: (VideoQualityDto) -> Unit,
    selected: VideoQualityDto?,
    colorConfig: ColorConfig,
) {
    // Remembered without keys, so the initial choice is taken once: later changes to selected or
    // results do not reset it. It starts from selected, or from results.firstOrNull() when selected
    // is null.
    val mutableStream = remember {
        // For example, a null selected with results [A, B] marks A before any tap, while empty
        // results give null and no radio button is marked.
        val result = if (selected != null) {
            mutableStateOf<VideoQualityDto?>(selected)
        } else {
            mutableStateOf(results.firstOrNull())
        }
        result
    }
    // Built again on each recomposition of ListView, since it is not remembered.
    val fontFamily = FontFamily(Font(R.font.roboto_regular))

    LazyColumn(
        modifier = Modifier.padding(Dp.dpSpacing10, 0.dp, Dp.dpSpacing10, 60.dp)
    ) {
        // Each option gets a row followed by a divider, so the last option is also followed by
        // one.
        items(results) { stream ->
            Row(
                modifier = Modifier.fillMaxWidth()
                    .clickable(enabled = true) {
                        // The local state is set before the callback so the mark moves even when
                        // the parent passes no new selected value, since remember ignores later
                        // values.
                        mutableStream.value = stream
                        onOptionClicked(stream)
                    },
                horizontalArrangement = Arrangement.SpaceAround,
            ) {
                Column(
                    modifier = Modifier.wrapContentHeight()
                ) {
                    Text(
                        text = stream.title,
                        modifier = Modifier.padding(0.dp, Dp.dpSpacing8, 0.dp, Dp.dpSpacing8),
                        color = ColorPalette.colorTone7,
                        fontWeight = FontWeight.Normal,
                        fontFamily = fontFamily,
                    )
                    Text(
                        text = stream.subtitle,
                        fontWeight = FontWeight.Normal,
                        modifier = Modifier.padding(0.dp, 0.dp, 0.dp, Dp.dpSpacing8),
                        fontFamily = fontFamily,
                        color = ColorPalette.colorBlue,
                        fontSize = TextUnit.spSubtitle
                    )
                }

                // onClick repeats the row's click action, so a tap on the button behaves like a
                // tap anywhere on the row.
                RadioButton(
                    selected = mutableStream.value?.id == stream.id,
                    onClick = {
                        mutableStream.value = stream
                        onOptionClicked(stream)
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = colorConfig.primaryColor,
                        unselectedColor = ColorPalette.colorTone7,
                        disabledSelectedColor = ColorPalette.colorTeal,
                        disabledUnselectedColor = ColorPalette.colorTeal,
                    )
                )
            }

            Divider(color = ColorPalette.colorTone7)
        }
    }
}
