/*
 * Migration step numbered 4 that adds a required integer rank field to Genre. The Genre lookup is
 * not null-checked, so the type must already exist.
 */
package app.migrations;

import app.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmSchema;

class GenreRankMigration extends RealmMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        RealmSchema schema = realm.getSchema();
        schema.get("Genre").addField("rank", Integer.class, FieldAttribute.REQUIRED);
    }

    GenreRankMigration() {
        super(4);
    }
}
