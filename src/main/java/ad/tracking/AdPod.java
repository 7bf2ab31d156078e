/*
 * Holds the Ad objects of one pod, pending session events and a link back to its break.
 */
package ad.tracking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdPod {
    public ArrayList<com.velmenix.pulse.SessionEventBase> pendingAds;
    public ArrayList<Ad> ads;
    public AdBreak adBreak;

    /**
     * Read-only view; throws if ads was never assigned.
     */
    public final List<Ad> getAds() {
        return Collections.unmodifiableList(this.ads);
    }
}
