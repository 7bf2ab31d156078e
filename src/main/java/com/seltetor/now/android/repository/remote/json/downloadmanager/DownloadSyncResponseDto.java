/*
 * Reply to a sync request, splitting results into a list of failures and a list of successes
 * together with two counts. Jackson maps the JSON keys failures and success onto the two lists and
 * fills the counts as sent. The counts are never checked against the list sizes here.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DownloadSyncResponseDto {

    /**
     * Both lists start empty, so the getters return an empty list, not null, when the reply omits
     * the key. An explicit JSON null still replaces the list through the setter.
     */
    @JsonProperty("failures")
    private List<DownloadSyncItemFailureDTO> failedSyncItems = new ArrayList<>();

    private int failureCount;

    private int successCount;

    @JsonProperty("success")
    private List<DownloadSyncItemResponseDTO> successfulSyncedItems = new ArrayList<>();


    public List<DownloadSyncItemFailureDTO> getFailedSyncItems() {
        return failedSyncItems;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public List<DownloadSyncItemResponseDTO> getSuccessfulSyncedItems() {
        return successfulSyncedItems;
    }

    public void setFailedSyncItems(List<DownloadSyncItemFailureDTO> failedSyncItems) {
        this.failedSyncItems = failedSyncItems;
    }

    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public void setSuccessfulSyncedItems(List<DownloadSyncItemResponseDTO> successfulSyncedItems) {
        this.successfulSyncedItems = successfulSyncedItems;
    }

}
