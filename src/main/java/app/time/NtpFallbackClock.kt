/*
 * Supplies trusted time from NTP when the service has one, otherwise from the fallback clock;
 * elapsed time always comes from the fallback clock.
 */
package app.time

import clock.FallbackClock
import clock.TrustedClock
import clock.TrustedTime
import ntp.NtpService

class NtpFallbackClock(
    private val ntpService: NtpService,
    private val fallbackClock: FallbackClock
) : TrustedClock {
    /**
     * A null from the service yields fallback time with a null second field.
     */
    override fun currentTrustedTime(): TrustedTime =
        ntpService.currentTrustedTime()
            ?: TrustedTime(fallbackClock.now(), null)

    override fun elapsedRealtime(): Long = fallbackClock.elapsedRealtime()

    override fun shutdownNtp() {
        ntpService.stop()
    }

    override fun shutdown() {
        ntpService.shutdown()
    }
}
