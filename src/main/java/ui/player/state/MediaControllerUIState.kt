/*
 * Media controller UI state; the defaults mean no controller, no bandwidth result and every flag
 * false.
 */
package ui.player.state

import androidx.media3.session.MediaController
import app.bitrate.BitrateCheckResult

data class MediaControllerUIState(
    val mediaController: MediaController? = null,
    val isLoading: Boolean = false,
    val throwError: Boolean = false,
    val release: Boolean = false,
    val bandWidthState: BitrateCheckResult? = null,

    )
