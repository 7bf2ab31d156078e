/*
 * Converts internal error codes 1 to 26 into VAST error numbers for the ERRORCODE macro.
 */
package ad.tracking;

public final class VastErrorCodeConverter {
    public static int toErrorCode(int code) {
        // Outputs rise with the input; for example, 19 gives 405 and 24 gives 502.
        switch (code) {
            case 1:
                // Code 1 gives 0, so the macro is filled with "0".
                return 0;
            case 2:
                return 100;
            case 3:
                return 101;
            case 4:
                return 102;
            case 5:
                return 200;
            case 6:
                return 201;
            case 7:
                return 202;
            case 8:
                return 203;
            case 9:
                return 204;
            case 10:
                return 300;
            case 11:
                return 301;
            case 12:
                return 302;
            case 13:
                return 303;
            case 14:
                return 304;
            case 15:
                return 400;
            case 16:
                return 401;
            case 17:
                return 402;
            case 18:
                return 403;
            case 19:
                return 405;
            case 20:
                return 408;
            case 21:
                return 409;
            case 22:
                return 410;
            case 23:
                return 500;
            case 24:
                return 502;
            case 25:
                return 503;
            case 26:
                return 900;
            default:
                // Zero or any other number throws NullPointerException.
                // TrackingEvents.replaceErrorCode lets this escape.
                throw null;
        }
    }
}
