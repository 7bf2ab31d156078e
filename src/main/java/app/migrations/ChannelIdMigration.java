/*
 * Migration step numbered 12 that adds a nullable channelId string to VideoMetadata. It relies on
 * that type already existing, because the lookup result is used without a null check.
 */
package app.migrations;

import app.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

class ChannelIdMigration extends RealmMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        RealmSchema schema = realm.getSchema();
        RealmObjectSchema metadata = schema.get("VideoMetadata");
        metadata.addField("channelId", String.class);
    }

    ChannelIdMigration() {
        super(12);
    }
}
