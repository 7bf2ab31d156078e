package common

import player.VideoPlayerPresenter

/**
 * Clean-up when the show page closes: the watch positions the player kept for its episodes belong
 * to that page only.
 */
object ActivityCleanup {

    @JvmStatic
    fun onDestroy() {
        VideoPlayerPresenter.clearBookmarks()
    }
}
