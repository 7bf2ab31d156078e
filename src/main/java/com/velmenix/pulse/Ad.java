/*
 * Holds the data for one ad as public mutable fields: identifiers, text, placement and variant,
 * media, companion and tracking URLs, and playback flags. The constructor fills in defaults: empty
 * lists, a skip delay of 4, sequence 1, enabled set to true, and new timing and layout objects. It
 * leaves mediaUrls, placement, variant and the string fields null. Each ad owns one TrackingEvents
 * object, which it exposes through TrackingHolder.
 */
package com.velmenix.pulse;

import ad.tracking.AdSystem;
import ad.tracking.BaseAd;
import ad.tracking.Pricing;
import ad.tracking.TrackingEvents;
import ad.tracking.TrackingHolder;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Ad implements TrackingHolder {
    public static enum AdVariant {
        VARIANT_NORMAL,
        VARIANT_SPONSOR;
    }

    public static enum AdPlacement {
        UNKNOWN,
        INVENTORY,
        STANDARD_SPOT,
        STANDARD_OVERLAY,
        VIDEO_OVERLAY,
        IMAGESET_OVERLAY,
        SPLASH_OVERLAY,
        STANDARD_SPLASH;
    }

    public String adId;
    public String title;
    public String description;
    public String advertiser;
    public boolean conditional;
    public AdPlacement placement;
    public AdVariant variant;
    public ad.tracking.Ad mediaFile;
    public String companionUrl;
    public float skipDelay;
    public boolean showing;
    public boolean paused;
    public String trackingUrl;
    public String clickThrough;
    public ArrayList mediaUrls;
    public ArrayList companions;
    public ArrayList events;
    public int sequence;
    public boolean enabled;
    public boolean dirty;
    public float duration;
    public URL landingUrl;
    public String closeUrl;
    public String errorUrl;
    public String impressionUrl;
    public ArrayList pixels;
    public boolean pendingLoad;
    public ArrayList overlays;
    public AdSystem timing;
    public Pricing layout;
    public ArrayList errors;
    public String creativeId;

    /**
     * This instance is created once per ad, and getTrackingEvents returns it on every call.
     */
    public final TrackingEvents sharedState = new TrackingEvents();

    /**
     * Returns the list itself, so callers can change it directly.
     */
    public final ArrayList getEvents() { return this.events; }



    /**
     * Returns a read-only view. Later changes to companions still show through it, but calling add
     * on the view throws UnsupportedOperationException.
     */
    public final List<BaseAd> getCompanions() { return Collections.unmodifiableList(this.companions); }

    public final float getDuration() { return this.duration; }


    /**
     * Returns false when the ad is disabled, when mediaUrls is null (its state until it is set) or
     * when it is empty.
     */
    public final boolean hasPlayableMedia() {
        if (this.enabled) {
            ArrayList urls = this.mediaUrls;
            if (urls != null && !urls.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    public Ad() {
        this.dirty = false;
        this.companions = new ArrayList();
        this.events = new ArrayList();
        // The default skip delay is 4. The code does not define its unit.
        this.skipDelay = 4.0F;
        this.sequence = 1;
        this.enabled = true;
        this.landingUrl = null;
        this.pixels = new ArrayList();
        this.pendingLoad = false;
        this.timing = new AdSystem();
        this.overlays = new ArrayList();
        this.layout = new Pricing();
        this.errors = new ArrayList();
    }

    @Override
    public final TrackingEvents getTrackingEvents() {
        return sharedState;
    }
}
