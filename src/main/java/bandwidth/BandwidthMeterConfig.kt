/*
 * Holds sample-size bounds, bitrate thresholds in megabits and the user-facing warning texts for a
 * bandwidth meter, all with defaults.
 */
package bandwidth

data class BandwidthMeterConfig(
    val maxSampleSize: Int = 15,
    val minSampleSize: Int = 13,
    val warnBitrateMb: Double = 5.0,
    val minBitrateMb: Double = 3.0,
    val warnBandwidthMessage: String = "Low bandwidth",
    val heading: String = "The network connection is unstable",
    val message: String =  "Please check your internet connection and try again later"
)
