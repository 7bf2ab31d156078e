/*
 * Opens the default Realm, refreshes it inside a transaction, and closes it via try-with-resources
 * even if the transaction throws.
 */
package app.realm;

import android.content.Context;

import io.realm.Realm;

public class RealmRunner {

    private final Context context;

    public RealmRunner(Context context) {
        this.context = context;
    }

    public void runInRealm() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(RealmRunner::refreshRealm);
        }
    }

    private static void refreshRealm(Realm realm) {
        realm.refresh();
    }
}
