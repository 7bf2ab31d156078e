// Stand-in for androidx.tv:tv-material3 (OutlinedButton, OutlinedIconButton, ButtonDefaults,
// OutlinedButtonDefaults, OutlinedIconButtonDefaults, Border), which the registry does not serve.
// Written on compose foundation/material3: a clickable, focusable surface whose shape, scale,
// border and colours follow its state (resting, focused, pressed).
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

/** A border for one button state; a null shape means the button's own shape. */
class Border(val border: BorderStroke, val shape: Shape? = null) {
    companion object {
        val None = Border(BorderStroke(0.dp, Color.Transparent))
    }
}

class ButtonShape(val shape: Shape, val focusedShape: Shape, val pressedShape: Shape)

class ButtonScale(val scale: Float, val focusedScale: Float, val pressedScale: Float)

class ButtonBorder(val border: Border, val focusedBorder: Border, val pressedBorder: Border)

class ButtonColors(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
    val pressedContainerColor: Color,
    val pressedContentColor: Color,
)

object ButtonDefaults {
    fun shape(
        shape: Shape = RoundedCornerShape(50),
        focusedShape: Shape = shape,
        pressedShape: Shape = shape,
    ) = ButtonShape(shape, focusedShape, pressedShape)

    fun scale(
        scale: Float = 1f,
        focusedScale: Float = 1.1f,
        pressedScale: Float = scale,
    ) = ButtonScale(scale, focusedScale, pressedScale)

    fun border(
        border: Border = Border.None,
        focusedBorder: Border = border,
        pressedBorder: Border = focusedBorder,
    ) = ButtonBorder(border, focusedBorder, pressedBorder)
}

object OutlinedButtonDefaults {
    @Composable
    fun border(
        border: Border = Border(BorderStroke(1.dp, MaterialTheme.colorScheme.outline)),
        focusedBorder: Border = Border(BorderStroke(2.dp, MaterialTheme.colorScheme.onSurface)),
        pressedBorder: Border = focusedBorder,
    ) = ButtonBorder(border, focusedBorder, pressedBorder)

    @Composable
    fun colors(
        containerColor: Color = Color.Transparent,
        contentColor: Color = MaterialTheme.colorScheme.onSurface,
        focusedContainerColor: Color = MaterialTheme.colorScheme.onSurface,
        focusedContentColor: Color = MaterialTheme.colorScheme.inverseOnSurface,
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
    ) = ButtonColors(containerColor, contentColor, focusedContainerColor, focusedContentColor, pressedContainerColor, pressedContentColor)
}

object OutlinedIconButtonDefaults {
    @Composable
    fun colors(
        containerColor: Color = Color.Transparent,
        contentColor: Color = MaterialTheme.colorScheme.onSurface,
        focusedContainerColor: Color = MaterialTheme.colorScheme.onSurface,
        focusedContentColor: Color = MaterialTheme.colorScheme.inverseOnSurface,
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
    ) = ButtonColors(containerColor, contentColor, focusedContainerColor, focusedContentColor, pressedContainerColor, pressedContentColor)
}

/**
 * Unlike tv-material3's OutlinedButton, there is no enabled flag, disabled colours, long click or
 * content padding, so the content sits right against the border.
 */
@Composable
fun OutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    scale: ButtonScale = ButtonDefaults.scale(),
    shape: ButtonShape = ButtonDefaults.shape(),
    colors: ButtonColors = OutlinedButtonDefaults.colors(),
    border: ButtonBorder = OutlinedButtonDefaults.border(),
    content: @Composable RowScope.() -> Unit,
) {
    ButtonSurface(onClick, modifier, scale, shape, colors, border) {
        Row(verticalAlignment = Alignment.CenterVertically, content = content)
    }
}

@Composable
fun OutlinedIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    scale: ButtonScale = ButtonDefaults.scale(),
    shape: ButtonShape = ButtonDefaults.shape(),
    colors: ButtonColors = OutlinedIconButtonDefaults.colors(),
    border: ButtonBorder = OutlinedButtonDefaults.border(),
    content: @Composable BoxScope.() -> Unit,
) {
    ButtonSurface(onClick, modifier, scale, shape, colors, border, content)
}

@Composable
private fun ButtonSurface(
    onClick: () -> Unit,
    modifier: Modifier,
    scale: ButtonScale,
    shape: ButtonShape,
    colors: ButtonColors,
    border: ButtonBorder,
    content: @Composable BoxScope.() -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val pressed by interactionSource.collectIsPressedAsState()
    val stateShape = when { pressed -> shape.pressedShape; focused -> shape.focusedShape; else -> shape.shape }
    val stateScale = when { pressed -> scale.pressedScale; focused -> scale.focusedScale; else -> scale.scale }
    val stateBorder = when { pressed -> border.pressedBorder; focused -> border.focusedBorder; else -> border.border }
    val container = when { pressed -> colors.pressedContainerColor; focused -> colors.focusedContainerColor; else -> colors.containerColor }
    val contentColor = when { pressed -> colors.pressedContentColor; focused -> colors.focusedContentColor; else -> colors.contentColor }
    Box(
        modifier = modifier
            .graphicsLayer { scaleX = stateScale; scaleY = stateScale }
            .clip(stateShape)
            .background(container, stateShape)
            .border(stateBorder.border, stateBorder.shape ?: stateShape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        CompositionLocalProvider(LocalContentColor provides contentColor) { content() }
    }
}
