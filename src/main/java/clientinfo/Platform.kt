/*
 * Pairs each platform with the lowercase string put into ClientInfo.
 */
package clientinfo

/**
 * Idiomatic Kotlin representation of Platform
 */
enum class Platform(private val value: String) {
    ANDROID("android"),
    ANDROID_TV("androidtv"),
    FIRE_TV("firetv"),
    FIRE("fire"),
    UNKNOWN("unknown");

    fun getValue(): String {
        return value
    }

    companion object {
        fun fromValue(name: String): Platform {
            // Matching is exact and case-sensitive, so "Android" yields UNKNOWN.
            return values().find { it.value == name } ?: UNKNOWN
        }
    }
}
