/*
 * Formats durations as clock text and builds an episode list that starts at the selected episode.
 */
package app.player.ui

import com.seltetor.player.dto.PlayerVideoMetaData
import kotlin.time.Duration

/**
 * Hours appear only when nonzero, so 3725 seconds gives "1:02:05" and 65 seconds gives "01:05".
 */
internal fun formatDuration(duration: Duration): String {
    val hours = duration.inWholeHours
    val minutes = duration.inWholeMinutes % 60
    val seconds = duration.inWholeSeconds % 60

    return (hours.takeIf { it > 0 }?.let { "$it:" } ?: "") +
            "${minutes.toString().padStart(2, '0')}:" +
            seconds.toString().padStart(2, '0')
}

fun episodesFrom(movieEpisodes: List<PlayerVideoMetaData>?, selectedEpisode: PlayerVideoMetaData): List<PlayerVideoMetaData> {
    return if (movieEpisodes.isNullOrEmpty()) {
        listOf(selectedEpisode)
    } else {
        val episodes: MutableList<PlayerVideoMetaData> = movieEpisodes.toMutableList()
        // Returns the selected episode and all that follow it; an id not in the list yields an
        // empty list.
        episodes.indexOfFirst { it.id == selectedEpisode.id }.takeIf { it != -1 }
            ?.let { episodes.subList(it, movieEpisodes.size) } ?: emptyList<PlayerVideoMetaData>()
    }
}
