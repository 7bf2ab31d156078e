/*
 * Draws the TV playback overlay. The top left shows the channel logo, number, title and subtitle.
 * The top right shows the live and timeshift actions, then the settings and audio buttons. Below
 * them sit a play/pause button and a seekbar. Focus between these controls is wired by hand
 * through FocusRequesters and focusProperties, and several of the up and left targets change with
 * isLive, isTimeshifted, isWatchFromStartEnabled and whether watch-from-start is expanded. Seeking
 * has two stages: the seekbar reports candidate positions into local seekPosition state, and only
 * its finish callback hands a value to onSeekFinished. While isVisible is false, a separate key
 * handler is also composed next to the faded-out overlay.
 */
package app.focus

import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.player.controls.ActionButtonIndicator
import app.player.controls.ExpandedActionButton
import app.player.controls.LiveIndicator
import app.player.controls.TVPlayerSeekbar
import app.player.popup.Clock
import app.player.ui.formatDuration
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlin.time.Duration
import resourceids.R
import ui.theme.poppinsFontFamily as AppFontFamily
import ui.theme.CyanBlue
import ui.theme.LiveIndicatorColor
import ui.theme.NotLiveBackgroundColor
import ui.theme.NotLiveTextColor

/**
 * Playback state comes in only as parameters: isPlaying, position, duration and the live flags.
 * Every action goes back out through a callback. The only state kept here is focus flags, the
 * watch-from-start expanded flag and the in-progress seek. onInteraction fires on focus changes
 * and clicks of the settings, audio and pause buttons, and on each seekbar report and finish.
 */
@Composable
fun TVPlaybackControls(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    isPlaying: Boolean,
    channelNumber: String,
    channelLogoUrl: String,
    title: String,
    subTitle: String,
    onPauseToggle: () -> Unit,
    duration: Duration,
    position: Duration,
    isLive: Boolean,
    onShowControls: () -> Unit = {},
    onInteraction: () -> Unit = {},
    onSeekFinished: (Duration) -> Unit,
    onSettings: () -> Unit,
    onAudioTrack: () -> Unit,
    isWatchFromStartEnabled: Boolean,
    onWatchFromStart: () -> Unit,
    isTimeshifted: Boolean,
    onBackToLive: () -> Unit
) {
    // Holds the drawable id painted on the play/pause button while isPlaying is true, and the next
    // value is the one painted while paused. Neither value is reassigned after the first
    // composition.
    val pauseFocusRequester by remember { mutableIntStateOf(R.drawable.pause_icon_focus) }
    val playFocusRequester by remember { mutableIntStateOf(R.drawable.play_icon_focus) }
    var isSettingsFocused by remember { mutableStateOf(false) }
    var isPauseFocused by remember { mutableStateOf(true) }
    var isSeekbarSelected by remember { mutableStateOf(false) }
    var isAudioFocused by remember { mutableStateOf(false) }
    var isWatchFromStartFocused by remember { mutableStateOf(false) }
    // When true, the small watch-from-start indicator is replaced by the labelled expanded button.
    // It turns true when the indicator gains focus and false when the expanded button loses focus
    // or is clicked. It also decides where left from settings and up from pause lead.
    var isWatchFromStartExpanded by remember { mutableStateOf(false) }
    var isBackToLiveFocused by remember { mutableStateOf(false) }
    // One requester per focusable control. They are remembered so the focusProperties lambdas on
    // every recomposition point at the same objects that are attached with focusRequester.
    val pauseRequester = remember { FocusRequester() }
    val settingsRequester = remember { FocusRequester() }
    val audioRequester = remember { FocusRequester() }
    val seekbarRequester = remember { FocusRequester() }
    val watchFromStartIndicatorRequester = remember { FocusRequester() }
    val backToLiveRequester = remember { FocusRequester() }
    val watchFromStartRequester = remember { FocusRequester() }
    // The same source is handed to TVPlayerSeekbar. Its collected focus state switches the seekbar
    // between drawing the pending seekPosition and the player's position, and it also keys the
    // reset of seekPosition.
    val interactionSource = remember { MutableInteractionSource() }
    val isSeekbarFocused by interactionSource.collectIsFocusedAsState()
    // This holds the pending seek target, or null when no seek has been reported. It is reset
    // whenever the seekbar gains or loses focus.
    var seekPosition by remember(isSeekbarFocused) { mutableStateOf<Duration?>(null) }
    // Set true by the first reported seek position and cleared only when Down leaves the seekbar.
    // While it is true, the elapsed and total time labels also appear for live streams.
    var isSeeking by remember { mutableStateOf(false) }

    // While the controls are hidden, key presses are still handled here
    if (!isVisible) {
        // Composed only while hidden and given the same modifier as the overlay. Its final
        // argument is !isLive, so for a live stream it receives false.
        HiddenControlsKeyHandler(
            isPlaying,
            onPauseToggle,
            position,
            duration,
            onSeekFinished,
            onShowControls,
            modifier,
            !isLive
        )
    }

    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The isVisible check matters during the fade-out. AnimatedVisibility keeps drawing this
        // content after isVisible has become false, so the backdrop turns transparent at once
        // instead of fading with the controls. Otherwise the backdrop is the resource colour at
        // 30% alpha.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    if (isVisible) colorResource(R.color.playback_controls_background).copy(alpha = 0.3f)
                    else Color.Transparent
                )
        ) {
            // The clock is drawn only on API 26 and above.
            if (isAndroidOreoOrLater()) {
                Clock(Modifier.align(Alignment.TopEnd).padding(16.dp))
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 50.dp, vertical = 25.dp)
                    .align(Alignment.BottomStart)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This column and the right-hand row each take weight 1f, so they split the
                    // row width equally whatever their content.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                            .weight(1f)
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // An empty logo URL becomes null data before the request is built. The
                            // content description reuses the channel number.
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(if (channelLogoUrl.isEmpty()) null else channelLogoUrl)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = channelNumber,
                                modifier = Modifier.size(42.dp),
                                contentScale = ContentScale.Crop
                            )
                            Text(
                                text = channelNumber,
                                color = colorResource(R.color.white),
                                fontFamily = AppFontFamily,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // Title and subtitle are left out when empty, so the column shrinks
                        // instead of keeping blank padded lines.
                        if (title.isNotEmpty())
                            Text(
                                text = title,
                                modifier = Modifier
                                    .focusable(false)
                                    .padding(4.dp),
                                color = CyanBlue,
                                fontWeight = FontWeight.Bold,
                                fontFamily = AppFontFamily,
                                style = MaterialTheme.typography.titleLarge
                            )
                        if (subTitle.isNotEmpty())
                            Text(
                                text = subTitle,
                                modifier = Modifier
                                    .focusable(false)
                                    .padding(4.dp),
                                color = CyanBlue,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AppFontFamily,
                                style = MaterialTheme.typography.titleSmall
                            )
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The whole live block sits under isLive. When not timeshifted it shows a
                        // static LIVE badge, and otherwise Back To LIVE takes its place. The
                        // watch-from-start handling is inside the same branch, so none of it
                        // appears for non-live content.
                        if (isLive) {
                            if (!isTimeshifted) {
                                LiveIndicator(
                                    Modifier.padding(4.dp),
                                    "LIVE",
                                    CyanBlue,
                                    Color.Transparent,
                                    LiveIndicatorColor
                                )
                            } else {
                                // Keyed on Unit, so focus moves to Back To LIVE once, when this
                                // branch enters composition (for example when isTimeshifted flips
                                // to true), not on every recomposition.
                                LaunchedEffect(Unit) {
                                    backToLiveRequester.requestFocus()
                                }
                                ExpandedActionButton(
                                    Modifier
                                        .padding(horizontal = 4.dp)
                                        .focusRequester(backToLiveRequester)
                                        .focusProperties {
                                            // The neighbours match the watch-from-start controls:
                                            // settings on the right, pause on the left and the
                                            // seekbar below.
                                            right = settingsRequester
                                            left = pauseRequester
                                            down = seekbarRequester
                                        }
                                        .onFocusChanged { isBackToLiveFocused = it.isFocused },
                                    "Back To LIVE",
                                    isBackToLiveFocused,
                                    onBackToLive
                                )
                            }
                            // When the indicator gains focus, the expanded flag flips and this
                            // branch replaces the indicator in the same slot. Its LaunchedEffect
                            // then moves focus onto the labelled button, so focus appears to land
                            // on the expanded version.
                            if (isWatchFromStartExpanded) {
                                LaunchedEffect(Unit) {
                                    watchFromStartRequester.requestFocus()
                                }
                                ExpandedActionButton(
                                    Modifier
                                        .padding(horizontal = 8.dp)
                                        .focusRequester(watchFromStartRequester)
                                        .focusProperties {
                                            right = settingsRequester
                                            down = seekbarRequester
                                            left = pauseRequester
                                        }
                                        .onFocusChanged { isWatchFromStartExpanded = it.isFocused },
                                    stringResource(R.string.button_text_watch_from_start),
                                    isWatchFromStartExpanded,
                                    {
                                        // The caller's action runs first and then the button
                                        // collapses back to the indicator. Losing focus also
                                        // collapses it, because its focus callback writes
                                        // isFocused straight into the expanded flag.
                                        onWatchFromStart()
                                        isWatchFromStartExpanded = false
                                    }
                                )
                            } else {
                                // The indicator shows only when not timeshifted and the feature is
                                // enabled. While timeshifted, Back To LIVE occupies this slot
                                // instead.
                                if (!isTimeshifted && isWatchFromStartEnabled) {
                                    ActionButtonIndicator(
                                        Modifier
                                            .focusRequester(watchFromStartIndicatorRequester)
                                            .focusProperties {
                                                left = pauseRequester
                                                right = settingsRequester
                                                down = seekbarRequester
                                            }
                                            .onFocusChanged {
                                                // Gaining focus expands it at once, so the indicator
                                                // holds focus only briefly. Its click callback is
                                                // empty because activation goes through the expanded
                                                // button.
                                                isWatchFromStartFocused = it.isFocused
                                                if (it.isFocused) isWatchFromStartExpanded = true
                                            },
                                        isWatchFromStartFocused,
                                        defaultColor = R.drawable.wfs_unfocused,
                                        contentDescription = "Watch From Start",
                                        onButtonActionClicked = {}
                                    )
                                }
                            }
                        }
                        ActionButtonIndicator(
                            Modifier
                                .padding(12.dp)
                                .focusRequester(settingsRequester)
                                .focusProperties {
                                    // Picks whichever button currently sits before settings,
                                    // checked in the same order as the pause button's up target.
                                    // Example: live, not timeshifted, feature enabled and not
                                    // expanded skips the first two cases and yields the indicator.
                                    // Non-live content falls through to the pause button.
                                    left = when {
                                        isWatchFromStartExpanded -> watchFromStartRequester
                                        isLive && isTimeshifted -> backToLiveRequester
                                        isLive && isWatchFromStartEnabled -> watchFromStartIndicatorRequester
                                        else -> pauseRequester
                                    }
                                    right = audioRequester
                                    down = seekbarRequester
                                }
                                .onFocusChanged {
                                    // Focus callbacks fire on both gain and loss. Moving from
                                    // settings to audio therefore calls onInteraction twice, once
                                    // from each button.
                                    isSettingsFocused = it.isFocused
                                    onInteraction()
                                },
                            isSettingsFocused,
                            R.drawable.settings_icon_focused,
                            R.drawable.settings_icon_unfocused,
                            "Settings",
                            {
                                onInteraction()
                                onSettings()
                            }
                        )
                        // Audio's right neighbour is the pause button in the row below, and
                        // pause's left is audio. Horizontal movement therefore wraps between the
                        // two rows.
                        ActionButtonIndicator(
                            Modifier
                                .focusRequester(audioRequester)
                                .focusProperties {
                                    left = settingsRequester
                                    right = pauseRequester
                                    down = seekbarRequester
                                }
                                .onFocusChanged {
                                    isAudioFocused = it.isFocused
                                    onInteraction()
                                },
                            isAudioFocused,
                            R.drawable.audio_language_focused,
                            R.drawable.audio_language_unfocused,
                            "",
                            {
                                onInteraction()
                                onAudioTrack()
                            }
                        )
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Calls onInteraction, then onPauseToggle, then requests focus on itself so
                    // focus stays on this button after the toggle.
                    IconButton(
                        onClick = {
                            onInteraction()
                            onPauseToggle()
                            pauseRequester.requestFocus()
                        },
                        modifier = Modifier
                            .padding(4.dp)
                            .focusRequester(pauseRequester)
                            .focusProperties {
                                // Right goes to the seekbar, and left wraps to the audio button at
                                // the far end of the top row.
                                right = seekbarRequester
                                left = audioRequester
                                // Up follows whichever button the top row is currently showing,
                                // and falls back to the default search when none is shown.
                                up = when {
                                    isWatchFromStartExpanded -> watchFromStartRequester
                                    isLive && isTimeshifted -> backToLiveRequester
                                    isLive && isWatchFromStartEnabled -> watchFromStartIndicatorRequester
                                    else -> FocusRequester.Default
                                }
                            }
                            .onFocusChanged {
                                isPauseFocused = it.isFocused
                                onInteraction()
                            }
                    ) {
                        // The artwork follows the caller's isPlaying: pause artwork while playing,
                        // play artwork while paused.
                        Image(
                            painter = painterResource(if (isPlaying) pauseFocusRequester else playFocusRequester),
                            contentDescription = null
                        )
                    }
                    // On-demand content always shows the time labels. Live content shows them only
                    // after a seek has been reported. Example: isLive true with isSeeking false
                    // hides both labels.
                    if (!isLive || isSeeking)
                        Text(
                            text = formatDuration(position),
                            modifier = Modifier.padding(start = 16.dp),
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily.Default,
                            textAlign = TextAlign.Start
                        )
                    // While focused, the seekbar draws seekPosition if one was reported and the
                    // player's position otherwise; unfocused, it always draws the player's
                    // position. The key handler acts only on a Down key-down and returns false for
                    // every other key, leaving those unhandled here.
                    TVPlayerSeekbar(
                        Modifier
                            .focusRequester(seekbarRequester)
                            .onFocusChanged { isSeekbarSelected = it.isFocused }
                            .onKeyEvent { event ->
                                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                                    // This is the only place isSeeking is cleared. Leaving the
                                    // seekbar downward hides the live time labels, while leaving
                                    // it any other way keeps them showing.
                                    isSeeking = false
                                    pauseRequester.requestFocus()
                                    true
                                } else {
                                    false
                                }
                            }
                            .fillMaxWidth()
                            .padding(4.dp)
                            .weight(1f),
                        duration,
                        if (isSeekbarFocused) seekPosition ?: position else position,
                        isLive,
                        isTimeshifted,
                        interactionSource,
                        { newPosition: Duration ->
                            onInteraction()
                            // Each report replaces the pending value, so only the last one before
                            // finish is committed. The player hears nothing until the finish
                            // callback runs.
                            seekPosition = newPosition
                            isSeeking = true
                        },
                        {
                            // seekPosition is not cleared after committing. The focused seekbar
                            // keeps drawing the committed target rather than the player's position
                            // until its focus changes.
                            onInteraction()
                            // This commits the last value from the seek callback. If none was
                            // reported, it commits the current position.
                            onSeekFinished(seekPosition ?: position)
                        },
                        { seekbarRequester.requestFocus() },
                        { seekbarRequester.requestFocus() }
                    )
                    // Uses the same condition as the elapsed label, so the two labels appear and
                    // disappear together.
                    if (!isLive || isSeeking)
                        Text(
                            text = formatDuration(duration),
                            modifier = Modifier.padding(end = 16.dp),
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily.Default,
                            textAlign = TextAlign.End
                        )
                }
                // The NOT LIVE badge sits right-aligned under the seekbar whenever a live stream
                // is timeshifted. It complements the top-row LIVE badge, which shows only when not
                // timeshifted.
                if (isLive && isTimeshifted)
                    LiveIndicator(
                        Modifier
                            .padding(4.dp)
                            .align(Alignment.End),
                        "NOT LIVE",
                        NotLiveTextColor,
                        NotLiveBackgroundColor,
                        NotLiveTextColor
                    )
            }
        }
    }
}


/**
 * Compares the running SDK level against API 26. The result decides whether the overlay draws the
 * clock.
 */
private fun isAndroidOreoOrLater(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
