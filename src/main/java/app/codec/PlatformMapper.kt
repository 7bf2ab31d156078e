/*
 * Maps Platform values to their string names and back through Platform's own conversions.
 */
package app.codec

import clientinfo.Platform

object PlatformMapper {
    fun toName(platform: Platform): String = platform.getValue()

    fun fromName(platform: String): Platform = Platform.fromValue(platform)
}
