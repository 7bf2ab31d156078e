/*
 * Shows the current time as HH:mm in a small, rounded, translucent black box and keeps it up to
 * date once a minute. A remembered text state starts with the current time. FlowTimer then emits
 * on the next full minute and every 60 seconds after that, and each emission rewrites the state,
 * which redraws the text. collectAsStateWithLifecycle is used only to run that collection while
 * the lifecycle is active, and its returned state is ignored.
 */
package app.player.popup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.flow.onEach

import app.ui.components.PlayerText

@Composable
fun Clock(modifier: Modifier = Modifier) {
    // Seeded right away so the correct time shows before the first tick arrives.
    var text by remember { mutableStateOf(LocalDateTime.now().formatTime()) }
    // First tick lands on the next full minute, then one tick per minute.
    FlowTimer.of(60.seconds, LocalDateTime.now().secondsRemaining().seconds)
        .onEach { text = LocalDateTime.now().formatTime() }
        .collectAsStateWithLifecycle(Unit)
    Box(
        modifier = modifier
            .size(46.dp, 26.dp)
            .background(
                Color.Black.copy(alpha = 0.6f),
                shape = RoundedCornerShape(4.dp)
            )
    ) {
        PlayerText(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleSmall,
        )
    }
}

/**
 * Uses a 24-hour clock with two-digit hours and minutes, so 9:05 PM shows as 21:05.
 */
private fun LocalDateTime.formatTime(): String = format(DateTimeFormatter.ofPattern("HH:mm"))
/**
 * Whole seconds left until the next minute: at 12:34:45 it returns 15, so the first tick lands at
 * 12:35:00. At second 0 it returns 60, a full minute's wait. Nanoseconds are dropped, so the tick
 * lands just after the minute, never before it.
 */
private fun LocalDateTime.secondsRemaining(): Int = 60.minus(second)
