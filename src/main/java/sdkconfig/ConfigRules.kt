package sdkconfig

import com.welredor.android.config.api.model.SdkConfiguration

/**
 * Checks whether the SDK is supported (not denied) using the rules of a SdkConfiguration.
 *
 * @param manufacturer: Manufacturer of the device (e.g. Samsung, Amazon etc.)
 * @param osVersion: The version of the OS of the device
 * @param appId: The application ID of the customer application
 * @param appVersion: The application version of the customer application
 * @param sdkVersion: The version of this Android SDK
 * @param config: All rules dictated by a SdkConfiguration
 * @return true if no rule denies the SDK, false otherwise
 */
fun checkSdkDenial(
    manufacturer: String,
    osVersion: String,
    appId: String,
    appVersion: String,
    sdkVersion: String,
    config: SdkConfiguration
): Boolean {
    val DEFAULT_ANDROID_VERSIONS_TO_BLOCK =  listOf("4.*", "3.*", "2.*", "1.*")
    val DEFAULT_AMAZON_ANDROID_VERSIONS_TO_BLOCK =  listOf("3","4","4.5.1")

    // Manufacturer must equal "Amazon" exactly. A list from config replaces the defaults for that
    // platform rather than adding to them.
    val androidVersionsToBlock = if (manufacturer == "Amazon") {
        config.osVersionsToBlock["amazon"] ?: DEFAULT_AMAZON_ANDROID_VERSIONS_TO_BLOCK
    } else {
        config.osVersionsToBlock["android"] ?: DEFAULT_ANDROID_VERSIONS_TO_BLOCK
    }

    // Regex.matches needs the whole version to match: "4.*" blocks "4.4.2" but not "14.1" or "4".
    // Amazon's "4" blocks only "4".
    androidVersionsToBlock.map { it.toVersionRegex() }
        .find { it.matches(osVersion) }
        ?.let {
            return false
        }

    config.sdkVersionsToBlock.map { it.toVersionRegex() }
        .find { it.matches(sdkVersion) }
        ?.let {
            return false
        }
    // Keys are app id patterns and values are version patterns. The app is denied when an entry
    // whose key matches appId has a pattern matching appVersion.
    config.appVersionsToBlock
        .map { app ->
            val regex = app.key.toVersionRegex()
            Pair(regex, app.value)
        }
        .filter { (appRegex, _) ->
            appRegex.matches(appId)
        }.findVersionRegex(appVersion)?.let {
            return false
        }
    return true
}

private fun List<Pair<Regex, List<String>>>.findVersionRegex(appVersion: String): Regex? {
    return this.mapNotNull { (_, patternsList) ->
        patternsList.map { it.toVersionRegex() }.find { it.matches(appVersion) }
    }.firstOrNull()
}

/**
 * Dots are escaped before "*" becomes ".*", so the inserted dot stays a wildcard. For example,
 * "1.?" gives "1\..".
 */
private fun String.toVersionRegex(): Regex {
    return replace(".", "\\.") // escape dots first.
        .replace("*", ".*")
        .replace("?", ".")
        .toRegex()
}
