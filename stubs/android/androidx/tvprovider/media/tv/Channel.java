// Stands in for androidx.tvprovider.media.tv.Channel (androidx tvprovider is not served by the
// registries here): a channel row of the system TV provider as a plain data holder.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;

import java.net.URISyntaxException;

public final class Channel {

    private long id = -1;
    private String type;
    private String displayName;
    private String appLinkIntentUri;

    private Channel() {
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Intent getAppLinkIntent() throws URISyntaxException {
        return appLinkIntentUri == null ? null : Intent.parseUri(appLinkIntentUri, Intent.URI_INTENT_SCHEME);
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        if (id != -1) {
            values.put(TvContract.Channels._ID, id);
        }
        // Type, display name and app link URI are always written, as null when unset, so an update
        // made with these values clears those columns; the library's Channel carries only the
        // columns that were set.
        values.put(TvContract.Channels.COLUMN_TYPE, type);
        values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, displayName);
        values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, appLinkIntentUri);
        return values;
    }

    /**
     * Reads the columns the cursor has; the others stay unset.
     */
    public static Channel fromCursor(Cursor cursor) {
        Channel channel = new Channel();
        int index = cursor.getColumnIndex(TvContract.Channels._ID);
        if (index >= 0 && !cursor.isNull(index)) {
            channel.id = cursor.getLong(index);
        }
        index = cursor.getColumnIndex(TvContract.Channels.COLUMN_TYPE);
        if (index >= 0) {
            channel.type = cursor.getString(index);
        }
        index = cursor.getColumnIndex(TvContract.Channels.COLUMN_DISPLAY_NAME);
        if (index >= 0) {
            channel.displayName = cursor.getString(index);
        }
        index = cursor.getColumnIndex(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI);
        if (index >= 0) {
            channel.appLinkIntentUri = cursor.getString(index);
        }
        return channel;
    }

    public static final class Builder {

        private final Channel channel = new Channel();

        public Builder setType(String type) {
            channel.type = type;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            channel.displayName = displayName;
            return this;
        }

        public Builder setAppLinkIntent(Intent intent) {
            channel.appLinkIntentUri = intent.toUri(Intent.URI_INTENT_SCHEME);
            return this;
        }

        public Channel build() {
            Channel built = new Channel();
            built.id = channel.id;
            built.type = channel.type;
            built.displayName = channel.displayName;
            built.appLinkIntentUri = channel.appLinkIntentUri;
            return built;
        }
    }
}
