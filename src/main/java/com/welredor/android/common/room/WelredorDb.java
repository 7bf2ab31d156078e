/*
 * Room database of the SDK with seven entity classes at schema version 4, using Converters for its
 * column types and exporting no schema. The abstract methods return the DAOs that Room generates.
 * migration2To3 and migration3To4 each add one table, so a database at version 2 or 3 can be
 * opened at version 4 when both are passed to the builder.
 */
package com.welredor.android.common.room;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.dao.EventDao;
import app.events.EventEntity;
import app.thirdparty.db.SoltaVanDao;
import dao.MetricsStore;
import dw.ErrorDao;
import entity.AliasEntity;
import identity.IdentityDao;
import soltavan.SoltaVanUsageEntity;

/**
 * The SDK's database: events, aliases, errors of both error APIs and third-party data usages.
 */
@Database(
        entities = {
                EventEntity.class,
                AliasEntity.class,
                analytics.error.ErrorEntity.class,
                errorlog.ErrorEntity.class,
                SoltaVanUsageEntity.class,
                entity.Session.class,
                entity.Event.class
        },
        version = 4,
        exportSchema = false
)
@TypeConverters(Converters.class)
public abstract class WelredorDb extends RoomDatabase {

    public abstract EventDao eventDao();

    public abstract IdentityDao aliasDao();

    // dw.ErrorDao and errorstore.ErrorDao are distinct types; the second is written with its
    // package because the import already uses the simple name.
    public abstract ErrorDao errorDao();

    public abstract errorstore.ErrorDao errorsDao();

    public abstract SoltaVanDao tpdUsageDao();

    public abstract MetricsStore metricDao();

    /**
     * Version 3 stores the third-party data usages.
     */
    public static Migration migration2To3() {
        // IF NOT EXISTS makes this a no-op when the table is already there. The columns and their
        // NOT NULL flags must match the entity mapped to tpd_usages, or Room's schema check after
        // migrating fails.
        return new Migration(2, 3) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `tpd_usages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `tpd_segments` TEXT NOT NULL)");
            }
        };
    }

    /**
     * Version 4 stores the errors of the newer errors API.
     */
    public static Migration migration3To4() {
        // The same rule holds for error_logs: columns, types and nullability must match its entity
        // exactly.
        return new Migration(3, 4) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `error_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `platform` TEXT NOT NULL, `sdk_version` TEXT NOT NULL, `ql_runtime_version` TEXT, `welredor_javascript_version` TEXT, `time_stamp` INTEGER NOT NULL, `user_id` TEXT, `error_message` TEXT, `stack_trace` TEXT, `addition_details` TEXT, `device` TEXT, `is_published` INTEGER NOT NULL, `host_app_name` TEXT, `host_app_version` TEXT)");
            }
        };
    }
}
