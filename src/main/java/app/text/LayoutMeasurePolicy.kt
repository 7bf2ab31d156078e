/*
 * Measure policy for the BasicText node. It never measures the measurables, takes its size from
 * b_2.n and b_2.m of the constraints, and reuses one shared no-op placement block.
 */
package app.text

import k2.b_2
import q1.f0_2
import q1.g0_2
import q1.h0_2
import q1.i0_2
import q1.v0_2

internal object LayoutMeasurePolicy : g0_2 {
    private object NoOpPlacementBlock : (v0_2.a_2) -> Unit {
        override fun invoke(placementScope: v0_2.a_2) {
        }
    }

    private val placementBlock: (v0_2.a_2) -> Unit = NoOpPlacementBlock

    override fun i0_2.b(
        measurables: List<f0_2>,
        constraints: Long
    ): h0_2 {
        // takes the maximum size allowed by the constraints and places nothing
        return i0_2.p0(this, b_2.n(constraints), b_2.m(constraints), null, placementBlock, 4, null)
    }
}
