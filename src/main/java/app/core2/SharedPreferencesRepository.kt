/*
 * Keeps string values in one private SharedPreferences file per organisation id and, on
 * construction, brings older stored data up to storage version 38. The init block reads the stored
 * version and runs a single migration step. Each step writes version 38 in the same editor as its
 * changes, so a later construction finds 38 and skips migrating.
 */
package app.core2

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import app.core2.StorageKey.ConfigurationKey
import app.core2.StorageKey.DeviceIdKey
import app.core2.StorageKey.LastActivityTimestampKey
import app.core2.StorageKey.ScriptKey
import app.core2.StorageKey.SessionIdKey
import app.core2.StorageKey.UserIdKey
import app.core2.StorageKey.UserIdToMetricChanceKey
import app.core2.StorageKey.VersionKey
import app.errorreporting.ErrorReporter

internal class SharedPreferencesRepository constructor(
    organisationId: String,
    context: Context,
    moshi: Moshi
) : KeyValueRepository {
    /**
     * This must stay above the init block, because runMigrations reads it during construction; so
     * the file is opened at once rather than on first use.
     */
    private val sharedPreferencesLazy = lazy {
        context.getSharedPreferences("welredor-$organisationId", Context.MODE_PRIVATE)
    }

    init {
        runMigrations(moshi)
    }

    override fun get(key: String): String? = sharedPreferences.getString(key, null)

    override fun put(key: String, item: String?) {
        sharedPreferences.edit().putString(key, item).apply()
    }

    override fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    private val sharedPreferences: SharedPreferences
        get() = sharedPreferencesLazy.value

    // region Migrations
    private fun putCurrentVersion(editor: SharedPreferences.Editor) =
        editor.putInt(VersionKey.key, 38)

    fun getVersion(): Int = sharedPreferences.getInt(VersionKey.key, 0)

    /**
     * Version 0 keeps only the user id. Versions 1 to 24 drop the cached configuration, 27
     * rewrites the cached strings, and 25, 26 and 28 to 37 only record 38. Version 38 does
     * nothing, and anything above 38 keeps only the user id and writes 38.
     */
    private fun runMigrations(moshi: Moshi) {
        val version = getVersion()

        if (version < 38) {
            if (version == 0) {
                migrateUserId()
            } else if (version <= 24) {
                removeConfiguration()
            } else if (version == 27) {
                migrateCachedData(moshi)
            } else {
                sharedPreferences.edit().also { putCurrentVersion(it) }.apply()
            }
        } else if (version > 38) {
            migrateUserId()
        }
    }

    // Removes the cached configuration
    private fun removeConfiguration() {
        sharedPreferences.edit()
            .remove(ConfigurationKey.key)
            .also { putCurrentVersion(it) }
            .apply()
    }

    /**
     * The user id is read before clear() wipes every key, then written back together with the
     * version; with no stored user id, null is written, which leaves the key absent.
     */
    private fun migrateUserId() {
        val existingUserId = get(UserIdKey.key)
        clear()
        sharedPreferences.edit()
            .putString(UserIdKey.key, existingUserId)
            .also { putCurrentVersion(it) }
            .apply()
    }

    private fun migrateCachedData(moshi: Moshi) {
        fun SharedPreferences.Editor.copyStringPreference(key: String) {
            // Writes the stored value back without its surrounding quotes
            putString(key, sharedPreferences.getString(key, null).stripQuotes())
        }

        // Every change, including the version, goes into this one editor, so the copies, the
        // script removal and the user id take effect together in one apply.
        sharedPreferences.edit().run {
            listOf(
                SessionIdKey,
                LastActivityTimestampKey,
                ConfigurationKey,
                DeviceIdKey
            ).forEach { key -> copyStringPreference(key.key) }

            remove(ScriptKey.key)

            // The user id comes from the stored user id / metric chance pair if there is one, else it is copied as is
            val errorLogger = NoOpErrorLogger()
            val storeFactory = ValueStoreFactory(this@SharedPreferencesRepository, moshi, errorLogger)

            // This reads through the repository before this editor is applied, so it sees the
            // values as they were before the migration.
            val userIdToMetricChance = UserIdToMetricChanceKey.property(storeFactory).get()

            if (userIdToMetricChance == null) {
                copyStringPreference(UserIdKey.key)
            } else {
                putString(UserIdKey.key, userIdToMetricChance.first)
            }
            (this)
        }.also { putCurrentVersion(it) }.apply()
    }

    /**
     * For example, the stored text "abc" with its quotes becomes abc, and a lone quote character
     * becomes empty; null and unquoted text pass through unchanged.
     */
    private fun String?.stripQuotes() =
        if (this != null && startsWith('"') && endsWith('"')) drop(1).dropLast(1) else this
    // endregion

    private class NoOpErrorLogger : ErrorReporter {
        override fun report(message: String, error: Throwable?) {
        }
    }
}
