package app.request;

import app.listeners.FeatureListener;

import app.device.CommonParams;

import app.user.UserInfo;

import java.util.Map;

import k10.a0_2;

import w10.l_2;

public interface FeatureStorage {
    /**
     * Delivers the settings map for key through the callback instead of returning it.
     */
    void fetchAsync(String key, l_2<? super Map<String, Object>, a0_2> callback);
    FeatureObserver getFeature(String propertyName);
    /**
     * Synchronous counterpart of fetchAsync.
     */
    Map<String, Object> getSettings(String key);
    CommonParams getCommonParams();
    void setTracker(UserInfo tracker);
    void setRecordingMode(String key, RecordingMode mode);
    void remove(String key);
    void setListener(FeatureListener listener);
    int getSchemaVersion();
}
