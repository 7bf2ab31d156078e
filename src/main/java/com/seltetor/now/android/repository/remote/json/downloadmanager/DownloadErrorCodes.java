package com.seltetor.now.android.repository.remote.json.downloadmanager;

/**
 * Numeric errorCode values from the download service, grouped by the service that reports them.
 * Compare them with DownloadErrorResponseDto.getErrorCode. 1299 sits apart from the other 12xx
 * user codes.
 */
public class DownloadErrorCodes {
    //Connect service
    /**
     * Invalid session id
     */
    public static final int CONNECT_SERVICE_INVALID_SESSION = 1000;
    /**
     * Expired session id
     */
    public static final int CONNECT_SERVICE_EXPIRED_SESSION = 1001;

    //Download service
    /**
     * Download already exists
     */
    public static final int DOWNLOAD_ALREADY_EXISTS = 1100;
    /**
     * Download does not exist
     */
    public static final int DOWNLOAD_DOES_NOT_EXIST = 1101;
    /**
     * Download URL does not exist
     */
    public static final int DOWNLOAD_URL_DOES_NOT_EXIST = 1102;

    //User service
    /**
     * User is unauthorized
     */
    public static final int USER_UNAUTHORIZED = 1200;
    /**
     * User does not exist
     */
    public static final int USER_DOES_NOT_EXIST = 1201;

    //Download
    /**
     * User download limit is reached
     */
    public static final int USER_DOWNLOAD_LIMIT_REACHED = 1299;
    /**
     * Invalid country code
     */
    public static final int INVALID_COUNTRY_CODE = 1300;
    /**
     * Invalid download state
     */
    public static final int INVALID_DOWNLOAD_STATE = 1301;

    //VOD
    /**
     * VOD asset not found
     */
    public static final int VOD_ASSET_NOT_FOUND = 1400;
}
