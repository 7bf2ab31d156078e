/*
 * Migration step numbered 15 that adds an optional string field, adTag, to VideoMetadata.
 */
package app.migrations;

import app.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

class AdTagMigration extends RealmMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        RealmSchema schema = realm.getSchema();
        RealmObjectSchema metadata = schema.get("VideoMetadata");
        // When VideoMetadata is absent the step does nothing rather than fail.
        if (metadata != null) {
            metadata.addField("adTag", String.class);
        }
    }

    AdTagMigration() {
        super(15);
    }
}
