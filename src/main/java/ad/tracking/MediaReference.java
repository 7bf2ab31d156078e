/*
 * Mutable pair of a media URL and its type string.
 */
package ad.tracking;

import java.net.URL;

public class MediaReference {
    public URL url;
    public String type;

    public void setUrl(URL url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
