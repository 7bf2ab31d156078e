/*
 * Defines the fixed set of ad tracking event constants and a name-to-event registry that the
 * constructor fills. Each constant carries two flags. The automatic flag marks events raised by
 * playback itself, such as impressions, quartiles and errors. The userInitiated flag marks events
 * caused by viewer actions, such as mute, pause, skip and click-through. The static block never
 * sets both flags on one constant. VERIFICATION_NOT_EXECUTED, CUSTOM, CREATIVE_TIME_SPENT and
 * CREATIVE_PROGRESS have neither flag set. CUSTOM and CREATIVE_PROGRESS are the events behind
 * CustomEventKey and ProgressKey.
 */
package ad.tracking;

import java.util.HashMap;

public final class TrackingEvent {
    public static final TrackingEvent AD_IMPRESSION;
    public static final TrackingEvent AD_IMPRESSION_NOT_VIEWABLE;
    public static final TrackingEvent AD_IMPRESSION_VIEWABLE;
    public static final TrackingEvent AD_IMPRESSION_VIEW_UNDETERMINED;

    // Every created event registers itself here by name.
    public static final HashMap<String, TrackingEvent> byName = new HashMap<>();
    public static final TrackingEvent CREATIVE_ACCEPT_INVITATION;
    public static final TrackingEvent CREATIVE_CLICK_THROUGH;
    public static final TrackingEvent CREATIVE_CLOSE;
    public static final TrackingEvent CREATIVE_COLLAPSE;
    public static final TrackingEvent CREATIVE_COMPLETE;
    public static final TrackingEvent CREATIVE_EXIT_FULLSCREEN;
    public static final TrackingEvent CREATIVE_EXPAND;
    public static final TrackingEvent CREATIVE_FIRST_QUARTILE;
    public static final TrackingEvent CREATIVE_FULLSCREEN;
    public static final TrackingEvent CREATIVE_INTERACTION;
    public static final TrackingEvent CREATIVE_MID_POINT;
    public static final TrackingEvent CREATIVE_MUTE;
    public static final TrackingEvent CREATIVE_PAUSE;
    public static final TrackingEvent CREATIVE_PROGRESS;
    public static final TrackingEvent CREATIVE_RESUME;
    public static final TrackingEvent CREATIVE_REWIND;
    public static final TrackingEvent CREATIVE_SKIP;
    public static final TrackingEvent CREATIVE_START;
    public static final TrackingEvent CREATIVE_THIRD_QUARTILE;
    public static final TrackingEvent CREATIVE_TIME_SPENT;
    public static final TrackingEvent CREATIVE_UNMUTE;
    public static final TrackingEvent CREATIVE_VIEW;
    public static final TrackingEvent CUSTOM;
    public static final TrackingEvent ERROR;
    public static final TrackingEvent REPORT;
    public static final TrackingEvent SESSION_CONTENT_START;
    public static final TrackingEvent SLOT_START;
    public static final TrackingEvent VERIFICATION_NOT_EXECUTED;

    /**
     * Each constant's name matches its field name, so byName.get("CREATIVE_START") returns
     * CREATIVE_START.
     */
    public final String name;
    public final boolean automatic;
    public final boolean userInitiated;

    static {
        // All constants are created here, once, during class initialization, which the JVM runs on
        // a single thread. After this, the map holds an entry for each constant.
        SESSION_CONTENT_START = new TrackingEvent("SESSION_CONTENT_START", true, false);
        AD_IMPRESSION = new TrackingEvent("AD_IMPRESSION", true, false);
        CREATIVE_VIEW = new TrackingEvent("CREATIVE_VIEW", true, false);
        CREATIVE_START = new TrackingEvent("CREATIVE_START", true, false);
        CREATIVE_FIRST_QUARTILE = new TrackingEvent("CREATIVE_FIRST_QUARTILE", true, false);
        CREATIVE_MID_POINT = new TrackingEvent("CREATIVE_MID_POINT", true, false);
        CREATIVE_THIRD_QUARTILE = new TrackingEvent("CREATIVE_THIRD_QUARTILE", true, false);
        CREATIVE_COMPLETE = new TrackingEvent("CREATIVE_COMPLETE", true, false);
        CREATIVE_CLICK_THROUGH = new TrackingEvent("CREATIVE_CLICK_THROUGH", false, true);
        CREATIVE_MUTE = new TrackingEvent("CREATIVE_MUTE", false, true);
        CREATIVE_UNMUTE = new TrackingEvent("CREATIVE_UNMUTE", false, true);
        CREATIVE_PAUSE = new TrackingEvent("CREATIVE_PAUSE", false, true);
        CREATIVE_REWIND = new TrackingEvent("CREATIVE_REWIND", false, true);
        CREATIVE_RESUME = new TrackingEvent("CREATIVE_RESUME", false, true);
        CREATIVE_FULLSCREEN = new TrackingEvent("CREATIVE_FULLSCREEN", false, true);
        CREATIVE_EXIT_FULLSCREEN = new TrackingEvent("CREATIVE_EXIT_FULLSCREEN", false, true);
        CREATIVE_EXPAND = new TrackingEvent("CREATIVE_EXPAND", false, true);
        CREATIVE_COLLAPSE = new TrackingEvent("CREATIVE_COLLAPSE", false, true);
        CREATIVE_ACCEPT_INVITATION = new TrackingEvent("CREATIVE_ACCEPT_INVITATION", false, true);
        CREATIVE_CLOSE = new TrackingEvent("CREATIVE_CLOSE", false, true);
        CREATIVE_SKIP = new TrackingEvent("CREATIVE_SKIP", false, true);
        AD_IMPRESSION_VIEWABLE = new TrackingEvent("AD_IMPRESSION_VIEWABLE", true, false);
        AD_IMPRESSION_NOT_VIEWABLE = new TrackingEvent("AD_IMPRESSION_NOT_VIEWABLE", true, false);
        AD_IMPRESSION_VIEW_UNDETERMINED = new TrackingEvent("AD_IMPRESSION_VIEW_UNDETERMINED", true, false);
        VERIFICATION_NOT_EXECUTED = new TrackingEvent("VERIFICATION_NOT_EXECUTED", false, false);
        // Used for every custom event; the string that tells them apart lives in CustomEventKey.
        CUSTOM = new TrackingEvent("CUSTOM", false, false);
        CREATIVE_TIME_SPENT = new TrackingEvent("CREATIVE_TIME_SPENT", false, false);
        // Progress points are told apart by ProgressKey's value and position, not by this event.
        CREATIVE_PROGRESS = new TrackingEvent("CREATIVE_PROGRESS", false, false);
        CREATIVE_INTERACTION = new TrackingEvent("CREATIVE_INTERACTION", true, false);
        SLOT_START = new TrackingEvent("SLOT_START", true, false);
        ERROR = new TrackingEvent("ERROR", true, false);
        REPORT = new TrackingEvent("REPORT", true, false);
    }

    /**
     * The constructor is public, so other code can add events to the same map at any time.
     */
    public TrackingEvent(String name, boolean automatic, boolean userInitiated) {
        // A later event with an existing name replaces the map entry, while the earlier object
        // still exists. The map is a plain HashMap with no locking.
        byName.put(name, this);
        this.name = name;
        this.automatic = automatic;
        this.userInitiated = userInitiated;
    }
}
