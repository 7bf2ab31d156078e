package loginurl;

import android.net.Uri;

/**
 * Reads what a failed sign-in redirect reports, from its query or fragment.
 */
public final class UrlParser {

    private UrlParser() {
    }

    /**
     * The "error_description" parameter, else the "error" parameter, else null.
     */
    public static String extractError(String url) {
        String description = parameter(url, "error_description");
        return description != null ? description : parameter(url, "error");
    }

    private static String parameter(String url, String name) {
        String[] parts = url.split("[?#&]");
        for (int i = 1; i < parts.length; i++) {
            int separator = parts[i].indexOf('=');
            if (separator > 0 && parts[i].substring(0, separator).equals(name)) {
                return Uri.decode(parts[i].substring(separator + 1));
            }
        }
        return null;
    }
}
