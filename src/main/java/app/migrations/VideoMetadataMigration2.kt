package app.migrations

import app.realm.RealmMigration
import io.realm.n_2

/**
 * Schema version 21, one above ListingMigration's 20.
 */
class VideoMetadataMigration2 : RealmMigration(21L) {
    override fun migrateSchema(realmSchema: n_2?) {
        val schema = realmSchema!!.s()
        val videoMetadataTable = schema.f("VideoMetadata")
        // Skipped when no VideoMetadata table is returned.
        if (null != videoMetadataTable) {
            videoMetadataTable.a("endCreditsTimeStamp", Long::class.javaPrimitiveType!!)
        }
    }
}
