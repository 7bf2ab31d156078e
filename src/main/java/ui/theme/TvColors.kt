package ui.theme

import androidx.compose.ui.graphics.Color

/** Colours of the TV playback controls and the TV settings panels. */
val CyanBlue = Color(0xFF00FFEB)
val LiveIndicatorColor = Color(0xFFE50914)
val NotLiveTextColor = Color(0xFF919191)
val NotLiveBackgroundColor = Color(0xFF2A2A2A)

val ColorCyan = Color(0xFF00FFEB)
val ColorGreen = Color(0xFF2E7D32)
val ColorGrey = Color(0xFF424242)
val ColorHighlight = Color(0xFF1565C0)
val ColorPanelBackground = Color(0xFF263238)
