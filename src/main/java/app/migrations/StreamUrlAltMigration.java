/*
 * Migration step numbered 1 that adds a nullable streamUrlAlt string to Channel, which must
 * already exist because the lookup is not null-checked.
 */
package app.migrations;

import app.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

class StreamUrlAltMigration extends RealmMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        RealmSchema schema = realm.getSchema();

        RealmObjectSchema channelSchema = schema.get("Channel");
        channelSchema.addField("streamUrlAlt", String.class);
    }

    StreamUrlAltMigration() {
        super(1);
    }
}
