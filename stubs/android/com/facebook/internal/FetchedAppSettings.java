// Stand-in for the Facebook SDK, which is not rebuilt here: settings the Facebook back end serves
// for an app.
package com.facebook.internal;

public final class FetchedAppSettings {

    private final int sessionTimeoutInSeconds;
    private final String restrictiveDataSetting;

    public FetchedAppSettings(int sessionTimeoutInSeconds, String restrictiveDataSetting) {
        this.sessionTimeoutInSeconds = sessionTimeoutInSeconds;
        this.restrictiveDataSetting = restrictiveDataSetting;
    }

    public int getSessionTimeoutInSeconds() {
        return sessionTimeoutInSeconds;
    }

    public String getRestrictiveDataSetting() {
        return restrictiveDataSetting;
    }
}
