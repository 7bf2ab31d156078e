package app.focus

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.ComposerKt
import androidx.compose.foundation.layout.m_2
import androidx.compose.ui.d_2
import d1.p1_2
import i0.q_2
import k2.h_2
import v1.e_2

/** Draws an icon whose resource is read from one of two states, chosen by the flag. */
class PlayIconComposable(
    private val isFocused: Boolean,
    private val focusValue: MutableIntState,
    private val focusIndex: MutableIntState,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = renderIcon(composer, changed)

    private fun renderIcon(composer: Composer, changed: Int) {
        // This early return skips painting, and the ComposerKt calls below are not reached.
        if ((changed and 0xb) == 2 && composer.j()) {
            composer.K()
            return
        }
        if (ComposerKt.I()) {
            ComposerKt.U(-208056646, changed, -1, "com.seltetor.player.ui.view.TVPlaybackControls.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TVPlaybackControls.kt:406)")
        }
        val modifier = m_2.m(d_2.a_5, h_2.l(44))
        // isFocused picks the source state: focusValue when true, focusIndex when false. Each
        // branch passes its own key to A and calls Q after reading.
        val painter = if (isFocused) {
            composer.A(1937415321)
            e_2.d(getFocusIndexValue(focusValue), composer, 0).also { composer.Q() }
        } else {
            composer.A(1937415432)
            e_2.d(getFocusIndex(focusIndex), composer, 0).also { composer.Q() }
        }
        q_2.a(painter, "", modifier, p1_2.b.f(), composer, 3512, 0)
        if (ComposerKt.I()) {
            ComposerKt.T()
        }
    }
}
