/*
 * Migration step numbered 18 that creates the Reminder type and fills it from a legacy SQLite
 * database. Each legacy row is read into a Reminder and copied into a Realm object keyed by event
 * id, with times converted to epoch milliseconds, minutes and seconds. An alarm is then scheduled
 * for each reminder. If Reminder already exists, nothing is copied or scheduled, which avoids
 * duplicate objects and alarms.
 */
package app.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltetor.now.android.pojos.Reminder;

import app.ads.ReminderScheduler;
import app.injection.ServiceLocator;
import app.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

public class ReminderMigration extends RealmMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        RealmSchema schema = realm.getSchema();

        // The context is needed only to schedule alarms for the copied reminders.
        Context context = ServiceLocator.getContainer().getContext();
        if (schema.contains("Reminder")) {
            return;
        }

        RealmObjectSchema reminderTable = schema.create("Reminder");
        // eventId is the primary key that createObject fills for each copied row.
        reminderTable.addField("eventId", String.class, FieldAttribute.PRIMARY_KEY);
        reminderTable.addField("eventTitle", String.class);
        reminderTable.addField("channelTag", String.class);
        reminderTable.addField("channelName", String.class);
        reminderTable.addField("eventStartTime", Long.class, FieldAttribute.REQUIRED);
        reminderTable.addField("reminderBeforeTimeInMinutes", Long.class, FieldAttribute.REQUIRED);
        reminderTable.addField("reminderDurationInSeconds", Long.class, FieldAttribute.REQUIRED);
        reminderTable.addField("longSynopsis", String.class);
        reminderTable.addField("eventImageThumb", String.class);

        // Copy reminders from the legacy SQLite database and reschedule them
        List<Reminder> oldReminders = readRemindersFromLegacyDb();
        for (Reminder oldReminder : oldReminders) {
            Timber.d("Migrating: %s", oldReminder.getEventId());
            // createObject sets the primary key from the event id, so two legacy rows with the
            // same event_id cannot both be stored.
            DynamicRealmObject realmObject = realm.createObject("Reminder", oldReminder.getEventId());

            realmObject.set("eventTitle", oldReminder.getEventTitle());
            realmObject.set("channelTag", oldReminder.getChannelTag());
            realmObject.set("channelName", oldReminder.getChannelName());
            // readDateColumn built this value from stored epoch milliseconds, so converting back
            // gives the same number; a starts_at of 1000 is stored as 1000.
            realmObject.set("eventStartTime", oldReminder.getEventStartTime().toInstant().toEpochMilli());
            // A reminder_before_time of 15 becomes a 15-minute Duration and is stored as 15.
            realmObject.set("reminderBeforeTimeInMinutes", oldReminder.getReminderBeforeTime().toMinutes());
            realmObject.set("reminderDurationInSeconds", oldReminder.getReminderDuration().getSeconds());
            // The legacy reader never sets longSynopsis or eventImageThumb, so these hold whatever
            // a new Reminder starts with.
            realmObject.set("longSynopsis", oldReminder.getLongSynopsis());
            realmObject.set("eventImageThumb", oldReminder.getEventImageThumb());
            // Alarms are scheduled during the migration itself, once for each copied row.
            ReminderScheduler.scheduleAlarm(oldReminder, context);
        }
        Timber.d("Migration complete");
    }

    ReminderMigration() {
        super(18);
    }

    private List<Reminder> readRemindersFromLegacyDb() {
        // Rows already read are kept when a later row fails, because the catch below only logs and
        // still returns the list.
        List<Reminder> reminders = new ArrayList<>();

        // Looks up the legacy file by its name in the app's database directory.
        String path = ServiceLocator.getContainer().getContext().getDatabasePath("dstv.db").getPath();

        // Opened read-only, so the legacy file is never changed; try-with-resources closes it on
        // every path, including failure.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)) {
            if (hasRemindersTable(db)) {
                try (Cursor cursor = db.rawQuery("select * from reminder", null)) {
                    while (cursor.moveToNext()) {
                        Reminder reminder = new Reminder();
                        reminder.setEventId(readStringColumn(cursor, "event_id"));
                        reminder.setChannelTag(readStringColumn(cursor, "channel_tag"));
                        reminder.setChannelName(readStringColumn(cursor, "channel"));
                        reminder.setEventTitle(readStringColumn(cursor, "event_title"));
                        // A missing starts_at column makes requireNonNull throw, which ends the
                        // read with the rows gathered so far.
                        reminder.setEventStartTime(Objects.requireNonNull(readDateColumn(cursor, "starts_at")));
                        // Missing duration columns read as 0, which gives zero-length durations.
                        reminder.setReminderBeforeTime(Duration.ofMinutes(readIntColumn(cursor, "reminder_before_time")));
                        reminder.setReminderDuration(Duration.ofSeconds(readIntColumn(cursor, "reminder_event_duration")));
                        reminders.add(reminder);
                    }
                }
            }
        } catch (Exception e) {
            Timber.w(e, "Sqlite DB does not exists");
        }

        Timber.d("Reminders to migrate: %s", reminders.size());
        return reminders;
    }

    /**
     * Counts entries in sqlite_master that are tables named reminder. The result is false for a
     * null or closed database and for an empty result, and the cursor is closed on both paths.
     */
    private boolean hasRemindersTable(SQLiteDatabase database) {
        boolean exists = false;
        if (database != null && database.isOpen()) {
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", "reminder"});
            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            int count = cursor.getInt(0);
            cursor.close();
            exists = count > 0;
        }
        return exists;
    }

    private static String readStringColumn(Cursor c, String columnName) {
        // getColumnIndex returns -1 for an absent column, which yields null here instead of an
        // error.
        int index = c.getColumnIndex(columnName);
        if (index != -1) {
            return c.getString(index);
        }
        return null;
    }

    /**
     * Treats the column as epoch milliseconds and places it in the device's default time zone; an
     * absent column gives null.
     */
    private static ZonedDateTime readDateColumn(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        if (index != -1) {
            Instant starTimeInstant = Instant.ofEpochMilli(c.getLong(index));
            return ZonedDateTime.ofInstant(starTimeInstant, ZoneId.systemDefault());
        }
        return null;
    }

    /**
     * An absent column yields 0 rather than an error.
     */
    private static int readIntColumn(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        if (index != -1) {
            return c.getInt(index);
        }
        return 0;
    }
}
