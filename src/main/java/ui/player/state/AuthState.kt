/*
 * Immutable authentication state; every field has a default, so AuthState() means no session, not
 * loading and no alert.
 */
package ui.player.state

data class AuthState(
    val irdetoSession: String? = null,
    val streamingFilter: String = "",
    val isLoading: Boolean = false,
    val showAlert: Boolean = false,
    val errorMessage: String = "",
    val errorTitle: String = "",
    val errorAction: ErrorKind? = null
)
