// Stands in for Huawei AGConnect's com.huawei.agconnect.applinking.AGConnectAppLinking (not served by
// the registries here): the base the app's own App Linking implementation extends.
package com.huawei.agconnect.applinking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public abstract class AGConnectAppLinking {

    public abstract Task<ResolvedLinkData> getAppLinking(Activity activity);

    public abstract Task<ResolvedLinkData> getAppLinking(Activity activity, Intent intent);

    public abstract Task<ResolvedLinkData> getAppLinking(Activity activity, Uri uri);

    public abstract void setCustomReferrer(ReferrerProvider provider);
}
