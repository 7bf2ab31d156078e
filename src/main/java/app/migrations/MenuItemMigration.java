/*
 * Migration step numbered 16 that creates MenuItem unless it is already present. The type has a
 * string id primary key, a required visible boolean, required ranking and icon integers, and a
 * nullable title.
 */
package app.migrations;

import app.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

class MenuItemMigration extends RealmMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        RealmSchema schema = realm.getSchema();

        // Skipping an existing MenuItem type keeps the step from creating it twice.
        if (!schema.contains("MenuItem")) {
            RealmObjectSchema menuitem = schema.create("MenuItem");
            menuitem.addField("id", String.class, FieldAttribute.PRIMARY_KEY);
            menuitem.addField("visible", Boolean.class, FieldAttribute.REQUIRED);
            menuitem.addField("ranking", Integer.class, FieldAttribute.REQUIRED);
            menuitem.addField("title", String.class);
            menuitem.addField("icon", Integer.class, FieldAttribute.REQUIRED);
        }
    }

    MenuItemMigration() {
        super(16);
    }
}
