/*
 * Error details for a view state, with retry and network flags.
 */
package status

data class Error(
    val title: String? = null,
    val message: String? = null,
    val isRetryEnable: Boolean = false,
    val isNetworkError: Boolean = false
)
