/*
 * One failed entry of a sync reply. Jackson fills it through the default constructor and the
 * setters, and ignores unknown JSON properties.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DownloadSyncItemFailureDTO {

    private String downloadId;
    /**
     * This is a primitive, so an entry without errorCode reads as 0, which cannot be told apart
     * from an explicit 0.
     */
    private int errorCode;
    private String errorMessage;

    public String getDownloadId() {
        return downloadId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

}
