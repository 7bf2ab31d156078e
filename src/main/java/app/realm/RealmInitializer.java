package app.realm;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.internal.OsRealmConfig;
import io.realm.m0_2;
import io.realm.t0_2;

import java.io.File;

import app.migrations.AppMigrations;
import logging.Logger2;

public class RealmInitializer {

    /**
     * Only a "Permission denied" failure is handled. Any other error is rethrown.
     */
    private static void deleteRealmManagementFiles() {
        Logger2.j("deleteRealmManagementFilesIfNeeded");

        m0_2 realm = null;

        try {
            realm = m0_2.u0();
        } catch (Throwable e) {
            Logger2.h(e);

            String message = e.getMessage();

            // The isEmpty check also covers a null message.
            if (!TextUtils.isEmpty(message) && message.contains("Permission denied")) {
                Logger2.j("Caught permission denied error: %s", message);

                t0_2 configuration = m0_2.t0();

                // With no default configuration the error is logged and swallowed, and realm stays
                // null.
                if (configuration != null) {
                    File managementFolder = new File(configuration.k() + ".management");
                    File noteFile = new File(configuration.k() + ".note");

                    // listFiles returns null when the folder is missing or unreadable, so nothing
                    // is deleted then.
                    File[] files = managementFolder.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                        }
                    }

                    noteFile.delete();

                    // This reopen is not caught. A second failure propagates, and a successful
                    // open is still closed in the finally block.
                    realm = m0_2.w0(configuration);
                }
            } else {
                throw e;
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Opens and closes the default configuration once so that open errors surface during init, not
     * at first use.
     */
    private static void handleRealmError() {
        Logger2.j("handleRealmError");

        t0_2 configuration = m0_2.t0();
        if (configuration == null) {
            return;
        }

        try {
            Logger2.j(configuration.toString());

            m0_2.w0(configuration).close();
        } catch (Throwable e) {
            Logger2.h(e);

            String message = e.getMessage();

            if (!TextUtils.isEmpty(message) && message.contains("Permission denied")) {
                Logger2.j("Caught permission denied error: %s", message);

                // Recovery on permission errors goes through these calls on the same configuration
                // before the management files are removed.
                m0_2.l(configuration);
                m0_2.N0(configuration);

                deleteRealmManagementFiles();
            } else {
                throw e;
            }
        }
    }

    /**
     * Order matters: setup with the application context, then the configuration, then the size
     * check, then the open check.
     */
    public static void init(Context context, boolean debug) {
        // Initialize Realm.
        m0_2.A0(context.getApplicationContext());

        RealmMigrationChain migrationChain = new AppMigrations();
        RealmMigrationAdapter migrationAdapter = new RealmMigrationAdapter(migrationChain);

        t0_2.a_2 realmConfigurationBuilder = new t0_2.a_2()
                .a(true)
                .f(migrationChain.getSchemaVersion())
                .e(migrationAdapter);

        if (debug) {
            realmConfigurationBuilder.c();
        }

        t0_2 configuration = realmConfigurationBuilder.b();

        m0_2.N0(configuration);

        // The size check runs only when e() equals OsRealmConfig.c_2.FULL.
        if (configuration.e().equals(OsRealmConfig.c_2.FULL)) {
            String path = configuration.k();

            if (TextUtils.isEmpty(path)) {
                Logger2.d("Could not locate Realm! What a Terrible Failure.");
                return;
            }

            File file = new File(path);
            if (file.exists() && file.isFile()) {
                long size = file.length();
                Logger2.d("Realm db file size in bytes: %s", size);

                // Compact the db file once it grows beyond 128 MB
                if (size > (128 * 1024 * 1024)) {
                    boolean result = m0_2.h(configuration);
                    FirebaseCrashlytics.getInstance().log("Compacting realm db file result: " + result);
                }
            }
        }

        handleRealmError();
    }

}
