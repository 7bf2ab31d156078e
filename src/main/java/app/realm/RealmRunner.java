package app.realm;

import android.content.Context;

import io.realm.m0_2;

/**
 * The Realm instance is closed by try-with-resources even if the callback throws.
 */
public class RealmRunner {

    private final Context context;

    public RealmRunner(Context context) {
        this.context = context;
    }

    public void runInRealm() {
        try (m0_2 realm = m0_2.u0()) {
            realm.s0(RealmRunner::refreshRealm);
        }
    }

    private static void refreshRealm(m0_2 realm) {
        realm.k();
    }
}
