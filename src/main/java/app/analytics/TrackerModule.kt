/*
 * Builds the JSON serializer, a Room database per API key and the SDK configuration store.
 * createConfigStore takes a Moshi instance, which createMoshi can supply. It backs the
 * configuration store with a shared-preferences repository.
 */
package app.analytics

import android.content.Context
import androidx.room.Room
import app.errorreporting.ErrorReporter
import app.core2.SharedPreferencesRepository
import app.core2.ConfigRepository
import app.core2.ValueStoreFactory
import com.welredor.android.common.moshi.DateAdapter
import com.welredor.android.common.moshi.PlatformAdapter
import com.welredor.android.common.room.WelredorDb
import com.welredor.android.config.api.model.SdkConfiguration
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import rennenix.AnyJsonAdapterFactory
import rennenix.EitherJsonAdapterFactory
import rennenix.OptionJsonAdapterFactory
import rennenix.PairJsonAdapterFactory

internal object TrackerModule {
    /**
     * Moshi tries adapters in registration order. The Option, Either, Pair and Any factories and
     * the Date and Platform adapters therefore take precedence, and addLast keeps the
     * reflection-based Kotlin factory as the final fallback.
     */
    private fun buildMoshi(): Moshi =
        Moshi.Builder().run {
            add(OptionJsonAdapterFactory)
            add(EitherJsonAdapterFactory)
            add(PairJsonAdapterFactory)
            add(AnyJsonAdapterFactory)

            add(
                DateAdapter
            )
            add(PlatformAdapter)
            addLast(KotlinJsonAdapterFactory())
            build()
        }

    fun createMoshi() = buildMoshi()

    private const val CONFIG_STORE_NAME = "configs"

    private fun buildDatabase(
        application: Context,
        apiKey: String
    ): WelredorDb {

        // The file is named after the API key, so key abc gives abc.db and each key gets separate
        // storage. Upgrading from version 1 wipes the data, versions 2 to 3 and 3 to 4 migrate in
        // place, and any downgrade also wipes the data.
        return Room
            .databaseBuilder(
                application,
                WelredorDb::class.java,
                "$apiKey.db"
            )
            .fallbackToDestructiveMigrationFrom(1)
            .addMigrations(WelredorDb.migration2To3(), WelredorDb.migration3To4())
            .fallbackToDestructiveMigrationOnDowngrade()
            .build()
    }

    fun createDatabase(context: Context, apiKey: String): WelredorDb = buildDatabase(context, apiKey)

    private fun buildConfigStore(
        application: Context,
        moshi: Moshi,
        errorReporter: ErrorReporter
    ): ConfigRepository<SdkConfiguration> {
        // Stored under the CONFIG_STORE_NAME preferences file; forType narrows the factory to a
        // repository of SdkConfiguration values.
        val preferenceStore =  SharedPreferencesRepository(CONFIG_STORE_NAME, application, moshi)

        return ValueStoreFactory(preferenceStore, moshi, errorReporter)
            .forType(SdkConfiguration::class.java)
    }

    fun createConfigStore(application: Context, moshi: Moshi, errorReporter: ErrorReporter): ConfigRepository<SdkConfiguration> = buildConfigStore(
        application,
        moshi,
        errorReporter
    )
}
