/*
 * Migration step numbered 17 that creates FreshChatRestoreID unless it already exists. The type is
 * keyed by userName and holds a nullable restoreId string.
 */
package app.migrations;

import app.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

class FreshChatRestoreMigration extends RealmMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        RealmSchema schema = realm.getSchema();

        if (!schema.contains("FreshChatRestoreID")) {
            RealmObjectSchema freshChatRestoreID = schema.create("FreshChatRestoreID");
            // As the primary key, userName allows at most one restoreId per user name.
            freshChatRestoreID.addField("userName", String.class, FieldAttribute.PRIMARY_KEY);
            freshChatRestoreID.addField("restoreId", String.class);
        }
    }

    FreshChatRestoreMigration() {
        super(17);
    }
}
