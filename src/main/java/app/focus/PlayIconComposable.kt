package app.focus

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

// Composable calls made with this class's explicit composer: a composable lambda compiles to a
// function taking the composer and the changed bits after its own parameters.
private val loadPainter: @Composable (Int) -> Painter = { painterResource(it) }
private val drawIcon: @Composable (Painter, String, Modifier, Color) -> Unit = { painter, description, modifier, tint -> Icon(painter, description, modifier, tint) }

/** Draws an icon whose resource is read from one of two states, chosen by the flag. */
@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
class PlayIconComposable(
    private val isFocused: Boolean,
    private val focusValue: MutableIntState,
    private val focusIndex: MutableIntState,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = renderIcon(composer, changed)

    private fun renderIcon(composer: Composer, changed: Int) {
        // This early return skips painting, and the trace calls below are not reached.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-208056646, changed, -1, "com.seltetor.player.ui.view.TVPlaybackControls.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TVPlaybackControls.kt:406)")
        }
        val modifier = Modifier.size(44.dp)
        // isFocused picks the source state: focusValue when true, focusIndex when false. Each
        // branch opens its own replace group and closes it after reading.
        val painter = if (isFocused) {
            composer.startReplaceGroup(1937415321)
            (loadPainter as (Int, Composer, Int) -> Painter)(getFocusIndexValue(focusValue), composer, 0).also { composer.endReplaceGroup() }
        } else {
            composer.startReplaceGroup(1937415432)
            (loadPainter as (Int, Composer, Int) -> Painter)(getFocusIndex(focusIndex), composer, 0).also { composer.endReplaceGroup() }
        }
        (drawIcon as (Painter, String, Modifier, Color, Composer, Int) -> Unit)(painter, "", modifier, Color.Unspecified, composer, 3512)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
