/*
 * Copies four fields of QueryOptions to and from intent string extras under fixed keys. An options
 * object written by attachReferrer therefore comes back from fromIntent with the same values.
 */
package app.ads;

import android.content.Intent;

import app.playback3.PlayerListener.QueryOptions;

public class ContentDiscoverExtras {

    public static QueryOptions fromIntent(Intent intent) {
        QueryOptions queryOptions = new QueryOptions();

        // A null intent yields fresh default options, and a missing extra leaves its field null.
        if (intent == null) {
            return queryOptions;
        }

        queryOptions.setProfileId(intent.getStringExtra("content_discover_referrer"));
        queryOptions.setDeviceId(intent.getStringExtra("content_discover_section"));
        queryOptions.setCountryCode(intent.getStringExtra("content_discover_category"));
        queryOptions.setLanguageCode(intent.getStringExtra("content_discover_action"));


        return queryOptions;
    }

    public static void attachReferrer(Intent intent, QueryOptions queryOptions) {
        // Unlike fromIntent, a null intent is rejected here; queryOptions must be non-null.
        if (intent == null) {
            throw new IllegalArgumentException("Can't add data to null Intent");
        }

        intent.putExtra("content_discover_referrer", queryOptions.getProfileId());
        intent.putExtra("content_discover_section", queryOptions.getDeviceId());
        intent.putExtra("content_discover_category", queryOptions.getCountryCode());
        intent.putExtra("content_discover_action", queryOptions.getLanguageCode());
    }
}
