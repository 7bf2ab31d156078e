package app.player.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes of the TV video quality panel.
 */
internal val Dp.Companion.dpSettingsPanelWidth: Dp get() = 300.dp

internal val Dp.Companion.dpTextVerticalSpacing: Dp get() = 2.dp
