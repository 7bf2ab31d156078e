/*
 * Migration step numbered 2 that creates three linked types. EditorialImage has five nullable
 * strings: medium, large, small, xlarge and thumb. EditorialItem links to one image and has string
 * fields. EditorialGroup has required rank and refreshTime, a name, a type and a list of items.
 */
package app.migrations;

import app.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

class EditorialMigration extends RealmMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {

        RealmSchema schema = realm.getSchema();

        // Only EditorialGroup is checked; when it exists, none of the three types is touched.
        if (!schema.contains("EditorialGroup")) {
            final String EDITORIAL_IMAGE = "EditorialImage";
            final String EDITORIAL_GROUP = "EditorialGroup";
            final String EDITORIAL_ITEM = "EditorialItem";

            // Types are created in reference order: EditorialItem needs EditorialImage to exist
            // for its link, and EditorialGroup needs EditorialItem for its list.
            RealmObjectSchema editorialImageSchema = schema.create(EDITORIAL_IMAGE);
            editorialImageSchema.addField("medium", String.class);
            editorialImageSchema.addField("large", String.class);
            editorialImageSchema.addField("small", String.class);
            editorialImageSchema.addField("xlarge", String.class);
            editorialImageSchema.addField("thumb", String.class);

            RealmObjectSchema editorialItemSchema = schema.create(EDITORIAL_ITEM);
            // A single link to one EditorialImage object, which may be null.
            editorialItemSchema.addRealmObjectField("image", editorialImageSchema);
            editorialItemSchema.addField("itemType", String.class);
            editorialItemSchema.addField("id", String.class);
            editorialItemSchema.addField("title", String.class);
            editorialItemSchema.addField("channelId", String.class);

            RealmObjectSchema editorialGroupSchema = schema.create(EDITORIAL_GROUP);
            editorialGroupSchema.addField("rank", Integer.class, FieldAttribute.REQUIRED);
            editorialGroupSchema.addField("refreshTime", Long.class, FieldAttribute.REQUIRED);
            editorialGroupSchema.addField("name", String.class);
            editorialGroupSchema.addField("editorialType", String.class);
            // An ordered list of EditorialItem objects owned by the group.
            editorialGroupSchema.addRealmListField("items", editorialItemSchema);
        }
    }

    EditorialMigration() {
        super(2);
    }
}
