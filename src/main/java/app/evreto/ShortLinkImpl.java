/*
 * Holds the parsed short link and test link returned when a short link is created.
 */
package app.evreto;

import android.net.Uri;

import com.huawei.agconnect.applinking.ShortAppLinking;

public class ShortLinkImpl extends ShortAppLinking {

    private Uri shortUrl;

    private Uri testUrl;

    /**
     * A null link leaves its Uri null, so the matching getter then returns null.
     */
    public ShortLinkImpl(String shortLink, String testLink) {
        if (shortLink != null) {
            shortUrl = Uri.parse(shortLink);
        }
        if (testLink != null) {
            testUrl = Uri.parse(testLink);
        }
    }

    @Override
    public Uri getShortUrl() {
        return shortUrl;
    }

    @Override
    public Uri getTestUrl() {
        return testUrl;
    }
}
