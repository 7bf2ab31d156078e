// Stands in for Firebase Dynamic Links' com.google.firebase.dynamiclinks.PendingDynamicLinkData
// (not served by the registries here): the deep link a dynamic link resolved to.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;

    public PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
