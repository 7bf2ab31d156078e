package ad.tracking;

import java.util.HashMap;

/**
 * Fixed set of named events. No equals override, so comparisons are by identity against these
 * constants.
 */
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
     * No event has both flags set; some have neither.
     */
    public final String name;
    public final boolean automatic;
    public final boolean userInitiated;

    static {
        // Playback-driven events: automatic, not user-initiated.
        TrackingEvent trackingEvent = new TrackingEvent("SESSION_CONTENT_START", true, false);
        SESSION_CONTENT_START = trackingEvent;
        TrackingEvent trackingEvent2 = new TrackingEvent("AD_IMPRESSION", true, false);
        AD_IMPRESSION = trackingEvent2;
        TrackingEvent trackingEvent3 = new TrackingEvent("CREATIVE_VIEW", true, false);
        CREATIVE_VIEW = trackingEvent3;
        TrackingEvent trackingEvent4 = new TrackingEvent("CREATIVE_START", true, false);
        CREATIVE_START = trackingEvent4;
        TrackingEvent trackingEvent5 = new TrackingEvent("CREATIVE_FIRST_QUARTILE", true, false);
        CREATIVE_FIRST_QUARTILE = trackingEvent5;
        TrackingEvent trackingEvent6 = new TrackingEvent("CREATIVE_MID_POINT", true, false);
        CREATIVE_MID_POINT = trackingEvent6;
        TrackingEvent trackingEvent7 = new TrackingEvent("CREATIVE_THIRD_QUARTILE", true, false);
        CREATIVE_THIRD_QUARTILE = trackingEvent7;
        TrackingEvent trackingEvent8 = new TrackingEvent("CREATIVE_COMPLETE", true, false);
        CREATIVE_COMPLETE = trackingEvent8;
        // Events from viewer actions: user-initiated only.
        TrackingEvent trackingEvent9 = new TrackingEvent("CREATIVE_CLICK_THROUGH", false, true);
        CREATIVE_CLICK_THROUGH = trackingEvent9;
        TrackingEvent trackingEvent10 = new TrackingEvent("CREATIVE_MUTE", false, true);
        CREATIVE_MUTE = trackingEvent10;
        TrackingEvent trackingEvent11 = new TrackingEvent("CREATIVE_UNMUTE", false, true);
        CREATIVE_UNMUTE = trackingEvent11;
        TrackingEvent trackingEvent12 = new TrackingEvent("CREATIVE_PAUSE", false, true);
        CREATIVE_PAUSE = trackingEvent12;
        TrackingEvent trackingEvent13 = new TrackingEvent("CREATIVE_REWIND", false, true);
        CREATIVE_REWIND = trackingEvent13;
        TrackingEvent trackingEvent14 = new TrackingEvent("CREATIVE_RESUME", false, true);
        CREATIVE_RESUME = trackingEvent14;
        TrackingEvent trackingEvent15 = new TrackingEvent("CREATIVE_FULLSCREEN", false, true);
        CREATIVE_FULLSCREEN = trackingEvent15;
        TrackingEvent trackingEvent16 = new TrackingEvent("CREATIVE_EXIT_FULLSCREEN", false, true);
        CREATIVE_EXIT_FULLSCREEN = trackingEvent16;
        TrackingEvent trackingEvent17 = new TrackingEvent("CREATIVE_EXPAND", false, true);
        CREATIVE_EXPAND = trackingEvent17;
        TrackingEvent trackingEvent18 = new TrackingEvent("CREATIVE_COLLAPSE", false, true);
        CREATIVE_COLLAPSE = trackingEvent18;
        TrackingEvent trackingEvent19 = new TrackingEvent("CREATIVE_ACCEPT_INVITATION", false, true);
        CREATIVE_ACCEPT_INVITATION = trackingEvent19;
        TrackingEvent trackingEvent20 = new TrackingEvent("CREATIVE_CLOSE", false, true);
        CREATIVE_CLOSE = trackingEvent20;
        TrackingEvent trackingEvent21 = new TrackingEvent("CREATIVE_SKIP", false, true);
        CREATIVE_SKIP = trackingEvent21;
        TrackingEvent trackingEvent22 = new TrackingEvent("AD_IMPRESSION_VIEWABLE", true, false);
        AD_IMPRESSION_VIEWABLE = trackingEvent22;
        TrackingEvent trackingEvent23 = new TrackingEvent("AD_IMPRESSION_NOT_VIEWABLE", true, false);
        AD_IMPRESSION_NOT_VIEWABLE = trackingEvent23;
        TrackingEvent trackingEvent24 = new TrackingEvent("AD_IMPRESSION_VIEW_UNDETERMINED", true, false);
        AD_IMPRESSION_VIEW_UNDETERMINED = trackingEvent24;
        // These four events are neither automatic nor user-initiated.
        TrackingEvent trackingEvent25 = new TrackingEvent("VERIFICATION_NOT_EXECUTED", false, false);
        VERIFICATION_NOT_EXECUTED = trackingEvent25;
        TrackingEvent trackingEvent26 = new TrackingEvent("CUSTOM", false, false);
        CUSTOM = trackingEvent26;
        TrackingEvent trackingEvent27 = new TrackingEvent("CREATIVE_TIME_SPENT", false, false);
        CREATIVE_TIME_SPENT = trackingEvent27;
        TrackingEvent trackingEvent28 = new TrackingEvent("CREATIVE_PROGRESS", false, false);
        CREATIVE_PROGRESS = trackingEvent28;
        // Automatic again, like the playback events above.
        TrackingEvent trackingEvent29 = new TrackingEvent("CREATIVE_INTERACTION", true, false);
        CREATIVE_INTERACTION = trackingEvent29;
        TrackingEvent trackingEvent30 = new TrackingEvent("SLOT_START", true, false);
        SLOT_START = trackingEvent30;
        TrackingEvent trackingEvent31 = new TrackingEvent("ERROR", true, false);
        ERROR = trackingEvent31;
        TrackingEvent trackingEvent32 = new TrackingEvent("REPORT", true, false);
        REPORT = trackingEvent32;
    }

    /**
     * Registration happens before the fields are set. A second event with the same name replaces
     * the first in byName. Creation order does not affect lookups, because byName is a HashMap.
     */
    public TrackingEvent(String name, boolean automatic, boolean userInitiated) {
        byName.put(name, this);
        this.name = name;
        this.automatic = automatic;
        this.userInitiated = userInitiated;
    }
}
