/*
 * Ad source giving a VAST URL to fetch, an ad system name and an impression URL. WrapperResolver
 * looks for one among an inline ad's sources.
 */
package ad.tracking;

import java.net.URL;

public class WrapperAdSource implements AdSource {
    public String _adSystemName = null;
    public URL _impressionUrl = null;
    public URL _vastUrl = null;

    public WrapperAdSource(URL vastUrl, String system, URL impressUrl) {
        this._vastUrl = vastUrl;
        this._adSystemName = system;
        this._impressionUrl = impressUrl;
    }
}
