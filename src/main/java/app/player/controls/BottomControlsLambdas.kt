package app.player.controls

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import resourceids.DrawableIds
import ui.theme.ColorPalette

/**
 * Lambdas for the player bottom controls, created once.
 */
internal object BottomControlsLambdas {

    /**
     * Settings icon content.
     */
    val settingsIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableIds.settings_icon_unfocused),
            contentDescription = "settings",
            modifier = Modifier.size(25.dp),
            tint = ColorPalette.colorCyan
        )
    }
}
