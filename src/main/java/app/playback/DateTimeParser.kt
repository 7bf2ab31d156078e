package app.playback

import o60.f_2
import o60.p_2

object DateTimeParser {
    /**
     * Text from the first '+' onward is dropped before parsing.
     */
    fun parseDateTime(dateString: String): f_2 {
            return f_2.p0(dateString.substringBefore('+'), q60.c_2.n)
                .B(p_2.z("UTC"))
                .Z(p_2.G())
                .U()
        }

        fun parseDuration(durationString: String) =
            o60.g_2.f0(durationString)
}
