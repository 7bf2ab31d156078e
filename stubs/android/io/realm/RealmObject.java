// Stands in for Realm Java's io.realm.RealmObject (no JVM build of Realm is served). A managed
// object is the model object itself, kept in an in-memory RealmStore table.
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient RealmStore store;

    public final void deleteFromRealm() {
        if (this instanceof DynamicRealmObject) {
            ((DynamicRealmObject) this).deleteFromRealmDynamic();
            return;
        }
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.remove(this);
    }

    public final boolean isManaged() {
        return store != null || this instanceof DynamicRealmObject;
    }

    public final boolean isValid() {
        return store == null || store.contains(this);
    }

    public final boolean isLoaded() {
        return true;
    }

    public static void deleteFromRealm(RealmModel object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).deleteFromRealm();
        }
    }

    public static boolean isManaged(RealmModel object) {
        return object instanceof RealmObject && ((RealmObject) object).isManaged();
    }

    public static boolean isValid(RealmModel object) {
        return !(object instanceof RealmObject) || ((RealmObject) object).isValid();
    }
}
