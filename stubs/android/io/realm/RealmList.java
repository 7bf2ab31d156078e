// Stands in for Realm Java's io.realm.RealmList (no JVM build of Realm is served): a list whose
// managed form belongs to an in-memory RealmStore.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {

    transient RealmStore store;

    public RealmList() {
        super();
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }

    public boolean isManaged() {
        return store != null;
    }

    public boolean isValid() {
        return true;
    }

    /**
     * Deletes the listed objects from the Realm and empties the list.
     */
    public boolean deleteAllFromRealm() {
        if (isEmpty()) {
            return false;
        }
        for (E item : new ArrayList<>(this)) {
            if (item instanceof RealmObject && ((RealmObject) item).isManaged()) {
                ((RealmObject) item).deleteFromRealm();
            } else if (item instanceof DynamicRealmObject) {
                ((DynamicRealmObject) item).deleteFromRealm();
            }
        }
        clear();
        return true;
    }
}
