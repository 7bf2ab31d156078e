// Stands in for the accessor interface that Realm's annotation processor generates for the model
// class com.seltetor.now.android.presentation.video.exo.VideoMetadata (no JVM build of Realm is served).
// The in-memory Realm keeps the model objects themselves, so the model implements these accessors
// directly over its fields.
package io.realm;

/**
 * Declares realmGet$ and realmSet$ accessors for the VideoMetadata model, and any concrete class
 * that implements it must define each of them.
 */
public interface com_seltetor_now_android_presentation_video_exo_VideoMetadataRealmProxyInterface {
    void realmSet$resumePosition(long value);
    long realmGet$resumePosition();
    void realmSet$channelName(String value);
    String realmGet$channelName();
    long realmGet$duration();
    void realmSet$duration(long value);
    String realmGet$description();
    void realmSet$id(String value);
    String realmGet$playbackId();
    void realmSet$playbackId(String value);
    long realmGet$episodeNumber();
    void realmSet$episodeNumber(long value);
    String realmGet$ageRating();
    void realmSet$ageRating(String value);
    String realmGet$genRefId();
    void realmSet$genRefId(String value);
    void realmSet$subtitle(String value);
    void realmSet$groupTitle(String value);
    String realmGet$subtitle();
    String realmGet$groupTitle();
    String realmGet$heroImageUrl();
    void realmSet$heroImageUrl(String value);
    String realmGet$category();
    void realmSet$category(String value);
    String realmGet$section();
    void realmSet$section(String value);
    String realmGet$adTag();
    void realmSet$adTag(String value);
    void realmSet$seasonNumber(long value);
    String realmGet$manItemId();
    String realmGet$cardImageUrl();
    String realmGet$videoUrl();
    void realmSet$videoUrl(String value);
    String realmGet$studio();
    boolean realmGet$live();
    boolean realmGet$downloaded();
    String realmGet$title();
    void realmSet$title(String value);
    void realmSet$bgImageUrl(String value);
    void realmSet$cardImageUrl(String value);
    void realmSet$studio(String value);
    String realmGet$audioLanguage();
    String realmGet$rating();
    void realmSet$rating(String value);
    void realmSet$description(String value);
    String realmGet$id();
    String realmGet$seriesTitle();
    void realmSet$seriesTitle(String value);
    String realmGet$bgImageUrl();
    void realmSet$audioLanguage(String value);
    String realmGet$seriesId();
    void realmSet$seriesId(String value);
    long realmGet$seasonNumber();
    void realmSet$live(boolean value);
    void realmSet$downloaded(boolean value);
    long realmGet$timestamp();
    void realmSet$timestamp(long value);
    void realmSet$manItemId(String value);}
