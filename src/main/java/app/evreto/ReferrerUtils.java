/*
 * Static helpers for link referrers: mapping a region code, looking up one query parameter, and
 * splitting a referrer string into key/value pairs.
 */
package app.evreto;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.agconnect.common.api.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class ReferrerUtils {

    /**
     * Any other code, including null, maps to "0", the same as CN; e.g. "US" gives "0" and "SG"
     * gives "3".
     */
    public static String toRegionCode(String areaCode) {
        if ("CN".equals(areaCode)) {
            return "0";
        }
        else if ("DE".equals(areaCode)) {
            return "1";
        }
        else if ("RU".equals(areaCode)) {
            return "2";
        }
        else if ("SG".equals(areaCode)) {
            return "3";
        }
        return "0";
    }

    public static String getQueryParam(String url, String paramter) {
        if (url == null || paramter == null) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.getQueryParameter(paramter);
        }
        catch (UnsupportedOperationException e) {
            return null;
        }
    }

    public static HashMap<String, String> parseReferrer(String referrerUrl) {
        HashMap<String, String> referrerMap = new HashMap<String, String>();
        if (referrerUrl != null) {
            try {
                // The whole string is decoded once before splitting and each key and value again
                // afterwards, so an encoded & or = still separates; e.g.
                // "agc_click_id%3Dabc%26k-v" gives {agc_click_id=abc, k=v}.
                referrerUrl = URLDecoder.decode(referrerUrl, "UTF-8");
                String[] groups = referrerUrl.split("&");
                for (String referrer : groups) {
                    if (TextUtils.isEmpty(referrer)) {
                        continue;
                    }
                    String[] parts;
                    // A segment with no = but with a - splits on -. Pieces after the second are
                    // dropped, and a repeated key keeps its last value.
                    if ((!referrer.contains("=")) && referrer.contains("-")) {
                        parts = referrer.split("-");
                    }
                    else {
                        parts = referrer.split("=");
                    }
                    if (parts.length > 1) {
                        referrerMap.put(URLDecoder.decode(parts[0], "UTF-8"),
                            URLDecoder.decode(parts[1], "UTF-8"));
                    }
                }
            }
            catch (UnsupportedEncodingException e) {
                Logger.e("EvreToSDK", "decode referrer fail : " + referrerUrl);
            }
            catch (IllegalArgumentException e) {
                Logger.e("EvreToSDK", "decode referrer illegal fail", e);
            }
        }
        return referrerMap;
    }
}
