package app.focus

import g20.a_2
import k0.k1_2

internal class TimeoutAction(
  private val onTimeout: () -> Unit,
  private val seekPosition: k1_2<a_2>,
  private val focusFlag: k1_2<Boolean>,
) : (a_2) -> Unit {

  /**
   * onTimeout runs before both writes, so it sees the previous values.
   */
  override fun invoke(position: a_2)  {
    onTimeout()
    seekPosition.setSeekPosition(position.c0())
    focusFlag.setFocusFlag(true)
  }

}
