/*
 * Draws a compact rounded badge with a small round dot followed by a text label, by default white
 * "Live" text on ColorPalette.colorTone4. The outer Box gives the rounded background, and the
 * inner Row centers the dot and label vertically. The caller can override the label and every
 * color.
 */
package app.player.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette

@Composable
fun LiveIndicator(
    modifier: Modifier = Modifier,
    text: String = "Live",
    textColor: Color = Color.White,
    backgroundColor: Color = ColorPalette.colorTone4,
    dotColor: Color = Color.White
) {
    // Clip runs before background, so the fill is cut to the 8 dp rounded corners; wrapContentSize
    // keeps the badge only as large as its content.
    Box(
        modifier = modifier
            .wrapContentSize()
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
    ) {
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left spacing works out to 6 dp row padding plus this 2 dp spacer before the dot.
            Spacer(modifier = Modifier.width(2.dp))
            // Round dot in front of the label
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(dotColor)
                    .align(Alignment.CenterVertically)
            )
            // Gap between the dot and the label text.
            Spacer(modifier = Modifier.width(6.dp))
            // The extra 2 dp horizontal padding plus the row's 6 dp gives 8 dp after the label.
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 2.dp),
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.Default,
                textAlign = TextAlign.Center
            )
        }
    }
}
