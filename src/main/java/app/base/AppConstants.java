/*
 * Holds fixed app-wide values: an app UUID, a one-day cache lifetime, the storage permission list,
 * JavaScript bridge and event names, production URLs, the brand and the tab names. Strings, tabs
 * and the version code are private statics read through instance getters on the single INSTANCE.
 * The UUID, cache lifetime, permission array and public flags are read directly as static fields.
 */
package app.base;

import android.Manifest;

import java.util.Set;
import java.util.UUID;

import kotlin.collections.SetsKt;
import org.threeten.bp.Duration;

public final class AppConstants {

    private AppConstants() {
    }

    /**
     * The getters are instance methods, so callers reach them through this one shared object; the
     * private constructor keeps other code from making more.
     */
    public static final AppConstants INSTANCE = new AppConstants();

    /**
     * Built from two fixed 64-bit halves, so the same UUID is produced on every run.
     */
    public static final UUID appUuid = new UUID(-1301668207276963122L, -6645017420763422227L);

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long cacheDuration = Duration.ofDays(1L).toMillis();
    public static final String loggedInPackage = "com.seltetor.now.android.common.loggedin";

    public static final String[] storagePermissions = new String[]{
        Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Public and non-final, so a change made at runtime is seen by every later reader of the
     * field.
     */
    public static boolean shouldLog = true;
    private static boolean shouldCache = true;
    public static boolean isEnabled = true;

    private static int versionCode = 67;

    private static String blankUrl = "about:blank";

    private static String jsInterfaceName = "android_javascript_interface";
    private static String jsMethodName = "talkToJS";
    private static String bookmarkEvent = "BookmarkUpdatedEvent";
    private static String playerClosedEvent = "PlayerClosedEvent";
    private static String playerErrorEvent = "PlayerErrorEvent";
    private static String tryThisEvent = "TryThisShowPagesEvent";

    private static final String productionUrl = "virtual://primary_production.example";
    private static final String secondaryProductionUrl = "virtual://secondary_production.example";
    private static final String secondaryProductionUrlAlt = "virtual://secondary_production.example";

    private static final String brand = "Vidora";
    /**
     * Kotlin setOf gives a read-only set that iterates in the listed order, from home through to
     * more.
     */
    private static final Set<String> tabs = SetsKt.setOf(new String[]{"home", "livetv", "downloads", "search", "more"});

    public String getBrand() {
        return brand;
    }

    public String getBlankUrl() {
        return  blankUrl;
    }

    public String getBookmarkEvent() {
        return bookmarkEvent;
    }

    public String getJsMethodName() {
        return jsMethodName;
    }

    public String getJsInterfaceName() {
        return  jsInterfaceName;
    }

    public String getPlayerClosedEvent() {
        return playerClosedEvent;
    }

    public String getPlayerErrorEvent() {
        return  playerErrorEvent;
    }

    public String getTryThisEvent() {
        return  tryThisEvent;
    }

    public Set<String> getTabs() {
        return  tabs;
    }

    public int getVersionCode() {
        return  versionCode;
    }

    public String getProductionUrl() {
        return productionUrl;
    }

    public String getSecondaryProductionUrl() {
        return secondaryProductionUrl;
    }
}
