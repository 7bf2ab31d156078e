package theme

import androidx.compose.ui.graphics.Color

/** Backdrop of the TV settings side panel. */
val StatusWarning = Color(0xE6000000)
