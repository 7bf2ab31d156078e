/*
 * Declares the target Realm schema version, 22, and builds the list of migration steps given to
 * the chain.
 */
package app.migrations;

import app.realm.RealmMigration;
import app.realm.RealmMigrationChain;

public class AppMigrations extends RealmMigrationChain {
    /**
     * Built on first request and then reused, so repeated calls return the same array.
     */
    private RealmMigration[] migrations;

    @Override
    public long getSchemaVersion() {
        return 22;
    }

    @Override
    public RealmMigration[] getMigrations() {
        if (null == migrations) {
            // Order matters: steps such as ChannelIdMigration (12) and AdTagMigration (15) add
            // fields to VideoMetadata, which VideoMetadataMigration (10) creates earlier in this
            // array. The shown numbers rise from StreamUrlAltMigration (1) to ChannelNameMigration
            // (19).
            migrations = new RealmMigration[]{
                    new StreamUrlAltMigration(),
                    new EditorialMigration(),
                    new BookmarkMigration(),
                    new GenreRankMigration(),
                    new EditorialItemMigration(),
                    new GenreChannelsMigration(),
                    new GenreChannelMigration(),
                    new SectionSchemaMigration(),
                    new EditorialSchemaMigration(),
                    new VideoMetadataMigration(),
                    new NoOpMigration(),
                    new ChannelIdMigration(),
                    new CategoryNamesMigration(),
                    new AirDateMigration(),
                    new AdTagMigration(),
                    new MenuItemMigration(),
                    new FreshChatRestoreMigration(),
                    new ReminderMigration(),
                    new ChannelNameMigration(),
                    new ListingMigration(),
                    new EndCreditsTimeStampMigration()
                                };
        }
        return migrations;
    }
}
