/*
 * Mutable description of one creative: media and click-through URLs, title, skip offset and
 * interactive parameters with their API framework, plus its own tracking URLs. Unlike the other
 * holders, getTrackingEvents here is not final, so subclasses may override it.
 */
package ad.tracking;

import java.net.URL;

public class Creative implements TrackingHolder {
    public String apiFramework;
    public String adParameters;
    public URL clickThroughUrl;
    public boolean interactive;
    public URL mediaUrl;
    /**
     * Kept as the raw string; nothing here parses it into a time.
     */
    public String skipOffset;
    public String title;
    public final TrackingEvents trackingEvents = new TrackingEvents();

    public Creative() {
    }

    @Override
    public TrackingEvents getTrackingEvents() {
        return this.trackingEvents;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setInteractive(Boolean interactive) {
        this.interactive = interactive.booleanValue();
    }

    public void setApiFramework(String apiFramework) {
        this.apiFramework = apiFramework;
    }

    public void setMediaUrl(URL mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setAdParameters(String adParameters) {
        this.adParameters = adParameters;
    }

    public void setClickThroughUrl(URL clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public void setSkipOffset(String skipOffset) {
        this.skipOffset = skipOffset;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
