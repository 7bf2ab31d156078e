/*
 * Defines named dp, sp and em sizes as companion extensions, so the player UI reads its sizes from
 * one place.
 */
package app.player.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Exposed as Int.maxItems for use as a cap on text lines.
 */
private const val maxNumberOfLinesForText = 200

internal fun Dp.Companion.dpSpacing2() = 2.dp

internal fun Dp.Companion.dpSpacing8() = 8.dp

internal fun Dp.Companion.dpSpacing10(): Dp {
    return 10.dp
}

internal fun Dp.Companion.dpSpacing16() = 16.dp

internal fun Dp.Companion.dpWidth300() = 300.dp

/**
 * Returns 80.5 dp rather than a whole number.
 */
internal fun Dp.Companion.dpSize80() = 80.5.dp

internal fun TextUnit.Companion.spSize12() = 12.sp

internal fun TextUnit.Companion.spSize16() = 16.sp

internal fun TextUnit.Companion.spSize18() = 18.sp

internal fun TextUnit.Companion.emLetterSpacing002() = 0.02.em

internal val Int.Companion.maxItems: Int
    get() = maxNumberOfLinesForText

/**
 * Gives the same 18 sp as spSize18, but as a property.
 */
internal val TextUnit.Companion.titleFontSize: TextUnit
    get() = 18.sp
