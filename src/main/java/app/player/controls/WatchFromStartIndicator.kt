/*
 * Draws two focusable TV player buttons with Compose for TV: a square icon button and a wider text
 * button. Both take a click callback from the caller and keep no state of their own. Their look
 * comes from the focus and press state the library reports, plus the four shared colors below. The
 * icon button switches to selectedColor only when it is focused. The text button also shows
 * selectedColor whenever the caller passes isSelected, so a selection stays visible without focus.
 */
package app.player.controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import androidx.tv.material3.Border
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.OutlinedButton
import androidx.tv.material3.OutlinedButtonDefaults
import androidx.tv.material3.OutlinedIconButton
import androidx.tv.material3.OutlinedIconButtonDefaults
import resourceids.FontIds

/**
 * Border color for the icon button at rest, and for the text button while it is not selected.
 */
private val unselectedColor: Color = Color(0xFFC4C7C5)

/**
 * Shared highlight color: the focused border and fill of the icon button, the focused and pressed
 * border of the text button, and the text button's fill in every state while isSelected is true.
 */
private val selectedColor: Color = Color(0xFF00FFEB)

/**
 * Label color used only when ExpandedActionButton gets isSelected = true, so the text is drawn
 * over the selectedColor fill.
 */
private val selectedTextColor: Color = Color(0xFF303030)

/**
 * Label color for the unselected text button, which is drawn over a transparent container.
 */
private val unselectedTextColor: Color = Color(0xF1F1F1F1)

/**
 * Square 40 dp icon button. Despite their names, isCustomColor, customColor and defaultColor only
 * choose which drawable resource id is painted. The container is transparent until focused, so at
 * rest only the 2 dp border and the image show.
 */
@Composable
fun ActionButtonIndicator(
    modifier: Modifier = Modifier,
    isCustomColor: Boolean,
    customColor: Int? = null,
    defaultColor: Int,
    contentDescription: String,
    onButtonActionClicked: () -> Unit
) {
    // Falls back to the default drawable when no custom one is given
    val color = if (isCustomColor && customColor != null) customColor else defaultColor

    // focusedScale 1.1 grows the 40 dp button to about 44 dp while focused. The image is inset 10
    // dp on each side, which leaves about 20 dp for the drawable at rest.
    OutlinedIconButton(
        onClick = onButtonActionClicked,
        modifier = modifier
            .size(40.dp),
        shape = ButtonDefaults.shape(
            shape = RoundedCornerShape(10.dp)
        ),
        scale = ButtonDefaults.scale(
            focusedScale = 1.1f
        ),
        colors = OutlinedIconButtonDefaults.colors(
            containerColor = Color.Transparent,
            focusedContainerColor = selectedColor,

            ),
        border = ButtonDefaults.border(
            border = Border(
                border = BorderStroke(
                    width = 2.dp,
                    color = unselectedColor
                )
            ),
            focusedBorder = Border(
                border = BorderStroke(
                    width = 2.dp,
                    color = selectedColor
                )
            )

        ),
        content = {
            Image(
                painter = painterResource(
                    id = color
                ),
                contentDescription = contentDescription,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(10.dp)
            )
        }
    )
}

/**
 * Fixed 173 by 42 dp text button. isSelected is the caller's state, so the caller must recompose
 * with a new value to change the fill. When the button is not selected, focus and press change
 * only its border.
 */
@Composable
fun ExpandedActionButton(
    modifier: Modifier,
    buttonText: String,
    isSelected: Boolean = false,
    onButtonActionClicked: () -> Unit
) {
    AnimatedVisibility(
        visible = true,
        enter = fadeIn(),
        exit = fadeOut()
    ) {

        // Each border state repeats the 10 dp corner radius of the button shape, so the outline
        // follows the edge of the fill.
        OutlinedButton(
            onClick = onButtonActionClicked,
            modifier = modifier
                .width(173.dp)
                .height(42.dp),
            shape = ButtonDefaults.shape(
                shape = RoundedCornerShape(
                    size = 10.dp
                )
            ),
            border = OutlinedButtonDefaults.border(
                border = Border(
                    BorderStroke(
                        width = 2.dp,
                        color = if (isSelected) selectedColor else unselectedColor
                    ),
                    shape = RoundedCornerShape(
                        size = 10.dp
                    )
                ),
                pressedBorder = Border(
                    BorderStroke(
                        width = 2.dp,
                        color = selectedColor
                    ),
                    shape = RoundedCornerShape(
                        size = 10.dp
                    )
                ),
                focusedBorder = Border(
                    BorderStroke(
                        width = 2.dp,
                        color = selectedColor
                    ),
                    shape = RoundedCornerShape(
                        size = 10.dp
                    )
                )
            ),
            colors = OutlinedButtonDefaults.colors(
                containerColor = if (isSelected) selectedColor else Color.Transparent,
                pressedContainerColor = if (isSelected) selectedColor else Color.Transparent,
                focusedContainerColor = if (isSelected) selectedColor else Color.Transparent,
                contentColor = if (isSelected) selectedColor else Color.Transparent,
                focusedContentColor = if (isSelected) selectedColor else Color.Transparent
            ),
            content = {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // The label color is set in this style rather than taken from the button's
                    // content colors, so focus and press do not change it; only isSelected
                    // switches it.
                    Text(
                        text = buttonText,
                        modifier = Modifier
                            .fillMaxSize(),
                        style = TextStyle(
                            fontSize = 15.4.sp,
                            lineHeight = 22.sp,
                            fontFamily = FontFamily(
                                Font(
                                    FontIds.poppins_regular
                                )
                            ),
                            fontWeight = FontWeight(
                                500
                            ),
                            color = when {
                                // For example, isSelected = true gives selectedTextColor on a
                                // selectedColor fill, while false gives unselectedTextColor on a
                                // transparent fill.
                                isSelected -> selectedTextColor
                                else -> unselectedTextColor
                            },
                            textAlign = TextAlign.Center,
                            letterSpacing = 0.11.sp
                        )
                    )
                }
            }
        )
    }
}
