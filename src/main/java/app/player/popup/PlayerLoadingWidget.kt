/*
 * Shows a centered circular progress spinner that fills the available area while visible is true.
 * It fades and resizes in or out through AnimatedVisibility's default transitions whenever visible
 * changes.
 */
package app.player.popup

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.seltetor.player.dto.ColorConfig

@Composable
fun PlayerLoadingWidget(visible:Boolean, colorConfig: ColorConfig){
    // Remembered without a key; its target follows visible on every composition. It starts at that value,
    // so no enter animation runs on first composition.
    val transitionState = remember { MutableTransitionState(visible) }
    // Setting targetState on each composition starts the enter or exit animation whenever visible
    // differs from the current state.
    transitionState.targetState = visible
    AnimatedVisibility(
        visibleState = transitionState
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Show loading indicator
            CircularProgressIndicator(
                strokeWidth = 2.dp,
                color = colorConfig.primaryColor,
                modifier = Modifier.size(44.dp)
            )
        }
    }
}
