/*
 * Mutable holder pairing a resource URL with its type string.
 */
package ad.tracking;

import java.net.URL;

public class StaticResource {
    public String type;
    public URL url;

    public URL getUrl() {
        return this.url;
    }

    public String getType() {
        return this.type;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
