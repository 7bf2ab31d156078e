/*
 * Draws a full-screen black alert with a centred title, a message and a row of buttons picked by
 * errorKind. Each button reports the user's choice to the PlaybackViewModel through showError.
 * Retry and Close also hide the dialog. Manage starts playback, and Network Settings opens
 * settings, both with the current Context. Buttons receive remembered focus-state holders and
 * FocusRequesters. Some buttons ask for focus from a layout callback, so the first focused button
 * depends on errorKind.
 */
package app.player.popup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltetor.player.viewmodel.PlaybackViewModel
import ui.player.state.ErrorKind
import app.device.DeviceType
import ui.theme.ColorPalette

/**
 * Buttons per errorKind, traced through the conditions below: RETRY gives Retry and Close; NETWORK
 * gives Retry and Network Settings; MANAGE gives Manage and Close; METERED_NETWORK_WARNING gives
 * Close and Continue; CONTINUE matches no branch and leaves the row empty; any other kind gives
 * Close alone.
 */
@Composable
fun PlayerAlertDialog(
    title: String = "",
    message: String = "",
    errorHandlingViewModel: PlaybackViewModel,
    platformType: DeviceType,
    errorKind: ErrorKind = ErrorKind.RETRY
) {
    val context = LocalContext.current

    // Remembered, so a hidden dialog stays hidden across recompositions of this call site until it
    // leaves the composition.
    var visible by remember { mutableStateOf(true) }

    // Track focus states for different buttons
    val isRetryFocused = remember { mutableStateOf(true) } // Retry and Manage button focus state
    // A holder may be shared because the buttons that share it never appear together. Retry and
    // Manage need different kinds, and so do Network Settings and Continue.
    val isManageFocused = remember { mutableStateOf(false) } // Network Settings and Continue button focus state
    val isCloseFocused = remember { mutableStateOf(false) } // Close button focus state

    // Remembering keeps the same requester on every recomposition, so each button passed one
    // always refers to the same instance.
    val retryFocusRequester = remember { FocusRequester() }
    val manageFocusRequester = remember { FocusRequester() }
    val closeFocusRequester = remember { FocusRequester() }
    val networkSettingsFocusRequester = remember { FocusRequester() }
    val continueFocusRequester = remember { FocusRequester() }

    // Close and Retry hide the dialog (visible = false); it then draws nothing.
    if (!visible) return

    // The outer box paints the whole screen black and centres the dialog content inside it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center
    ) {
        Box(
            contentAlignment = Alignment.Center
        ) {
            Column {
                // Title Text
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = title,
                        style = TextStyle(fontSize = 20.sp, color = ColorPalette.colorTone7, fontWeight = FontWeight.Bold)
                    )
                }

                Spacer(modifier = Modifier.height(30.dp))

                // Message Text
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 40.dp, end = 40.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = message,
                        textAlign = TextAlign.Center,
                        style = TextStyle(fontSize = 17.sp,
                            fontFamily = FontFamily.SansSerif,
                            color = ColorPalette.colorTeal)
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Button Layout
                Box(
                    modifier = Modifier.padding(start = 40.dp, top = 0.dp, end = 40.dp, bottom = 0.dp)
                ) {
                    // Buttons are laid out left to right in source order, so for RETRY the order
                    // is Retry then Close.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        if (errorKind == ErrorKind.RETRY || errorKind == ErrorKind.NETWORK) {
                            // requestFocus runs whenever the positioning callback fires, so Retry
                            // pulls focus on its first layout for both RETRY and NETWORK.
                            BuildButton(text = "Retry", isFocused = isRetryFocused, modifier = Modifier.onGloballyPositioned {
                                retryFocusRequester.requestFocus()
                            }, focusRequester = retryFocusRequester, deviceType = platformType, onClick = {
                                visible = false
                                errorHandlingViewModel.showError(ErrorKind.RETRY)
                            })
                        }


                        // This branch has no braces, so the condition covers only this one
                        // BuildButton call.
                        if (errorKind == ErrorKind.MANAGE)
                        // Manage reuses isRetryFocused. Its click sets visible to true, so the
                        // dialog stays on screen while showError(MANAGE) and then
                        // startPlayback(context) run.
                        BuildButton(text = "Manage", isFocused = isRetryFocused, modifier = Modifier.onGloballyPositioned {
                            manageFocusRequester.requestFocus()
                        }, focusRequester = manageFocusRequester, deviceType = platformType, onClick = {
                            visible = true
                            errorHandlingViewModel.showError(ErrorKind.MANAGE)
                            errorHandlingViewModel.startPlayback(context)
                        })

                        if (errorKind != ErrorKind.NETWORK && errorKind != ErrorKind.CONTINUE)
                            BuildButton(text = "Close", isFocused = isCloseFocused, modifier = Modifier.onGloballyPositioned {
                                // Close asks for focus only when it is the sole button or shares
                                // the row with no focusing button. For RETRY, MANAGE and
                                // METERED_NETWORK_WARNING the other button's request is left to
                                // win.
                                if (errorKind != ErrorKind.RETRY && errorKind != ErrorKind.MANAGE && errorKind != ErrorKind.METERED_NETWORK_WARNING)
                                    closeFocusRequester.requestFocus()
                            }, focusRequester = closeFocusRequester, deviceType = platformType, onClick = {
                                visible = false
                                errorHandlingViewModel.showError(ErrorKind.CLOSE)
                            })



                        if (errorKind == ErrorKind.NETWORK)
                        // A plain Modifier means this button never requests focus itself. In the
                        // NETWORK case, Retry takes the initial focus instead.
                        BuildButton(text = "Network Settings", isFocused = isManageFocused, modifier = Modifier, focusRequester = networkSettingsFocusRequester, deviceType = platformType, onClick = {
                            errorHandlingViewModel.showError(ErrorKind.NETWORK)
                            errorHandlingViewModel.openSettings(context)
                        })

                        if (errorKind == ErrorKind.METERED_NETWORK_WARNING)
                        // For METERED_NETWORK_WARNING this is the only button that requests focus,
                        // because Close skips its request for that kind.
                        BuildButton(text = "Continue", isFocused = isManageFocused, modifier = Modifier.onGloballyPositioned {
                            continueFocusRequester.requestFocus()
                        }, focusRequester = continueFocusRequester, deviceType = platformType, onClick = {
                            errorHandlingViewModel.showError(ErrorKind.CONTINUE)

                        })


                    }
                }

            }
        }
    }
}
