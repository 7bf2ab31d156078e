/*
 * Migration step numbered 5 that adds nullable channelNumber and channelLogo strings to
 * EditorialItem, the type the step numbered 2 creates.
 */
package app.migrations;

import app.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

class EditorialItemMigration extends RealmMigration {

    private static final String EDITORIAL_ITEM = "EditorialItem";

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        RealmSchema schema = realm.getSchema();
        // The lookup is not null-checked, so EditorialItem must exist before this runs.
        RealmObjectSchema editorialItemSchema = schema.get(EDITORIAL_ITEM);
        editorialItemSchema.addField("channelNumber", String.class);
        editorialItemSchema.addField("channelLogo", String.class);
    }

    EditorialItemMigration() {
        super(5);
    }
}
