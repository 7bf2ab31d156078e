/*
 * When invoked as a no-argument function, clears focus through the given FocusManager.
 */
package app.focus

import androidx.compose.ui.focus.FocusManager

internal class FocusClearAction(
  private val focusManager: FocusManager,
) : () -> Unit {

  override fun invoke()  {
    focusManager.clearFocus()
  }
}
