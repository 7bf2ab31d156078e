package dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Spacings and text sizes of the player settings dialog and its lists.
 */
val Dp.Companion.dpSpacing1: Dp get() = 1.dp

val Dp.Companion.dpSpacing8: Dp get() = 8.dp

val Dp.Companion.dpSpacing10: Dp get() = 10.dp

val Dp.Companion.dpSpacing16: Dp get() = 16.dp

val TextUnit.Companion.titleTextSize: TextUnit get() = 18.sp

val TextUnit.Companion.tabTextSize: TextUnit get() = 14.sp

val TextUnit.Companion.spSubtitle: TextUnit get() = 12.sp
