package app.focus

import androidx.compose.ui.focus.l_2

internal class FocusClearAction(
  private val focusManager: l_2,
) : () -> Unit {

  /**
   * Holds no state; every call goes straight to focusManager.
   */
  override fun invoke()  {
    focusManager.c()
  }
}
