/*
 * Base class for one schema step from a fixed version to the next: migrate logs the step to
 * Crashlytics, runs the subclass's migrateSchema, and returns version + 1, so a step built with 3
 * moves the schema from 3 to 4.
 */
package app.realm;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.DynamicRealm;

public abstract class RealmMigration {

    private final long version;

    public RealmMigration(long version) {
        super();
        this.version = version;
    }

    public long migrate(DynamicRealm realm) {
        FirebaseCrashlytics.getInstance().log("Migrating from: " + getFromVersion() + ", to: " + getToVersion());
        migrateSchema(realm);
        return getToVersion();
    }

    protected abstract void migrateSchema(DynamicRealm realm);

    public long getFromVersion() {
        return version;
    }

    public long getToVersion() {
        return version + 1;
    }
}
