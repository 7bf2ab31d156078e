package app.playback

/**
 * Why a stream is being (re)loaded: the first start, a restart from the programme start, a return
 * to the live edge, or nothing to reload.
 */
enum class PlaybackType {
    INITIAL_PLAYBACK,
    WATCH_FROM_START,
    BACK_TO_LIVE,
    NONE
}
