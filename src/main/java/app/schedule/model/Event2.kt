package app.schedule.model

import o60.f_2
import o60.g_2

/**
 * Every field has a default, so Event2() is valid; strings default to empty, never null.
 */
data class Event2(
        val id: String = "",
        val genRefId: String = "",
        val title: String = "",
        val episodeTitle: String = "",
        val synopsis: String = "",
        val rating: String = "",
        val primaryGenre: String = "",
        val billboardUrl: String = "",
        val nextEventId: String = "",
        val startAt: f_2 = f_2.k0(),
        val endAt: f_2 = f_2.k0(),
        val duration: g_2 = g_2.U(),
        val isLive: Boolean = false,
        var timeShiftStream: String = ""
) {
    /**
     * Prints "Event(" rather than "Event2(", replacing the generated data-class text.
     */
    override fun toString(): String =
        "Event(id=$id, genRefId=$genRefId, title=$title, episodeTitle=$episodeTitle, synopsis=$synopsis" +
                ", rating=$rating, primaryGenre=$primaryGenre, billboardUrl=$billboardUrl, nextEventId=$nextEventId" +
                ", startAt=$startAt, endAt=$endAt, duration=$duration, isLive=$isLive, timeShiftStream=$timeShiftStream)"
}
