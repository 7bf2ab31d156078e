package app.player2

/**
 * The player's repositories reach the playback configuration under this name; it is the same
 * PlayerConfig.
 */
typealias PlaybackRepository = PlayerConfig
