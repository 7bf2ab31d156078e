/*
 * Compose sizes for the audio language list, given as extension properties on the Dp and TextUnit
 * companions.
 */
package dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Sizes of the TV audio language list.
 */
val Dp.Companion.defaultSpacing: Dp get() = 10.dp

val Dp.Companion.languageListWidth: Dp get() = 300.dp

val TextUnit.Companion.languageTextSize: TextUnit get() = 16.sp

/**
 * em is relative to the font size: at the 16sp languageTextSize, 0.02em adds 0.32sp between
 * letters.
 */
val TextUnit.Companion.languageLetterSpacing: TextUnit get() = 0.02.em
