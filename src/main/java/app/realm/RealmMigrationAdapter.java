/*
 * Bridges a RealmMigrationChain to Realm's migration callback, running steps in array order and
 * failing unless they end at the target version.
 */
package app.realm;

import io.realm.DynamicRealm;

import logging.TimberLogger;

public class RealmMigrationAdapter implements io.realm.RealmMigration {

    private final RealmMigrationChain migrationChain;

    public RealmMigrationAdapter(RealmMigrationChain migrationChain) {
        super();
        this.migrationChain = migrationChain;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        long migratedVersion = oldVersion;
        // A single pass matches each step by its from-version: with old version 2 and steps 1→2,
        // 2→3, 3→4, the first is skipped and the other two run, giving 4.
        for (RealmMigration migration : migrationChain.getMigrations()) {
            if (migratedVersion == migration.getFromVersion()) {
                migratedVersion = migration.migrate(realm);
            }
        }
        // Ending at any other version, for example 3 when 4 is expected, throws.
        if (newVersion != migratedVersion) {
            throw new IllegalStateException("Realm migration failed.");
        }
        TimberLogger.info("Realm migrated from %s to %s", oldVersion, newVersion);
    }

}
