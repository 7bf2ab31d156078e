// Stands in for the accessor interface that Realm's annotation processor generates for the model
// class app.content.Download (no JVM build of Realm is served). The in-memory Realm keeps the model objects
// themselves, so the model implements these accessors directly over its fields.
package io.realm;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

public interface app_content_DownloadRealmProxyInterface {
    VideoMetadata realmGet$metadata();
    String realmGet$title();
    long realmGet$completeExpirySeconds();
    long realmGet$downloadSize();
    void realmSet$downloadSize(long value);
    int realmGet$downloadState();
    String realmGet$downloadServerId();
    void realmSet$downloadServerId(String value);
    int realmGet$failReason();
    void realmSet$failReason(int value);
    void realmSet$downloadState(int value);
    String realmGet$downloadUrl();
    void realmSet$downloadUrl(String value);
    void realmSet$licenseState(int value);
    int realmGet$serverDownloadState();
    void realmSet$serverDownloadState(int value);
    float realmGet$downloadProgress();
    void realmSet$downloadProgress(float value);
    long realmGet$playedExpirySeconds();
    void realmSet$playedExpirySeconds(long value);
    void realmSet$completeExpirySeconds(long value);
    byte[] realmGet$licenseBytes();
    void realmSet$licenseBytes(byte[] value);
    String realmGet$licenseErrorMessage();
    void realmSet$licenseErrorMessage(String value);
    Long realmGet$datePlayed();
    void realmSet$datePlayed(Long value);
    int realmGet$licenseState();
    long realmGet$dateExpiry();
    void realmSet$dateExpiry(long value);
    String realmGet$username();
    void realmSet$username(String value);
    String realmGet$userId();
    void realmSet$userId(String value);
    RealmList realmGet$downloadKeys();
    void realmSet$downloadKeys(RealmList value);
    void realmSet$title(String value);
    void realmSet$metadata(VideoMetadata value);
}
