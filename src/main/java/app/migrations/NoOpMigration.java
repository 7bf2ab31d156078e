/*
 * Migration step numbered 11 that leaves the schema unchanged while still holding that number in
 * the sequence.
 */
package app.migrations;

import app.realm.RealmMigration;
import io.realm.DynamicRealm;

class NoOpMigration extends RealmMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {
//        Do nothing
    }

    NoOpMigration() {
        super(11);
    }
}
