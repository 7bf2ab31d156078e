/*
 * Migration step numbered 6 that gives Genre a list field, channels, holding Channel objects.
 */
package app.migrations;

import app.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

class GenreChannelsMigration extends RealmMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        RealmSchema schema = realm.getSchema();
        RealmObjectSchema genreSchema = schema.get("Genre");
        // Neither lookup is null-checked, so both Genre and Channel must already exist.
        genreSchema.addRealmListField("channels", schema.get("Channel"));
    }

    GenreChannelsMigration() {
        super(6);
    }
}
