/*
 * Two outlined Material 3 buttons that take the same parameters. The first keeps its colors in
 * remembered state and repaints them whenever focus changes. The second paints straight from its
 * parameters and ignores focus. Both pass clicks to onClick and draw the label as centered Text.
 */
package app.player.controls

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.ColorPalette

@Composable
fun OutlinedButton(
    modifier: Modifier = Modifier,
    text: String = "Button",
    cornerRadius: Int = 23,
    borderWidth: Int = 2,
    backgroundColor: Color = Color.White,
    borderColor: Color = ColorPalette.colorTone7,
    contentColor: Color = Color.Transparent,
    textStyle: TextStyle = MaterialTheme.typography.labelLarge,
    onClick: () -> Unit = {},
) {
    // Because remember has no keys, these states are seeded from the parameters only on first
    // composition, and later parameter changes are ignored. The roles are crossed:
    // buttonContentColor fills the container, buttonBorderColor colors the label, and textColor
    // colors the border.
    val buttonContentColor: MutableState<Color> = remember { mutableStateOf(value = contentColor) }
    val buttonBorderColor: MutableState<Color> = remember { mutableStateOf(value = borderColor) }
    val textColor: MutableState<Color> = remember { mutableStateOf(value = backgroundColor) }

    OutlinedButton(
        onClick = { onClick() },
        modifier = modifier.onFocusChanged {
            // On a focus change all three states are overwritten, which recomposes the button.
            // Focused gives a cyan container, a black label and a cyan border. Unfocused gives a
            // transparent container, a colorTone7 label and a backgroundColor border, whatever
            // contentColor or borderColor were passed.
            buttonContentColor.value = if (it.isFocused) ColorPalette.colorCyan else Color.Transparent
            buttonBorderColor.value = if (it.isFocused) ColorPalette.colorBlack else ColorPalette.colorTone7
            textColor.value = if (it.isFocused) ColorPalette.colorCyan else backgroundColor
        },
        shape = RoundedCornerShape(size = cornerRadius.dp),
        border = BorderStroke(width = borderWidth.dp, color = textColor.value),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = buttonContentColor.value,
            contentColor = buttonBorderColor.value,
        ),
    ) {
        // The label color comes from the same state as the button content color, so it follows
        // focus.
        Text(
            text = text,
            color = buttonBorderColor.value,
            textAlign = TextAlign.Center,
            style = textStyle
        )
    }
}

@Composable
fun OutlinedButtonWithoutFocus(
    modifier: Modifier = Modifier,
    text: String = "Button",
    cornerRadius: Int = 23,
    borderWidth: Int = 2,
    backgroundColor: Color = Color.White,
    borderColor: Color = ColorPalette.colorTone7,
    contentColor: Color = Color.Transparent,
    textStyle: TextStyle = MaterialTheme.typography.labelLarge,
    onClick: () -> Unit = {},
) {

    // The same crossed roles apply without state: backgroundColor draws the border, contentColor
    // fills the container, and borderColor colors the label.
    OutlinedButton(
        onClick = { onClick() },
        modifier = modifier,
        shape = RoundedCornerShape(size = cornerRadius.dp),
        border = BorderStroke(width = borderWidth.dp, color = backgroundColor),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = contentColor,
            contentColor = borderColor,
        ),
    ) {
        Text(
            text = text,
            color = borderColor,
            textAlign = TextAlign.Center,
            style = textStyle
        )
    }
}
