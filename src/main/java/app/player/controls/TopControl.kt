/*
 * Draws the top bar of a video player screen: a row with a back-arrow button on the left, a
 * centred title and subtitle, and two right-aligned icon buttons. Each button hands its click to
 * one of the caller's lambdas, which default to doing nothing, so the bar holds no playback logic
 * of its own. The scale mode arrives as a flow and is collected as Compose state, so each new
 * value recomposes the bar and swaps the zoom icon.
 */
package app.player.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.player.R
import app.player.ui.titleFontSize
import kotlinx.coroutines.flow.StateFlow
import resourceids.DrawableIds
import ui.player.state.ScaleMode
import ui.theme.ColorPalette

@Composable
fun TopControlBar(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String,
    onBackClick: () -> Unit = {},
    onPipClick: () -> Unit = {},
    scaleMode: StateFlow<ScaleMode>,
    onZoomClick: () -> Unit = {}
) {
    // collectAsState starts from the flow's current value and triggers a recomposition on every
    // later emission while this composable is on screen.
    val scaleModeState = scaleMode.collectAsState()

    val showDialog = remember { mutableStateOf(false) }

    // Both texts below share this family, built from the bundled regular font resource.
    val font = FontFamily(
        Font(R.font.roboto_regular)
    )

    // The caller's modifier is stretched to full width and gets 20dp padding on every side.
    val rowModifier = modifier
        .fillMaxWidth()
        .padding(20.dp)


    // The unweighted back button is measured first, and the rest of the width is split 2:1 between
    // the title column and the icon row; on a 360dp screen that leaves 320dp after padding, and if
    // the button takes 48dp, about 181dp go to the titles and 91dp to the icons.
    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically,

        horizontalArrangement = Arrangement.SpaceBetween,
    ) {

        //Back Button
        IconButton(
            onClick = { onZoomClick() },
            content = {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = "Back"
                )
            }
        )

        //Title
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .weight(2f)
                .padding(top = 10.dp)

        ) {
            // The title size comes from the shared titleFontSize extension, while the subtitle
            // below uses a fixed 15sp.
            Text(
                text = title,
                color = Color.White,
                fontSize = TextUnit.titleFontSize,
                fontWeight = FontWeight.Normal,


                fontFamily = font,
                modifier = modifier.padding(horizontal = 8.dp)
            )
            Text(
                text = subTitle,
                color = Color.White,
                fontSize = 15.sp,
                fontFamily = font,
                fontWeight = FontWeight.SemiBold,

                modifier = modifier.padding(8.dp)
            )
        }

        // End arrangement packs both icon buttons against the right edge of this row's share.
        Row(
            modifier = Modifier
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            IconButton(
                onClick = { onBackClick() },
                content = {
                    Icon(
                        painter = painterResource(DrawableIds.pip_icon),
                        contentDescription = "Picture in picture"
                    )
                }
            )
            // Only ScaleMode.MIN shows the scale-to-fit drawable, and every other mode shows the
            // default one.
            IconButton(
                onClick = { onPipClick() },
                content = {
                    Icon(
                        painter = painterResource(
                            id = if (scaleModeState.value == ScaleMode.MIN)
                                R.drawable.ic_player_scale_to_fit else R.drawable.ic_player_scale_default
                        ),
                        contentDescription = "Zoom Icon",
                        modifier = Modifier
                            .size(24.dp),
                        tint = ColorPalette.colorTone7
                    )

                }
            )

        }


    }


}
