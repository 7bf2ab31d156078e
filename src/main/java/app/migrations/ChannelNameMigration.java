/*
 * Migration step numbered 19 that adds a nullable channelName string field to VideoMetadata.
 */
package app.migrations;

import app.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class ChannelNameMigration extends RealmMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        RealmSchema schema = realm.getSchema();

        RealmObjectSchema metadata = schema.get("VideoMetadata");
        // When VideoMetadata is missing, the step adds nothing instead of failing.
        if (metadata != null) {
            metadata.addField("channelName", String.class);
        }
    }

    ChannelNameMigration() {
        super(19);
    }
}
