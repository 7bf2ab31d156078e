/*
 * Draws a bandwidth warning in the bottom-end corner of its parent only when the bitrate result is
 * Warn; null or any other result draws nothing. A full-size outer box pins the content to the
 * bottom end. Inside it, a box uses either the caller's modifier or a default one. A row inside
 * that gives the warning a translucent white fill and a white border around shadowed white text,
 * which shows the message and the bitrate.
 */
package app.player.popup

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.bitrate.BitrateCheckResult
import app.ui.components.PlayerText

@Composable
internal fun LowBandwidthWarning(
    modifier: Modifier? = null,
    bitrate: BitrateCheckResult? = null,
) {
    // The is check smart-casts bitrate to Warn, so message and bitrateMb can be read below.
    if (bitrate != null && bitrate is BitrateCheckResult.Warn) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomEnd) {
            // A modifier passed by the caller replaces the default whole, so fillMaxWidth and the
            // 8dp padding apply only when none is given.
            Box(
                modifier = modifier ?: Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                contentAlignment = Alignment.BottomEnd
            ) {
                Row(
                    Modifier
                        .background(Color(0x44FFFFFF))
                        .border(1.dp, Color.White)
                ) {
                    PlayerText(
                        modifier = Modifier
                            .padding(8.dp),
                        text = bitrate.message + " (${bitrate.bitrateMb} MBPS)",
                        color = Color.White,
                        style = TextStyle(
                            fontSize = 12.sp,
                            shadow = Shadow(
                                color = Color.Black,
                                blurRadius = 2f
                            )
                        )
                    )
                }
            }
        }
    }
}
