/*
 * Realm schema migration, built with 21L, that adds a primitive long endCreditsTimeStamp field to
 * VideoMetadata and skips this if that class is absent.
 */
package app.migrations

import app.realm.RealmMigration
import io.realm.DynamicRealm

class EndCreditsTimeStampMigration : RealmMigration(21L) {
    override fun migrateSchema(realmSchema: DynamicRealm?) {
        val schema = realmSchema!!.getSchema()
        val videoMetadataTable = schema.get("VideoMetadata")
        if (null != videoMetadataTable) {
            videoMetadataTable.addField("endCreditsTimeStamp", Long::class.javaPrimitiveType!!)
        }
    }
}
