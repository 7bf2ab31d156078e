/*
 * Collects one error report in a single shared instance. Callers fill device, app, user and
 * request fields through setters. toString renders them as labelled lines followed by the raw
 * details text, and the hdcp and security level getters parse values back out of that details
 * text. clear empties only the per-error fields, so device and user values carry over from one
 * report to the next.
 */
package app.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneOffset;

import timber.log.Timber;

public class ErrorReport {

    /**
     * copyToClipboard dereferences this field, so setContext must be called before any copy.
     */
    private Context context;

    private String errorCode;
    private String errorMessage;
    private String timestamp;
    private String requestUrl;
    private String responseCode;
    private String responseDuration;
    private String appVersion;
    private String deviceModel;
    private String osVersion;
    private String userId;
    private String deviceId;
    private String freeDiskSpace;
    private String totalDiskSpace;
    private String ipAddress;
    private String details;

    private String copiedText;

    private static ErrorReport instance = null;

    // Returns the value after the colon of the last details line that contains the key
    private String find(String key) {
        // Stays empty when details is null or empty, when no line matches, or when splitting
        // fails.
        String ans = "";

        if (!TextUtils.isEmpty(details)) {
            try {
                String[] arr = details.split("\n");

                for (String value : arr) {
                    // For a line without a colon, indexOf gives -1, so the whole trimmed line is
                    // taken; "securityLevel: L3" gives "L3".
                    String y = value.substring(value.indexOf(":") + 1).trim();
                    // The match is a case-sensitive substring test, so the key hdcpLevel does not
                    // match a maxHdcpLevel line because of its capital H. Later matches overwrite
                    // earlier ones.
                    if (value.contains(key)) {
                        ans = y;
                    }
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        return ans;
    }

    /**
     * Double-checked creation: the field is copied to a local so the common path reads it once,
     * and the lock is taken only while no instance exists.
     */
    public static ErrorReport getInstance() {
        ErrorReport localInstance = instance;
        if (localInstance == null) {
            synchronized (ErrorReport.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ErrorReport();
                }
            }
        }
        return localInstance;
    }

    private ErrorReport() {
    }

    /**
     * Device, app, user, disk, IP and details values are kept; only fields tied to a single error
     * are reset to empty strings.
     */
    public void clear() {
        errorCode = "";
        timestamp = "";
        responseCode = "";
        requestUrl = "";
        responseDuration = "";
        errorMessage = "";
        copiedText = "";
    }

    public void copyToClipboard(String title, String value) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(title, value);
        cm.setPrimaryClip(clipData);
    }

    /**
     * Treats the argument as epoch milliseconds and returns the UTC date-time text; 0 gives
     * "1970-01-01T00:00Z".
     */
    public String formatSize(long size) {
        return Instant.ofEpochMilli(size).atZone(ZoneOffset.UTC).toString();
    }

    public String getDetails() {
        return details;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Case-insensitive, so "l3" also counts. With no securityLevel line, find returns an empty
     * string and this is false.
     */
    public boolean isL3() {
        return this.getSecurityLevel().equalsIgnoreCase("L3");
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setFreeDiskSpace(String freeDiskSpace) {
        this.freeDiskSpace = freeDiskSpace;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.insert(0, "Error Code: ")
            .append(errorCode)
            .append(" ")
            .append(responseCode)
            .append("\nError: ")
            .append(errorMessage)
            .append("\nTimestamp: ")
            .append(timestamp)
            .append("\nRequest URL: ")
            .append(requestUrl)
            .append("\nResponse Code: ")
            .append(responseCode)
            .append("\nResponse duration: ")
            .append(responseDuration)
            .append("\nApp version: ")
            .append(appVersion)
            .append("\nDevice model: ")
            .append(deviceModel)
            .append("\nOS version: ")
            .append(osVersion)
            .append("\nUser ID: ")
            .append(userId)
            .append("\nDevice ID: ")
            .append(deviceId)
            .append("\nFree disk space available: ")
            .append(freeDiskSpace)
            .append("/")
            .append(totalDiskSpace)
            .append("\nIP address: ")
            .append(ipAddress)
            .append("\n")
            .append(details);

        return sb.toString();
    }

    public String getHdcpLevel() {
        return find("hdcpLevel");
    }

    public String getMaxHdcpLevel() {
        return find("maxHdcpLevel");
    }

    public String getSecurityLevel() {
        return find("securityLevel");
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalDiskSpace(String totalDiskSpace) {
        this.totalDiskSpace = totalDiskSpace;
    }

    public void setIpAddress(String ipAddress) {
        // Null or empty input is stored as "N/A", so the IP line of the report is never blank.
        if (ipAddress == null || ipAddress.isEmpty()) {
            this.ipAddress = "N/A";
        } else {
            this.ipAddress = ipAddress;
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
