package policy

/**
 * Whether crashes are reported.
 */
data class CrashPolicy(val reportCrashes: Boolean)
