/*
 * Draws an outlined text button whose container, content, border and label colors react to focus,
 * with cyan highlighting only on TV devices. Starting colors come from the caller's isFocused flag
 * and are copied into three remembered states. The onFocusChanged callback then rewrites those
 * states as the button gains or loses focus. That callback sits before focusable in the chain, so
 * it observes that node's focus. The supplied FocusRequester lets callers move focus to this
 * button from code.
 */
package app.player.popup

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.focusable
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.device.DeviceType
import ui.theme.ColorPalette

/**
 * Colors come from isFocused.value and swap when it is true; on TV, focus turns container and border
 * cyan with black text. The default FocusRequester is remembered per call site.
 */
@Composable
fun BuildButton(
    text:String,
    isFocused:MutableState<Boolean>,
    modifier: Modifier,
    focusRequester: FocusRequester = remember { FocusRequester() },
    deviceType: DeviceType,
    onClick:()->Unit
) {
    var contentColor = ColorPalette.colorBlack
    var borderColor = ColorPalette.colorTone6
    if(isFocused.value) {
        contentColor = ColorPalette.colorTone6
        borderColor=ColorPalette.colorBlack
    }
    // The names cross over: contentColorState starts from borderColor and borderColorState from
    // contentColor. Remembered without keys, so later isFocused.value changes show only after the next
    // focus change.
    var contentColorState by remember { mutableStateOf(borderColor) }
    var borderColorState by remember { mutableStateOf(contentColor) }
    // focusedTextColor starts from contentColor, which is black when isFocused is false and tone6
    // when it is true. It is the only source of the label color.
    var focusedTextColor by remember {
        mutableStateOf(contentColor)
    }

    val modifiers=modifier
        .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp)
        .onFocusChanged {
            // On any device type other than TV, focus falls into the else branch, so cyan is never
            // applied there.
            if (it.isFocused && deviceType == DeviceType.TV) {
                contentColorState = ColorPalette.colorCyan
                borderColorState = ColorPalette.colorCyan
                focusedTextColor=ColorPalette.colorBlack
            } else {
                // After focus leaves with isFocused false, the container takes contentColor
                // (black). The content, border and label take borderColor (tone6).
                contentColorState = borderColor
                borderColorState = contentColor
                focusedTextColor=borderColor
            }
        }
        .focusRequester(focusRequester)
        .focusable()

    // remember(onClick) keeps the same wrapper lambda until a different onClick is passed in.
    OutlinedButton(
        onClick = remember(onClick) { { onClick() } },
        modifier = modifiers,
        colors = ButtonDefaults.buttonColors(
            containerColor = borderColorState,
            contentColor = contentColorState,
            disabledContainerColor = Color.Black,
            disabledContentColor = Color.Gray
        ),
        border = BorderStroke(1.dp,contentColorState)
    ) {
         // The explicit style color takes precedence over the button's content color. The label
         // therefore follows focusedTextColor rather than contentColorState.
         Text(
             text = text,
             style = TextStyle(color = focusedTextColor, fontSize = 15.sp)
         )
    }
}
