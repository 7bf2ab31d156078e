/*
 * Declares a feature settings store that loads settings per key, either asynchronously through a
 * callback or directly as a map, and hands out per-property observers.
 */
package app.request;

import app.listeners.FeatureListener;

import app.device.CommonParams;

import app.device.UserInfo;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface FeatureStorage {
    /**
     * The callback receives the settings map for the key when loading finishes.
     */
    void fetchAsync(String key, Function1<? super Map<String, Object>, Unit> callback);
    FeatureObserver getFeature(String propertyName);
    Map<String, Object> getSettings(String key);
    CommonParams getCommonParams();
    void setTracker(UserInfo tracker);
    void setRecordingMode(String key, RecordingMode mode);
    void remove(String key);
    void setListener(FeatureListener listener);
    int getSchemaVersion();
}
