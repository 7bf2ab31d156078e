package app.realm;

/**
 * Validation runs in this constructor, before any subclass constructor body. getSchemaVersion and
 * getMigrations must therefore not depend on subclass fields.
 */
public abstract class RealmMigrationChain {

    public RealmMigrationChain() {
        super();
        validateMigrations();
    }

    private void validateMigrations() {
        RealmMigration[] migrations = getMigrations();
        //Assuming the developer is not stupid, thus the first migration is always migrating from version 1..
        if (migrations.length == 0) {
            if (getSchemaVersion() != 1) {
                throw new IllegalStateException("Schema version has to be equal 1 if there are no migrations yet. Bad developer!");
            }
            return;
        } else if (migrations[0].getFromVersion() != 1) {
            throw new IllegalStateException("First migration has to migrate from version 1. Bad developer!");
        }
        //Assuming the last migration migrated to the latest version..
        long lastMigrationVersion = migrations[migrations.length - 1].getToVersion();
        if (getSchemaVersion() != lastMigrationVersion) {
            throw new IllegalStateException("Migrations migrate to version: " + lastMigrationVersion + ", instead of: " + getSchemaVersion() + "! Bad developer!");
        }
        long oldVersion = 1;
        // Migrations must be ordered and gapless: 1 to 2, 2 to 3, 3 to 4. A missing or
        // out-of-order step fails here.
        for (RealmMigration migration : migrations) {
            if (oldVersion != migration.getFromVersion()) {
                throw new IllegalStateException("No migration from version " + oldVersion +
                        " to: " + migration.getFromVersion() + "! Bad developer!");
            }
            //Setting oldVersion to this migration's new version, will be used in next iteration as next migration's
            //from version. If the developer is not stupid, this will always be true :)
            oldVersion = migration.getToVersion();
        }
    }

    public abstract long getSchemaVersion();

    public abstract RealmMigration[] getMigrations();
}
