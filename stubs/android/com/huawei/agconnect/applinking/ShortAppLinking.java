// Stands in for Huawei AGConnect's com.huawei.agconnect.applinking.ShortAppLinking (not served by
// the registries here).
package com.huawei.agconnect.applinking;

import android.net.Uri;

public abstract class ShortAppLinking {

    public abstract Uri getShortUrl();

    public abstract Uri getTestUrl();
}
