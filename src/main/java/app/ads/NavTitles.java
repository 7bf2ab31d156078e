/*
 * Maps navigation keys to the upper-case titles shown for them, filled once by the static
 * initializer when the class loads.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

public class NavTitles {

    private static Map<String, String> titles = new HashMap<>();

    static {
        putTitles();
    }

    /**
     * Package-private; calling it again only overwrites the same entries.
     */
    static void putTitles() {
        titles.put("home", "HOME");
        titles.put("livetv", "LIVE TV");

        titles.put("tvguide", "TVGUIDE");
        titles.put("catchup", "CATCHUP");
        titles.put("showmax", "SHOWMAX");
        titles.put("kids", "KIDS");
        titles.put("downloads", "DOWNLOADS");
        titles.put("myDStv", "MYDSTV");
        titles.put("myGOtv", "MYGOTV");
        titles.put("settings", "SETTINGS");
        titles.put("supersport", "SUPERSPORT");

        titles.put("mylist", "MYLIST");
        titles.put("notifications", "NOTIFICATIONS");
    }

    /**
     * Lookup is case-sensitive and returns null for any key not put in putTitles.
     */
    public static String getTitle(String key) {
        return titles.get(key);
    }
}
