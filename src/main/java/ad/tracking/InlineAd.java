/*
 * Ad that carries its own list of sources, with title, description, advertiser and sequence.
 */
package ad.tracking;

import java.util.ArrayList;

public final class InlineAd extends BaseAd {
    public ArrayList<AdSource> sources;
    public String title;
    public String description;
    public String advertiser;
    public int sequence;

    public InlineAd() {
    }
}
