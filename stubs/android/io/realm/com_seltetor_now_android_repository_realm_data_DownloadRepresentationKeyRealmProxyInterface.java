// Stands in for the accessor interface that Realm's annotation processor generates for the model
// class com.seltetor.now.android.repository.realm.data.DownloadRepresentationKey (no JVM build of Realm is served). The in-memory Realm keeps the model objects
// themselves, so the model implements these accessors directly over its fields.
package io.realm;

public interface com_seltetor_now_android_repository_realm_data_DownloadRepresentationKeyRealmProxyInterface {
    int realmGet$quality();
    int realmGet$profile();
    int realmGet$format();
    long realmGet$timestamp();
    int realmGet$priority();
    void realmSet$quality(int value);
    void realmSet$profile(int value);
    void realmSet$format(int value);
    void realmSet$timestamp(long value);
    void realmSet$priority(int value);
}
