package app.player.ui

import com.seltetor.player.dto.PlayerVideoMetaData
import f20.n_2
import g20.a_2

/**
 * Minutes and seconds are reduced modulo 60. The hours part and its colon are left out when hours
 * is zero or less.
 */
internal fun formatDuration(duration: Long): String {
    val hours = a_2.w(duration)
    val minutes = a_2.z(duration) % 60
    val seconds = a_2.B(duration) % 60

    return (hours.takeIf { it > 0 }?.let { "$it:" } ?: "") +
            "${n_2.k0(minutes.toString(), 2, '0')}:" +
            n_2.k0(seconds.toString(), 2, '0')
}

/**
 * A null or empty list yields only the selected episode. Otherwise the result runs from the
 * selected episode to the end, or is empty if its id is absent.
 */
fun episodesFrom(movieEpisodes: List<PlayerVideoMetaData>?, selectedEpisode: PlayerVideoMetaData): List<PlayerVideoMetaData> {
    return if (movieEpisodes.isNullOrEmpty()) {
        listOf(selectedEpisode)
    } else {
        val episodes: MutableList<PlayerVideoMetaData> = movieEpisodes.toMutableList()
        episodes.indexOfFirst { it.id == selectedEpisode.id }.takeIf { it != -1 }
            ?.let { episodes.subList(it, movieEpisodes.size) } ?: emptyList<PlayerVideoMetaData>()
    }
}
