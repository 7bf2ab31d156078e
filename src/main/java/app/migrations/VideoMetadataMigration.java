/*
 * Migration step numbered 10 that creates three types. VideoMetadata is keyed by id and holds
 * descriptive strings plus required numbers and flags. DownloadRepresentationKey holds required
 * index, type and bitrate values. Download is keyed by downloadServerId and tracks state, size,
 * expiry and progress. Download links to one VideoMetadata and a list of representation keys, so
 * both are created first. Unlike several other steps, there is no existence check.
 */
package app.migrations;

import app.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

class VideoMetadataMigration extends RealmMigration {

    @Override
    protected void migrateSchema(DynamicRealm realm) {
        RealmSchema schema = realm.getSchema();

        // No contains check is made, so none of the three types may exist when this runs.
        RealmObjectSchema videoMetadata = schema.create("VideoMetadata");
        // Later steps add channelId, categoryNames, subcategoryNames, airDate, expiryDate,
        // ageRestriction, adTag and channelName to this type.
        videoMetadata.addField("id", String.class, FieldAttribute.PRIMARY_KEY);
        videoMetadata.addField("manItemId", String.class);
        videoMetadata.addField("genRefId", String.class);
        videoMetadata.addField("category", String.class);
        videoMetadata.addField("title", String.class);
        videoMetadata.addField("description", String.class);
        videoMetadata.addField("bgImageUrl", String.class);
        videoMetadata.addField("cardImageUrl", String.class);
        videoMetadata.addField("videoUrl", String.class);
        videoMetadata.addField("studio", String.class);
        videoMetadata.addField("section", String.class);
        videoMetadata.addField("seriesTitle", String.class);
        videoMetadata.addField("seriesId", String.class);
        // Required numeric and boolean fields cannot hold null, while the string fields above can.
        videoMetadata.addField("seasonNumber", Long.class, FieldAttribute.REQUIRED);
        videoMetadata.addField("episodeNumber", Long.class, FieldAttribute.REQUIRED);
        videoMetadata.addField("duration", Long.class, FieldAttribute.REQUIRED);
        videoMetadata.addField("isLive", Boolean.class, FieldAttribute.REQUIRED);
        videoMetadata.addField("downloaded", Boolean.class, FieldAttribute.REQUIRED);
        videoMetadata.addField("channelNumber", Long.class, FieldAttribute.REQUIRED);
        videoMetadata.addField("downloadUrl", String.class);

        // Has no primary key; each entry pairs period, adaptation set and representation indices
        // with a type and a bitrate.
        RealmObjectSchema downloadRepresentationKey = schema.create("DownloadRepresentationKey");
        downloadRepresentationKey.addField("periodIndex", Integer.class, FieldAttribute.REQUIRED);
        downloadRepresentationKey.addField("adaptationSetIndex", Integer.class, FieldAttribute.REQUIRED);
        downloadRepresentationKey.addField("representationIndex", Integer.class, FieldAttribute.REQUIRED);
        downloadRepresentationKey.addField("type", Integer.class, FieldAttribute.REQUIRED);
        downloadRepresentationKey.addField("bitrate", Long.class, FieldAttribute.REQUIRED);

        RealmObjectSchema download = schema.create("Download");
        download.addField("downloadServerId", String.class, FieldAttribute.PRIMARY_KEY);
        download.addField("genrefId", String.class);
        download.addField("downloadUrl", String.class);
        download.addField("licenseErrorMessage", String.class);
        download.addField("username", String.class);
        download.addField("userId", String.class);
        download.addField("downloadState", Integer.class, FieldAttribute.REQUIRED);
        download.addField("serverDownloadState", Integer.class, FieldAttribute.REQUIRED);
        download.addField("failReason", Integer.class, FieldAttribute.REQUIRED);
        download.addField("licenseState", Integer.class, FieldAttribute.REQUIRED);
        download.addField("downloadSize", Long.class, FieldAttribute.REQUIRED);
        download.addField("completeExpirySeconds", Long.class, FieldAttribute.REQUIRED);
        download.addField("playedExpirySeconds", Long.class, FieldAttribute.REQUIRED);
        // The only Long here without REQUIRED, so it can hold null for a download that has no
        // played date, while dateExpiry must always have a value.
        download.addField("datePlayed", Long.class);
        download.addField("dateExpiry", Long.class, FieldAttribute.REQUIRED);
        download.addField("downloadProgress", Float.class, FieldAttribute.REQUIRED);
        // A nullable byte array field.
        download.addField("drmLicenceKeysetId", byte[].class);

        // Link fields come last because they need the VideoMetadata and DownloadRepresentationKey
        // types created earlier in this method.
        download.addRealmObjectField("videoMetadata", videoMetadata);
        download.addRealmListField("downloadRepresentationKeys", downloadRepresentationKey);
    }

    VideoMetadataMigration() {
        super(10);
    }
}
