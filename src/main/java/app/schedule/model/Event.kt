package app.schedule.model

import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

/**
 * Every field has a default, so Event() is valid; strings default to empty, never null.
 */
data class Event(
        val id: String = "",
        val genRefId: String = "",
        val title: String = "",
        val episodeTitle: String = "",
        val synopsis: String = "",
        val rating: String = "",
        val primaryGenre: String = "",
        val billboardUrl: String = "",
        val nextEventId: String = "",
        val startAt: LocalDateTime = LocalDateTime.now(),
        val endAt: LocalDateTime = LocalDateTime.now(),
        val duration: LocalTime = LocalTime.now(),
        val isLive: Boolean = false,
        var timeShiftStream: String = ""
)
