/*
 * Migration step numbered 3 that creates the BookMark type. videoId is its string primary key,
 * genref and profileNumber are nullable strings, and timeInSeconds and timestamp are required
 * longs.
 */
package app.migrations;

import app.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

class BookmarkMigration extends RealmMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        final String BOOK_MARK = "BookMark";

        RealmSchema schema = realm.getSchema();

        // A schema that already has BookMark is left unchanged, so the step does not try to create
        // the type twice.
        if (!schema.contains(BOOK_MARK)) {
            RealmObjectSchema bookmarkSchema = schema.create(BOOK_MARK);
            bookmarkSchema.addField("genref", String.class);
            bookmarkSchema.addField("profileNumber", String.class);
            bookmarkSchema.addField("timeInSeconds", Long.class, FieldAttribute.REQUIRED);
            bookmarkSchema.addField("videoId", String.class, FieldAttribute.PRIMARY_KEY);
            bookmarkSchema.addField("timestamp", Long.class, FieldAttribute.REQUIRED);
        }
    }

    BookmarkMigration() {
        super(3);
    }
}
