/*
 * Lists the tracked user and playback actions, each bound to a fixed key string stored in a
 * private field that the constructor sets once per constant.
 */
package analytics.player;

public enum EventType {
    SHARE("dstv.event.share"),
    REMINDME("dstv.event.remindme"),
    REMINDME_REMOVE("dstv.event.remindmeremoved"),
    FILTER("dstv.event.filter"),
    RECORD("dstv.event.record"),
    CONTACT_US("dstv.event.contactus"),
    HELP("dstv.event.help"),
    ERROR("dstv.event.error"),
    AUTHENTICATION("dstv.event.authentication"),
    SEARCH("dstv.event.search"),
    DEVICE_ADDED("dstv.event.deviceadded"),
    DEVICE_REMOVED("dstv.event.deviceremoved"),
    WATCH_LIVE("dstv.event.watchlive"),
    /**
     * CHANNEL's key sits under a channel namespace rather than the event namespace used by most
     * other constants.
     */
    CHANNEL("dstv.channel.name"),
    ENTER_KIDS_MODE("dstv.event.kidsentry"),
    EXIT_KIDS_MODE("dstv.event.kidsexit"),
    SEARCH_RESULT_SELECTED("dstv.event.searchselected"),
    WATCH_NOW("dstv.event.watchnow"),
    /**
     * The two cast keys carry no dotted prefix, unlike every other constant here.
     */
    CAST_CONNECTED("eventcastconnected"),
    CAST_DISCONNECTED("eventcastdisconnected"),
    CATALOGUE("dstv.catalogue"),
    MENUITEM("dstv.menuitems"),
    TABBAR("dstv.tabbar");

    private final String value;

    EventType(final String value) {
        this.value = value;
    }

}
