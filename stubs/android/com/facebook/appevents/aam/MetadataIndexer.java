// Stand-in for the Facebook SDK, which is not rebuilt here: automatic matching of form fields,
// which is off here.
package com.facebook.appevents.aam;

import android.app.Activity;

public final class MetadataIndexer {

    private MetadataIndexer() {
    }

    public static void onActivityResumed(Activity activity) {
    }
}
