/*
 * An alert is either dismissed or an error whose only required field is its action.
 */
package ui.player.state

sealed class AlertState {

    object Dismissed : AlertState()
    data class Error(
        val errorMessage: String? = "", val title: String = "", val action: ErrorKind, val code: Int = 0
    ) : AlertState()
}
