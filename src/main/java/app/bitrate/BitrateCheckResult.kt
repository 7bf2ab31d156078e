package app.bitrate

/**
 * Sealed class representing the result of a bitrate check:
 * - [Sufficient]: Bitrate meets requirements
 * - [Insufficient]: Bitrate too low
 * - [Warn]: Bitrate low enough to warn about
 */
sealed class BitrateCheckResult {

    /**
     * Indicates sufficient bitrate for streaming.
     */
    data object Sufficient : BitrateCheckResult()

    /**
     * Indicates insufficient bitrate.
     *
     * @property bitrateMb Bitrate in Mb/s
     * @property heading Error heading
     * @property message Error message
     */
    data class Insufficient(
        val bitrateMb: Double,
        val heading: String,
        val message: String
    ) : BitrateCheckResult()

    /**
     * Indicates slightly insufficient bitrate.
     *
     * @property message Warning message
     * @property bitrateMb Bitrate in Mb/s
     */
    data class Warn(
        val message: String,
        val bitrateMb: Double
    ) : BitrateCheckResult() {
        /** [bitrateMb] rounded to hundredths, then cut to whole Mb/s by the integer division. */
        val roundedBitrateMb: Long
            get() = Math.round(bitrateMb * 100) / 100
    }
}
