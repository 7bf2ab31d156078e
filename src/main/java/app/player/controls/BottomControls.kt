/*
 * Draws the player's bottom overlay: a time row built around a seek bar and, when isVod is true, a
 * second row of labelled action icons with a live badge at the right edge. BottomControls composes
 * BottomControlIcon and BackToLiveIndicator and reads its labels and flags from parameters. While
 * the bar is dragged, it reports positions through onSeek into the local seekPosition state, and
 * the final value goes straight to onSeekFinished. The isSeeking flag that decides whether
 * seekPosition is shown comes from the caller, which hears about drag state through the forwarded
 * seekingStateListener.
 */
package app.player.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltetor.player.dto.ColorConfig
import ui.theme.ColorPalette
import resourceids.DrawableIds
import app.player.ui.formatDuration
import kotlin.time.Duration

@Composable
internal fun BackToLiveIndicator(
    modifier: Modifier = Modifier,
    text: String = "Back to LIVE",
    textColor: Color = Color.Black,
    backgroundColor: Color = ColorPalette.colorTone7,
    iconColor: Color = Color.Cyan,
    onClick: () -> Unit
) {
    // Modifier order matters here: clickable comes first, so the press area is the whole 120 by 24
    // dp box, while clip and background only shape what is drawn after them.
    Box(
        modifier = modifier
            .clickable(onClick = onClick)
            .width(120.dp)
            .height(24.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(backgroundColor),
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The 10 dp start gap, 8 dp dot and 6 dp gap use 24 dp of the fixed 120 dp width,
            // leaving 96 dp for the label text.
            Spacer(modifier = Modifier.width(10.dp))
            // Live dot
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(iconColor)
                    .align(Alignment.CenterVertically)
            )
            Spacer(modifier = Modifier.width(6.dp))
            // The Text is only as wide as its content, so the centre alignment only matters if the
            // label wraps; the label otherwise sits directly after the dot.
            Text(
                text = text,
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.Default,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
internal fun BottomControlIcon(
    modifier: Modifier,
    iconName: String,
    iconRes: Int,
    onIconClick: () -> Unit,
) {
    // Because padding follows clickable, the 28 dp trailing gap before the next icon is part of
    // this icon's tap area.
    Row(
        modifier = modifier
            .clickable(onClick = { onIconClick() })
            .padding(end = 28.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The visible label doubles as the accessibility description, so the icon and its text
        // carry the same words.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = iconName,
            modifier = Modifier
                .width(24.dp)
                .height(24.dp),
            tint = ColorPalette.colorTone7
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = iconName,
            color = Color.LightGray,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.Default,
            textAlign = TextAlign.Start
        )
    }
}

@Composable
internal fun BottomControls(
    modifier: Modifier = Modifier,
    positionValue: Duration,
    durationValue: Duration,
    isVod: Boolean,
    onSeekFinished: (Duration) -> Unit,
    onSettings: () -> Unit,
    colorConfig: ColorConfig,

    seekingStateListener: (Boolean) -> Unit,
    isSeeking: Boolean,
    showWatchFromStart: Boolean,

    onWatchFromStart: () -> Unit,
    showBackToLive: Boolean,
    onBackToLive: () -> Unit,
) {
    // Holds the position the seek bar reports through onSeek. It is only displayed while
    // isSeeking is true, and it starts at Duration.ZERO until the bar first reports a change.
    var seekPosition by remember { mutableStateOf(Duration.ZERO) }

    // The bottom padding is smaller when isVod is true because that branch adds the icon row,
    // whose badge brings its own 16 dp of vertical padding.
    Column(
        modifier = modifier
            .padding(
                start = 20.dp,
                end = 20.dp,
                bottom = if (isVod) 4.dp else 16.dp
            ),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Time row — always visible
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When isVod is true, the left label appears only while seeking and shows the dragged
            // position; at rest the bar has no left label at all.
            if (isVod) {
                if (isSeeking) {
                    Text(
                        text = formatDuration(seekPosition),
                        modifier = Modifier.padding(horizontal = 8.dp),
                        color = Color.LightGray,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily.Default,
                        textAlign = TextAlign.Center
                    )

                }
            } else {
                // When isVod is false, the left label is always shown: it reads durationValue at
                // rest and switches to seekPosition while isSeeking is true, e.g. a drag to 12
                // minutes shows that value instead of the duration.
                Text(
                    text = if (isSeeking) formatDuration(seekPosition) else formatDuration(durationValue),
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = Color.LightGray,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.Default,
                    textAlign = TextAlign.Center
                )
            }
            // Seek bar
            MobilePlayerSeekBar(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .weight(1f),
                position = positionValue,
                duration = durationValue,
                colorConfig = colorConfig,
                isEnded = showBackToLive,
                isLive = isVod,
                onSeekFinished = onSeekFinished,
                onSeek = { update -> seekPosition = update },
                seekingStateListener = seekingStateListener
            )
            // This branch puts the position label and a settings button to the right of the bar;
            // when isVod is true the same onSettings action is offered in the icon row instead, so
            // settings appears once in either layout.
            if (!isVod) {
                // This label shows positionValue from the caller, not seekPosition, so it does not
                // follow the drag.
                Text(
                    text = formatDuration(positionValue),
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = Color.LightGray,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.Default,
                    textAlign = TextAlign.Center
                )
                IconButton(
                    onClick = { onSettings() },
                    modifier = Modifier.padding(start = 8.dp)
                ) {
                    // With a null content description, this button has no spoken label.
                    Icon(
                        painter = painterResource(id = DrawableIds.settings_icon_unfocused),
                        contentDescription = null
                    )
                }
            }
        }
        // Icon bar — only for VOD
        if (isVod) {
            // This row reuses the caller's modifier rather than a fresh Modifier, so anything the
            // caller attached to the whole control also applies here and to each icon below.
            Row(
                modifier = modifier
                    .padding(horizontal = 6.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                    // The watch-from-start entry is added only when the caller asks for it, so
                    // Settings can be the first icon.
                    if(showWatchFromStart) {
                        BottomControlIcon(
                            modifier = modifier,
                            iconName = "Watch From Start",
                            iconRes = DrawableIds.watch_from_start_icon,
                            onIconClick = onWatchFromStart
                        )
                    }

                // This icon calls the same onSettings callback as the settings button in the other
                // layout.
                BottomControlIcon(
                    modifier = modifier,
                    iconName = "Settings",
                    iconRes = DrawableIds.settings_icon_unfocused,
                    onIconClick = onSettings
                )
                // This nested row fills the width left over after the icons, and its End
                // arrangement pushes the badge to the right edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The same showBackToLive flag is also passed to the seek bar as isEnded, so
                    // the badge choice and the bar's ended state always switch together.
                    if (showBackToLive) {
                        // Only this badge is tappable here; tapping it calls onBackToLive.
                        BackToLiveIndicator(
                            modifier = Modifier.padding(
                                horizontal = 8.dp,
                                vertical = 16.dp
                            ),
                            onClick = onBackToLive
                        )
                    } else {
                        // The plain live badge is given no click handler at this call.
                        LiveIndicator(
                            modifier = Modifier.padding(
                                horizontal = 8.dp,
                                vertical = 16.dp
                            )
                        )
                    }
                }
            }
        }
    }
}
