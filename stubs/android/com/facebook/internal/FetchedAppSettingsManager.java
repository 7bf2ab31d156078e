// Stand-in for the Facebook SDK, which is not rebuilt here: the cache of fetched app settings. The
// Facebook back end is not reached, so no app has settings.
package com.facebook.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FetchedAppSettingsManager {

    private static final Map<String, FetchedAppSettings> fetchedAppSettings = new ConcurrentHashMap<>();

    private FetchedAppSettingsManager() {
    }

    public static FetchedAppSettings getAppSettingsWithoutQuery(String applicationId) {
        return applicationId != null ? fetchedAppSettings.get(applicationId) : null;
    }

    public static FetchedAppSettings queryAppSettings(String applicationId, boolean forceRequery) {
        return getAppSettingsWithoutQuery(applicationId);
    }
}
