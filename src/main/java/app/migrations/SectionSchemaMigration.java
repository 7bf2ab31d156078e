/*
 * Creates the Subsection class and then the Section class, whose subSections field is an ordered
 * list of Subsection links, unless Section already exists. Subsection has to be created first
 * because Section's list field is built from its schema.
 */
package app.migrations;

import app.realm.SchemaMigration;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

class SectionSchemaMigration extends SchemaMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        final RealmSchema schema = realm.getSchema();
        // An existing Section makes the whole step a no-op, so neither class is created a second
        // time.
        if(schema.contains("Section")) {
            return;
        }
        RealmObjectSchema subsection = schema.create("Subsection");
        subsection.addField("id", String.class, FieldAttribute.PRIMARY_KEY);
        // An Integer field marked REQUIRED cannot hold null, so every row must carry a rank.
        subsection.addField("rank", Integer.class, FieldAttribute.REQUIRED);
        subsection.addField("name", String.class);
        subsection.addField("permalink", String.class);

        RealmObjectSchema section = schema.create("Section");
        section.addField("id", String.class, FieldAttribute.PRIMARY_KEY);
        section.addField("rank", Integer.class, FieldAttribute.REQUIRED);
        section.addField("name", String.class);
        section.addRealmListField("subSections", subsection);
        section.addField("viewType", String.class);
        section.addField("endPoint", String.class);
        section.addField("permalink", String.class);
    }

    SectionSchemaMigration() {
        super(8L);
    }
}
