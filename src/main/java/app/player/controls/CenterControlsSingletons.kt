/*
 * Holds one shared composable lambda that draws the DrawableIds.skip_back_10s icon at 36 dp,
 * tinted ColorPalette.colorCyan.
 */
package app.player.controls

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import resourceids.DrawableIds
import ui.theme.ColorPalette

internal object CenterControlsSingletons {
    /**
     * Kept as an object val, so all callers share one lambda instance.
     */
    val content: @Composable () -> Unit = {
        Icon(
            painterResource(DrawableIds.skip_back_10s),
            "",
            Modifier.size(
                36.dp
            ),
            ColorPalette.colorCyan
        )
    }

}
