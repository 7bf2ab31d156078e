/*
 * Holds shared composable lambdas for the top controls, one for the Material auto-mirrored back
 * arrow and one for the DrawableIds.pip_icon drawable. Both are drawn at 24 dp in
 * ColorPalette.colorCyan.
 */
package app.player.controls

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import resourceids.DrawableIds
import ui.theme.ColorPalette

internal object TopControlSingletons {

    /**
     * AutoMirrored flips the arrow in right-to-left layouts.
     */
    val backArrowContent: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "Back arrow",
            Modifier.size(
                24.dp
            ),
            ColorPalette.colorCyan
        )
    }

    /**
     * Unlike the back arrow, this icon is loaded from a drawable resource through painterResource.
     */
    val pipIconContent: @Composable () -> Unit = {
        Icon(
            painterResource(DrawableIds.pip_icon),
            "PIP Icon",
            Modifier.size(
                24.dp
            ),
            ColorPalette.colorCyan
        )
    }

}
