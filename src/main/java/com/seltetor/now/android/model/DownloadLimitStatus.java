/*
 * Immutable snapshot of download counts: an overall count against a maximum, plus the count and
 * name for the current device.
 */
package com.seltetor.now.android.model;

public class DownloadLimitStatus {
    /**
     * Package-private and without setters, so only this package can change values after
     * construction.
     */
    long currentDeviceNumberDownloaded;
    String currentDeviceName;
    long maxDownloaded;
    long currentNumberDownloaded;

    /**
     * Parameter order differs from field order: overall count, maximum, device count, then device
     * name.
     */
    public DownloadLimitStatus(long currentNumberDownloaded, long maxDownloaded, long currentDeviceNumberDownloaded, String currentDeviceName){
        this.currentNumberDownloaded = currentNumberDownloaded;
        this.maxDownloaded = maxDownloaded;
        this.currentDeviceNumberDownloaded = currentDeviceNumberDownloaded;
        this.currentDeviceName = currentDeviceName;
    }

    public String getCurrentDeviceName() {
        return currentDeviceName;
    }

    public long getCurrentDeviceNumberDownloaded() {
        return currentDeviceNumberDownloaded;
    }

    public long getCurrentNumberDownloaded() {
        return currentNumberDownloaded;
    }

    public long getMaxDownloaded(){
        return maxDownloaded;
    }

    @Override
    public String toString() {
        return "DownloadLimitStatus{" +
                "currentNumberDownloaded=" + currentNumberDownloaded +
                ", maxDownloaded=" + maxDownloaded +
                ", currentDeviceNumberDownloaded=" + currentDeviceNumberDownloaded +
                ", currentDeviceName='" + currentDeviceName + '\'' +
                '}';
    }
}
