package app.player.ui

import k2.h_2
import k2.t_2
import k2.u_2
import kotlin.jvm.internal.r_2

/**
 * maxItems returns this constant whatever its receiver is.
 */
private const val maxNumberOfLinesForText = 200

internal fun h_2.a_2.dpSpacing2() = h_2.l(2f)

internal fun h_2.a_2.dpSpacing8() = h_2.l(8f)

internal fun h_2.a_2.dpSpacing10(): Float {
    return h_2.l(10f)
}

internal fun h_2.a_2.dpSpacing16() = h_2.l(16f)

internal fun h_2.a_2.dpWidth300() = h_2.l(300f)

/**
 * Unlike the other sizes, this one is not a whole number.
 */
internal fun h_2.a_2.dpSize80() = h_2.l(80.5f)

internal fun t_2.a_2.spSize12() = u_2.f(12)

internal fun t_2.a_2.spSize16() = u_2.f(16)

internal fun t_2.a_2.spSize18() = u_2.f(18)

internal fun t_2.a_2.emLetterSpacing002() = u_2.d(0.02)

internal val r_2.maxItems: Int
    get() = maxNumberOfLinesForText
