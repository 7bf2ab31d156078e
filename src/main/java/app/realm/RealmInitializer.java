/*
 * Configures the default Realm at startup and recovers when opening it fails with "Permission
 * denied". init builds the configuration from the migration chain, sets it as default and compacts
 * an oversized database file. It then calls handleRealmError, which opens and closes the Realm as
 * a probe. On a permission error the probe hands over to deleteRealmManagementFiles. That method
 * deletes the entries in the management folder and the note file beside the database, then reopens
 * it. Errors without that message text are rethrown from either method.
 */
package app.realm;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.internal.OsRealmConfig;

import java.io.File;

import app.migrations.AppMigrations;
import logging.TimberLogger;

public class RealmInitializer {

    /**
     * Opens the default instance directly; only a failure whose message contains "Permission
     * denied" leads to deleting files and retrying with the same configuration. The finally block
     * closes whichever instance was obtained.
     */
    private static void deleteRealmManagementFiles() {
        TimberLogger.info("deleteRealmManagementFilesIfNeeded");

        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
        } catch (Throwable e) {
            TimberLogger.error(e);

            String message = e.getMessage();

            // TextUtils.isEmpty also covers a null message, so contains() is never called on null.
            if (!TextUtils.isEmpty(message) && message.contains("Permission denied")) {
                TimberLogger.info("Caught permission denied error: %s", message);

                RealmConfiguration configuration = Realm.getDefaultConfiguration();

                if (configuration != null) {
                    File managementFolder = new File(configuration.getPath() + ".management");
                    File noteFile = new File(configuration.getPath() + ".note");

                    // listFiles() returns null when the management folder is absent or not a
                    // directory, in which case only the note file is deleted.
                    File[] files = managementFolder.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // Only direct entries are deleted and the return values are ignored;
                            // the folder itself stays.
                            file.delete();
                        }
                    }

                    noteFile.delete();

                    // The retry uses the same configuration; if it throws again, the error
                    // propagates from this catch block and finally sees realm still null.
                    realm = Realm.getInstance(configuration);
                }
            } else {
                // Rethrowing a caught Throwable compiles because the try block throws no checked
                // exceptions.
                throw e;
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Probes the default configuration by opening and immediately closing an instance; returns
     * quietly when no default configuration has been set.
     */
    private static void handleRealmError() {
        TimberLogger.info("handleRealmError");

        RealmConfiguration configuration = Realm.getDefaultConfiguration();
        if (configuration == null) {
            return;
        }

        try {
            TimberLogger.info(configuration.toString());

            Realm.getInstance(configuration).close();
        } catch (Throwable e) {
            TimberLogger.error(e);

            String message = e.getMessage();

            if (!TextUtils.isEmpty(message) && message.contains("Permission denied")) {
                TimberLogger.info("Caught permission denied error: %s", message);

                // Recovery on permission errors keeps the database file: the same configuration is
                // set as default, and only the management files are removed.
                Realm.setDefaultConfiguration(configuration);

                // deleteRealmManagementFiles reads the default configuration set just above, so
                // these two calls must stay in this order.
                deleteRealmManagementFiles();
            } else {
                throw e;
            }
        }
    }

    /**
     * Must run before other code opens the default Realm, because it installs the default
     * configuration that Realm.getDefaultInstance() relies on.
     */
    public static void init(Context context, boolean debug) {
        // Initialize Realm.
        Realm.init(context.getApplicationContext());

        // Constructing the chain runs its validation, so a gap in the migration versions throws
        // IllegalStateException here, before Realm is configured.
        RealmMigrationChain migrationChain = new AppMigrations();
        RealmMigrationAdapter migrationAdapter = new RealmMigrationAdapter(migrationChain);

        // The schema version comes from the chain, so it matches the last migration's target
        // version as validated by the chain.
        RealmConfiguration.Builder realmConfigurationBuilder = new RealmConfiguration.Builder()
                .allowWritesOnUiThread(true)
                .schemaVersion(migrationChain.getSchemaVersion())
                .migration(migrationAdapter);

        if (debug) {
            // In debug builds a schema mismatch deletes the database instead of running the
            // migration adapter.
            realmConfigurationBuilder.deleteRealmIfMigrationNeeded();
        }

        RealmConfiguration configuration = realmConfigurationBuilder.build();

        Realm.setDefaultConfiguration(configuration);

        // The size check runs only when getDurability() equals OsRealmConfig.Durability.FULL.
        if (configuration.getDurability().equals(OsRealmConfig.Durability.FULL)) {
            String path = configuration.getPath();

            if (TextUtils.isEmpty(path)) {
                TimberLogger.d("Could not locate Realm! What a Terrible Failure.");
                // Returning here also skips handleRealmError, so no probe or permission recovery
                // happens.
                return;
            }

            File file = new File(path);
            if (file.exists() && file.isFile()) {
                long size = file.length();
                TimberLogger.d("Realm db file size in bytes: %s", size);

                // Compact the db file once it grows beyond 128 MB
                if (size > (128 * 1024 * 1024)) {
                    boolean result = Realm.compactRealm(configuration);
                    // The compaction result is only logged to Crashlytics; a false result does not
                    // stop startup.
                    FirebaseCrashlytics.getInstance().log("Compacting realm db file result: " + result);
                }
            }
        }

        // The probe runs last, after any compaction, so it opens the file in its final state.
        handleRealmError();
    }

}
