/*
 * Migration step numbered 13 that adds nullable string fields categoryNames and subcategoryNames
 * to VideoMetadata.
 */
package app.migrations;

import app.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

class CategoryNamesMigration extends RealmMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        RealmSchema schema = realm.getSchema();
        // Not null-checked, so VideoMetadata must already exist here.
        RealmObjectSchema metadata = schema.get("VideoMetadata");
        metadata.addField("categoryNames", String.class);
        metadata.addField("subcategoryNames", String.class);
    }

    CategoryNamesMigration() {
        super(13);
    }
}
