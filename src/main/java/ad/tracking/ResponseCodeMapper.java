/*
 * Turns a generic error number into an internal code that depends on the tracked object's type,
 * and names the generic numbers 1 to 7.
 */
package ad.tracking;

public final class ResponseCodeMapper {
    /**
     * The mapping depends on the holder's type, so the same code can give different results. For
     * example, 4 gives 16 for VideoAdOptions but 24 for WrapperAd.
     */
    public static final int resolveCode(int errorCode, TrackingHolder target) {
        // Ad-level numbers 1 to 3 map to 5, 13 and 15. VastErrorCodeConverter turns these into
        // 200, 303 and 400.
        if (target instanceof com.velmenix.pulse.Ad) {
            if (errorCode == 0) {
                // Zero throws NullPointerException here. It does so only when the target is one of
                // the three known types; any other target returns 1.
                throw null;
            }
            switch (errorCode) {
                case 1:
                    return 5;
                case 2:
                    return 13;
                case 3:
                    return 15;
            }
        } else if (target instanceof com.velmenix.pulse.VideoAdOptions) {
            if (errorCode == 0) {
                throw null;
            }
            // Creative numbers 4 to 7 map to 16 to 19, which VastErrorCodeConverter turns into
            // 401, 402, 403 and 405.
            switch (errorCode) {
                case 4:
                    return 16;
                case 5:
                    return 17;
                case 6:
                    return 18;
                case 7:
                    return 19;
            }
        } else if (target instanceof WrapperAd) {
            if (errorCode == 0) {
                throw null;
            }
            // Same as video options except 4 and 6. These give 24 and 25, which become 502 and 503
            // after conversion.
            switch (errorCode) {
                case 4:
                    return 24;
                case 5:
                    return 17;
                case 6:
                    return 25;
                case 7:
                    return 19;
            }
        }
        // Reached for a null or unknown target, or for a number the matched type does not list.
        // For example, 2 with a WrapperAd gives 1.
        return 1;
    }

    /**
     * Numbers 1 to 3 name ad-level errors and 4 to 7 creative errors. Any other number throws
     * NullPointerException.
     */
    public static String describe(int code) {
        switch (code) {
            case 1:
                return "AD_TYPE_NOT_SUPPORTED";
            case 2:
                return "AD_NO_AD";
            case 3:
                return "AD_GENERAL_ERROR";
            case 4:
                return "CREATIVE_MEDIA_FILE_NOT_FOUND";
            case 5:
                return "CREATIVE_MEDIA_FILE_TIMEOUT";
            case 6:
                return "CREATIVE_NO_SUPPORTED_MEDIA_FILE_FOUND";
            case 7:
                return "CREATIVE_MEDIA_FILE_DISPLAY_ERROR";
            default:
                throw null;
        }
    }
}
