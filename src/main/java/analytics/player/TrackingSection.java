/*
 * Names the app's top-level sections, from home and live TV to downloads, settings and search,
 * each with a fixed key string returned by getValue.
 */
package analytics.player;

public enum TrackingSection {
    HOME("dstv.section.home"),
    LIVETV("dstv.section.livetv"),
    TVGUIDE("dstv.section.tvguide"),
    CATCHUP("dstv.section.catchup"),
    KIDS("dstv.section.kids"),
    DOWNLOADS("dstv.section.downloads"),
    SETTINGS("dstv.section.settings"),
    SEARCH("dstv.section.search");

    private final String value;

    TrackingSection(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
