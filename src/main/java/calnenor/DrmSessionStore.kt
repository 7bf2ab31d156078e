/*
 * Keeps DRM session data and playback flags in the given SharedPreferences, and decides whether a
 * cached session can still be used. saveSession writes the session as Gson JSON. readSession reads
 * it back only after passing a fallback-window check, a non-empty expiry and an expiry check with
 * a five-minute margin. Every write goes through edit() and apply(), so it lands in memory at once
 * and reaches disk asynchronously.
 */
package calnenor

import android.content.SharedPreferences
import com.seltetor.player.dto.IrdetoControlDto
import com.google.gson.Gson
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

class DrmSessionStore(val sharedPreferences: SharedPreferences) {
    fun setIntPref(key: String, value: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /**
     * An absent key gives 0, so an unset key cannot be told apart from a stored zero.
     */
    fun getIntPref(key: String): Int {
        return sharedPreferences.getInt(key, 0)
    }
    fun setLongPref(key: String, value: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    fun getLongPref(key: String): Long {
        return sharedPreferences.getLong(key, 0)
    }
    /**
     * A null from getString becomes an empty string, so callers never receive null.
     */
    private fun getStringPref(key: String): String {
        return sharedPreferences.getString(key, "") ?: ""
    }
    val entitlementMessage: String
        get() = getStringPref(PREF_ENTITLEMENT_MESSAGE)

    fun setEntitlementMessage(message: String) {
        putStringPref(PREF_ENTITLEMENT_MESSAGE, message)
    }

    /**
     * On Android, a null value removes the key instead of storing anything.
     */
    private fun putStringPref(key: String, value: String?) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    private fun getBooleanPref(key: String): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    /**
     * Gives false until this key has been written, and nothing in this class writes it.
     */
    fun isSoftDecoderEnabled(): Boolean = getBooleanPref(IS_SOFT_DECODER_ENABLED)

    // Keeps the fallback active for the next 24 hours.
    fun enableSoftFallback() {
        // 86400000 ms is 24 × 60 × 60 × 1000.
        setLongPref(SD_FALLBACK_ENABLED_TIME, System.currentTimeMillis() + 86400000)
    }

    /**
     * The stored value is a deadline in epoch millis; the default of 0 means the window was never
     * opened.
     */
    fun isFallbackEnabled(): Boolean {
        val fallbackTime: Long = getLongPref(SD_FALLBACK_ENABLED_TIME)
        return fallbackTime > 0 && fallbackTime > System.currentTimeMillis()
    }

    fun saveSession(dto: IrdetoControlDto?) {
        val editor = sharedPreferences.edit()
        editor.putString(PREF_KEY_PLAYER, Gson().toJson(dto).toString())
        editor.apply()
        Timber.i("Returning post saved local session")
    }

    /**
     * Returns null in each of these cases: the fallback gate trips, nothing is stored, parsing
     * fails, the expiry is empty, or the session has expired.
     */
    fun readSession(checksFallback: Boolean): IrdetoControlDto? {
        // If the window is closed (for example the stored value is 0), this call opens a 24-hour
        // window and returns null. Later checked calls before that deadline then go on to read the
        // session.
        if (checksFallback && !isFallbackEnabled()) {
            enableSoftFallback()
            return null
        }
        val json = sharedPreferences.getString(PREF_KEY_PLAYER, "")
        if (json != null && json.isEmpty()) {
            return null
        }
        try {
            // A failure to parse, or a failure while reading the result, lands in the catch below
            // and gives null.
            val irdetoControl: IrdetoControlDto = Gson().fromJson(json, IrdetoControlDto::class.java)
            Timber.i("Expiry date: ${irdetoControl.expiry}")
            if (irdetoControl.expiry.isEmpty()) {
                Timber.i("Expiry date is empty: ${irdetoControl.expiry}")
                return null
            }
            if (isSessionExpired(irdetoControl.expiry)) {
                return null
            }
            return irdetoControl
        } catch (e: Exception) {
            Timber.w("Failed to covert date" + e.localizedMessage)
            return null
        }
    }

    /**
     * A parse or other failure counts as expired, so readSession drops the session.
     */
    private fun isSessionExpired(expiry: String): Boolean {
        try {
            Timber.d("Expiry Time From server %s", expiry)
            val expiryDate: ZonedDateTime? = LocalDateTime.parse(expiry, DateTimeFormatter.ISO_ZONED_DATE_TIME).atZone(ZoneId.of("UTC"))
            if (expiryDate == null) {
                return true
            } else {
                Timber.d("Expiry Time in UTC %s", expiryDate.toString())
            }
            val now: ZonedDateTime = Instant.now().atZone(ZoneId.of("UTC"))
            Timber.d("Current Time in UTC %s", now.toString())
            // The expiry is moved five minutes earlier before comparing.
            val alteredExpiry: ZonedDateTime = Instant.ofEpochMilli(expiryDate.toInstant().toEpochMilli() - 5 * 60 * 1000).atZone(ZoneId.of("UTC"))
            Timber.i("Altered expiry time in UTC %s", alteredExpiry.toString())
            // Being exactly at the shifted time counts as expired. For an expiry of 12:00:00 UTC,
            // the session is treated as expired from 11:55:00 on.
            return if (now.isAfter(alteredExpiry) || now.isEqual(alteredExpiry)) {
                Timber.i("DRM session expired, to be re-fetched")
                true
            } else {
                Timber.i("Irdeto DRM not session expired")
                false
            }
        } catch (e: Exception) {
            Timber.i("Irdeto  exception on expiry time", e)
            return true
        }
    }

    companion object {
        private const val PREF_ENTITLEMENT_MESSAGE = "entitlement_message"
        private const val IS_SOFT_DECODER_ENABLED = "soft_decoder_enabled"
        private const val SD_FALLBACK_ENABLED_TIME = "sd_fallback_enabled_time"
        private const val PREF_KEY_PLAYER = "PLAYER_PREF"
    }
}
