/*
 * Renders the streaming-quality section heading as one bold, red, letter-spaced text item inside a
 * TV lazy list. All sizes, colours and the label come from shared theme and UI helper functions.
 * VideoQualityWidgetComposables hands this lambda out.
 */
package leanback

import androidx.tv.foundation.lazy.list.TvLazyListItemScope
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
import app.player.ui.dpSpacing10
import app.player.ui.dpSpacing16
import app.player.ui.dpSize80
import app.player.ui.emLetterSpacing002
import app.player.ui.spSize16
import app.player.ui.streamingQualityLabel

/**
 * Compose padding takes start, top, end and bottom in that order, so dpSize80 sets the gap above
 * the heading and dpSpacing16 the gap below it. focusable(enabled = false) keeps D-pad focus off
 * this label.
 */
internal val VideoQualityWidgetContent: @Composable TvLazyListItemScope.() -> Unit = {
    Text(
        text = String.streamingQualityLabel(),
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
