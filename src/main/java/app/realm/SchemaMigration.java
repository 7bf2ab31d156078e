package app.realm;

/**
 * A migration step that changes the classes of the schema, moving it from version to version + 1
 * like every RealmMigration.
 */
public abstract class SchemaMigration extends RealmMigration {

    public SchemaMigration(long version) {
        super(version);
    }
}
