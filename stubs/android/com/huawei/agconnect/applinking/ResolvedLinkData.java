// Stands in for Huawei AGConnect's com.huawei.agconnect.applinking.ResolvedLinkData (not served by
// the registries here): the data of a resolved link, which the app's implementation fills in.
package com.huawei.agconnect.applinking;

import android.net.Uri;

public abstract class ResolvedLinkData {

    public enum LinkType {
        AppLinking,
        UnifiedLinking
    }

    public abstract String getCampaignMedium();

    public abstract String getCampaignName();

    public abstract String getCampaignSource();

    public abstract long getClickTimestamp();

    public abstract Uri getDeepLink();

    public abstract String getInstallSource();

    public abstract LinkType getLinkType();

    public abstract long getMinimumAppVersion();

    public abstract String getSocialDescription();

    public abstract String getSocialImageUrl();

    public abstract String getSocialTitle();
}
