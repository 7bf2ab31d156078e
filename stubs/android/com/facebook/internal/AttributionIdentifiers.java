// Stands in for the Facebook SDK's com.facebook.internal.AttributionIdentifiers (the Facebook SDK is
// not used here): no attribution or advertising ids are available, so every id is null.
package com.facebook.internal;

import android.content.Context;

public class AttributionIdentifiers {

    private AttributionIdentifiers() {
    }

    public static AttributionIdentifiers getAttributionIdentifiers(Context context) {
        return new AttributionIdentifiers();
    }

}
