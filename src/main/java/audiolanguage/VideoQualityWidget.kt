package audiolanguage

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.g
import androidx.compose.foundation.layout.l
import androidx.compose.foundation.layout.r
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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

import i0.a

import kotlinx.coroutines.flow.StateFlow

import l10.e0

import app.player.popup.PlayerLoadingWidget

import resourceids.R

import state.VideoQualityState

import theme.colorBlue
import theme.colorTeal
import theme.colorTone7

@Composable
public fun VideoQualityWidget(
    audioLanguageState: StateFlow<VideoQualityState>,
    onOptionClicked: (VideoQualityDto) -> Unit,
    selected: VideoQualityDto?,
    colorConfig: ColorConfig,
) {
    val viewState by audioLanguageState.collectAsState()

    // Only Loading and Results draw anything; every other state leaves this area empty.
    when {
        viewState == VideoQualityState.Loading -> {
            PlayerLoadingWidget(true, colorConfig)
        }

        viewState is VideoQualityState.Results -> {
            // The explicit cast is needed because viewState is a delegated property, which Kotlin
            // will not smart cast.
            val result = (viewState as VideoQualityState.Results)
            ListView(
                result.results, onOptionClicked, selected, colorConfig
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
    // results do not reset it. It starts from selected, or from results.e0() when selected is
    // null.
    val mutableStream = remember {
        val result = if (selected != null) {
            mutableStateOf(selected)
        } else {
            mutableStateOf(results.e0())
        }
        result
    }
    val fontFamily = FontFamily(Font(R.font.roboto_regular))

    LazyColumn(
        modifier = Modifier.l(Dp.dpSpacing10, 0.dp, Dp.dpSpacing10, 60.dp)
    ) {
        items(results) { stream ->
            Row(
                modifier = Modifier.g()
                    .clickable(enabled = true) {
                        // The local state is updated before the callback, so the radio mark moves
                        // at once, even if the caller never passes a new selected.
                        mutableStream.value = stream
                        onOptionClicked(stream)
                    },
                horizontalArrangement = Arrangement.d(),
            ) {
                Column(
                    modifier = Modifier.r()
                ) {
                    Text(
                        text = stream.title,
                        modifier = Modifier.l(0.dp, Dp.dpSpacing8, 0.dp, Dp.dpSpacing8),
                        color = colorTone7,
                        fontWeight = FontWeight.g(),
                        fontFamily = fontFamily,
                    )
                    Text(
                        text = stream.subtitle,
                        fontWeight = FontWeight.g(),
                        modifier = Modifier.l(0.dp, 0.dp, 0.dp, Dp.dpSpacing8),
                        fontFamily = fontFamily,
                        color = colorBlue,
                        fontSize = TextUnit.spSubtitle
                    )
                }

                // Selection is matched by id rather than by equality, so an item with the same id
                // counts as selected even if its other fields differ. Its onClick repeats the
                // row's click, so tapping either one selects the item.
                RadioButton(
                    selected = mutableStream.value.id == stream.id,
                    onClick = {
                        mutableStream.value = stream
                        onOptionClicked(stream)
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = colorConfig.primaryColor,
                        unselectedColor = colorTone7,
                        disabledSelectedColor = colorTeal,
                        disabledUnselectedColor = colorTeal,
                    )
                )
            }

            a(color = colorTone7)
        }
    }
}
