/*
 * Realm schema step, built with the value 9 for the base SchemaMigration, that removes the
 * EditorialGroup, EditorialItem and EditorialImage classes from the schema without copying their
 * data anywhere first.
 */
package app.migrations;

import app.realm.SchemaMigration;

import io.realm.DynamicRealm;
import io.realm.RealmSchema;

class EditorialSchemaMigration extends SchemaMigration{
    @Override
    protected void migrateSchema(DynamicRealm realm) {

        final RealmSchema schema = realm.getSchema();

        schema.remove("EditorialGroup");
        schema.remove("EditorialItem");
        schema.remove("EditorialImage");
    }

    EditorialSchemaMigration() {
        super(9L);
    }
}
