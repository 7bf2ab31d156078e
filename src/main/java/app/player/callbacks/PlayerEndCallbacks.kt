package app.player.callbacks

/**
 * Holds one end-of-playback callback for each of the two player types, ExoPlayer2 and Media3.
 */
object PlayerEndCallbacks {

    private var media3EndCallback: () -> Unit = {}

    private var exoPlayer2EndCallback: () -> Unit = {}

    fun registerExoPlayer2End(endExoPlayer2Callback: () -> Unit) {
        // Registering one player's callback runs and clears the other's pending one. If that
        // callback throws, the clearing is skipped and the exception is printed.
        try {
            exoPlayer2EndCallback = endExoPlayer2Callback
            // Run the Media3 callback registered so far, then replace it with a no-op
            media3EndCallback()
            media3EndCallback = {}
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun registerMedia3End(endMedia3CallBack: () -> Unit) {
        try {
            media3EndCallback = endMedia3CallBack
            // Run the ExoPlayer2 callback registered so far, then replace it with a no-op
            exoPlayer2EndCallback()
            exoPlayer2EndCallback = {}
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
