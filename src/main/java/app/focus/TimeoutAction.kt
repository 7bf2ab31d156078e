/*
 * On invoke, calls onTimeout first, then passes the position to setSeekPosition, then calls
 * setFocusFlag with true, in that order.
 */
package app.focus

import androidx.compose.runtime.MutableState
import kotlin.time.Duration

internal class TimeoutAction(
  private val onTimeout: () -> Unit,
  private val seekPosition: MutableState<Duration>,
  private val focusFlag: MutableState<Boolean>,
) : (Duration) -> Unit {

  override fun invoke(position: Duration)  {
    onTimeout()
    setSeekPosition(seekPosition, position)
    setFocusFlag(focusFlag, true)
  }

}
