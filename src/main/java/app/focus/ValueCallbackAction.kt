package app.focus

import g20.a_2
import k0.k1_2

internal class ValueCallbackAction(
  private val onAction: () -> Unit,
  private val onValue: (a_2) -> Unit,
  private val seekPosition: k1_2<a_2>,
) : () -> Unit {

  /**
   * onAction runs first; onValue then gets a value built from seekPosition.
   */
  override fun invoke()  {
    onAction()
    onValue(a_2.i(seekPosition.getSeekPosition()))
  }
}
