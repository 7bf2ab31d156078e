/*
 * Minimal reply for a single download operation: its id, an integer state and a success flag.
 * Jackson fills these fields through the setters.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SimpleDownloadResponseDto {

    @JsonProperty("downloadId")
    private String downloadId;
    @JsonProperty("downloadState")
    private int downloadState;
    /**
     * A reply without this key leaves the flag false, so a missing flag cannot be told apart from
     * an explicit failure. Likewise, a missing downloadState reads as 0.
     */
    @JsonProperty("successful")
    private boolean successful;


    public String getDownloadId() {
        return downloadId;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

}
