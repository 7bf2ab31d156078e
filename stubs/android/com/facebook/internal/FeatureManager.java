// Stand-in for the Facebook SDK, which is not rebuilt here: server-controlled feature switches.
// Without the back end every feature is reported off.
package com.facebook.internal;

public final class FeatureManager {

    public enum Feature {
        CodelessEvents
    }

    public interface Callback {
        void onCompleted(boolean enabled);
    }

    private FeatureManager() {
    }

    public static void checkFeature(Feature feature, Callback callback) {
        callback.onCompleted(false);
    }
}
