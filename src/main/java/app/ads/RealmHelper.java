package app.ads;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

/**
 * Tells whether the default Realm can be opened as it is or needs a migration first.
 */
public class RealmHelper {

    public static boolean needsMigration() {
        RealmConfiguration configuration = Realm.getDefaultConfiguration();
        if (configuration == null) {
            return false;
        }
        try {
            Realm.getInstance(configuration).close();
            return false;
        } catch (RealmMigrationNeededException e) {
            return true;
        }
    }
}
