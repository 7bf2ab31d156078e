package pulse.manager.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

// Background drawing function
internal val SkipButtonBackground: DrawScope.() -> Unit = {
    drawCircle(
        color = Color.White,
        radius = this.size.height
    )
}
