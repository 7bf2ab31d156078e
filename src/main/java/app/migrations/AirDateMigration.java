/*
 * Migration step numbered 14 that adds three nullable string fields to VideoMetadata: airDate,
 * expiryDate and ageRestriction.
 */
package app.migrations;

import app.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

class AirDateMigration extends RealmMigration {

    AirDateMigration() {
        super(14);
    }

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        RealmSchema schema = realm.getSchema();
        RealmObjectSchema metadata = schema.get("VideoMetadata");
        // The schema lookup is not null-checked, so VideoMetadata must already exist here.
        metadata.addField("airDate", String.class);
        metadata.addField("expiryDate", String.class);
        metadata.addField("ageRestriction", String.class);
    }
}
