/*
 * Calls onAction, then reads the value with getSeekPosition and hands it to onValue, so onAction
 * always runs before the read.
 */
package app.focus

import androidx.compose.runtime.MutableState
import kotlin.time.Duration

internal class ValueCallbackAction(
  private val onAction: () -> Unit,
  private val onValue: (Duration) -> Unit,
  private val seekPosition: MutableState<Duration>,
) : () -> Unit {

  override fun invoke()  {
    onAction()
    onValue(getSeekPosition(seekPosition))
  }
}
