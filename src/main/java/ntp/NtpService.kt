package ntp

import clock.TrustedTime

/**
 * Keeps the time synchronised with an NTP server.
 */
interface NtpService {
    /**
     * Null until a synchronisation has succeeded.
     */
    fun currentTrustedTime(): TrustedTime?

    fun stop()

    fun shutdown()
}
