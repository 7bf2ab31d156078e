package leanback

import a8.y_2
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import ui.theme.ColorPalette
import ui.audioLanguagesLabel
import ui.dpSpacing10
import ui.dpSpacing16
import ui.dpSize80
import ui.emLetterSpacing002
import ui.spSize16

/**
 * Padding order is start, top, end, bottom. The disabled focusable keeps this heading out of D-pad
 * focus traversal. Styling matches VideoQualityWidgetContent; change both together.
 */
internal val AudioLanguageWidgetContent: @Composable y_2.() -> Unit = {
    Text(
        text = String.audioLanguagesLabel(),
        modifier = Modifier
            .padding(Dp.dpSpacing10(), Dp.dpSize80(), Dp.dpSpacing10(), Dp.dpSpacing16())
            .focusable(enabled = false),
        color = ColorPalette.colorRed,
        fontSize = TextUnit.spSize16(),
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Default,
        letterSpacing = TextUnit.emLetterSpacing002(),
    )
}
