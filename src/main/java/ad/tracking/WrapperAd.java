/*
 * Ad that wraps others, holding an untyped list of child ads.
 */
package ad.tracking;

import java.util.ArrayList;

public final class WrapperAd extends BaseAd {
    public ArrayList childAds;
}
