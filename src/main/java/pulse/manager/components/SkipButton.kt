/*
 * Draws a pill-shaped skip button that shows a countdown and becomes usable only when it reaches
 * zero. Nothing here counts down: the caller must recompose with smaller remainingSeconds values.
 * While the value is positive, the button is black with white text, shows the number inside a
 * white circle drawn by SkipButtonBackground, and ignores clicks. At zero or below the colours
 * invert, the number disappears, and clicks are forwarded to onSkipClick.
 */
package pulse.manager.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import resourceids.DimenIds
import resourceids.StringIds

@Composable
fun ShowSkipButton(onSkipClick: () -> Unit, remainingSeconds: Int, robotoFontFamily: FontFamily) {
    // Remembered so the same FocusRequester survives recomposition and stays bound to this button.
    val focusRequester = remember { FocusRequester() }
    // All three checks use the same threshold, remainingSeconds <= 0, so the click guard, the
    // colours and the hidden countdown switch over together. A negative value behaves like zero.
    Button(
        onClick = { if (remainingSeconds <= 0) onSkipClick() },
        modifier = Modifier
            .focusRequester(focusRequester)
            .padding(dimensionResource(DimenIds.skip_btn_padding_horizontal))
            .size(
                width = dimensionResource(DimenIds.skip_btn_width),
                height = dimensionResource(DimenIds.skip_btn_height)
            ),
        shape = RoundedCornerShape(50),
        border = BorderStroke(1.dp, Color.White),
        contentPadding = PaddingValues(0.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (remainingSeconds <= 0) Color.White else Color.Black,
            contentColor = if (remainingSeconds <= 0) Color.Black else Color.White
        )
    ) {
        // For example, a remainingSeconds of 3 shows "3" ahead of the skip label. The number is
        // drawn in black because it sits on the white circle behind it, and that circle's radius
        // equals the text box height.
        if (remainingSeconds > 0) {
            Text(
                text = remainingSeconds.toString(),
                modifier =
                    Modifier
                        .padding(end = 25.dp)
                        .size(
                            width = dimensionResource(DimenIds.circle_skip_btn_width),
                            height = dimensionResource(DimenIds.circle_skip_btn_height)
                        )
                        .drawBehind(SkipButtonBackground),
                color = Color.Black,
                textAlign = TextAlign.Center
            )
        }
        // The dimension resource's numeric value is reused directly as sp. For example, a 14dp
        // resource becomes a 14sp font size.
        Text(
            text = stringResource(StringIds.pulse_skip_ad),
            fontSize = dimensionResource(DimenIds.skip_btn_font_size).value.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = robotoFontFamily,
            textAlign = TextAlign.Center
        )
    }
}
