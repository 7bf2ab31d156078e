/*
 * Shows a "Next Episode" card with a countdown badge, the series and episode names, and Watch and
 * Cancel buttons. While the caller passes isVisible as true, a coroutine lowers the countdown once
 * per second and calls onWatchClicked when it reaches zero. Setting isVisible to false removes the
 * effect from composition, which cancels the countdown, and showing the popup again restarts it
 * from ten. The device type decides which button composable is used.
 */
package app.player.popup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.device.DeviceType
import app.player.controls.OutlinedButton
import app.player.controls.OutlinedButtonWithoutFocus
import com.seltetor.player.dto.ColorConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.theme.ColorPalette

@Composable
fun AutoPlayNextEpisodePopup(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    onPopupDismissed: () -> Unit,
    onWatchClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    seriesName: String,
    episodeName: String,
    platformType: DeviceType,
    colorConfig: ColorConfig,
){
    // countdown is remembered outside the if, so it keeps its value while the popup is hidden; the
    // effect below sets it back to 10 each time the popup is shown.
    var countdown by remember { mutableIntStateOf(10) } // Initial countdown value

    if (isVisible) {
        // The key is isVisible, which is always true inside this branch, so the effect starts once
        // when the popup appears. It is cancelled, together with its child launch, when this
        // branch leaves composition.
        LaunchedEffect(isVisible) {
            // Showing the popup a second time counts from 10 again, not from the value the
            // previous showing stopped at, such as 3.
            countdown = 10
            launch {
                // Starting from 10, the loop runs ten times, so onWatchClicked fires about ten
                // seconds after the popup appears, once the badge reads 0. Each decrement is a
                // state write that recomposes the badge text.
                while (countdown > 0) {
                    delay(1000L) // Wait for 1 second
                    countdown-- // Decrease countdown
                }
                // Countdown finished: start the next episode
                onWatchClicked()
            }
        }

        // With contentAlignment set to BottomEnd, the Column sits at the bottom right unless a
        // child sets its own alignment.
        Box (
            modifier = modifier
                .wrapContentHeight()
                .background(ColorPalette.colorDarkBlue, RoundedCornerShape(8.dp))
                .padding(16.dp),
            contentAlignment = Alignment.BottomEnd,
        ){
            // The badge aligns itself to TopEnd, overriding the outer BottomEnd. A corner radius
            // of 20dp, half of the 40dp size, makes it a circle.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .align(Alignment.TopEnd)
                    .background(Color.White, RoundedCornerShape(20.dp)),
                contentAlignment = Alignment.Center,
            ){
                Text(
                    text = countdown.toString(),
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Column (
                modifier = Modifier
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ){
                // This 8dp top padding adds to the Column's 8dp spacedBy gap.
                Text(
                    text = "Next Episode",
                    modifier = Modifier.padding(top = 8.dp),
                    color = ColorPalette.colorSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = seriesName,
                    modifier = Modifier.padding(top = 8.dp),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = episodeName,
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = Color.White,
                    fontSize = 16.sp
                )

                Row (
                    modifier = Modifier
                        .wrapContentWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ){
                    // On TV, both buttons are OutlinedButton. On any other device type they are
                    // OutlinedButtonWithoutFocus, and only Watch takes its colors from
                    // colorConfig. Cancel only calls onCancelClicked, and the countdown keeps
                    // running until the caller sets isVisible to false.
                    if(platformType == DeviceType.TV) {
                        OutlinedButton(text = "Watch", onClick = onWatchClicked)
                        Spacer(modifier = Modifier.width(16.dp))
                        OutlinedButton(text = "Cancel", onClick = onCancelClicked)
                    }else{
                        OutlinedButtonWithoutFocus(
                            text = "Watch",
                            contentColor = colorConfig.primaryColor,
                            borderColor = ColorPalette.colorBlack,
                            backgroundColor = colorConfig.primaryColor, onClick = onWatchClicked
                        )
                        Spacer(Modifier.width(16.dp))
                        OutlinedButtonWithoutFocus(text = "Cancel", onClick = onCancelClicked)
                    }
                }
            }
        }
    }
}
