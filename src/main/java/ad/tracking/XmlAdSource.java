/*
 * Ad source that carries its ad markup inline as an XML string.
 */
package ad.tracking;

public class XmlAdSource implements AdSource {
    public String _xml = null;

    public XmlAdSource(String xml) {
        this._xml = xml;
    }
}
