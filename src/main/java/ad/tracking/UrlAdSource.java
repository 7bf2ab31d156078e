/*
 * Ad source that refers to its ad by URL.
 */
package ad.tracking;

import java.net.URL;

public class UrlAdSource implements AdSource {
    public URL url = null;

    public UrlAdSource(URL url) {
        this.url = url;
    }
}
