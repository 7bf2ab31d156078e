/*
 * Download quota figures for a user, parsed from JSON. The remaining allowance is computed on
 * demand rather than stored.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DownloadUserInfoResponseDto {

    private int activeDownloadCount;
    private int maximumAllowedActiveDownloadCount;
    private int totalHistoricalDownloadCount;

    /**
     * Jackson uses this no-arg constructor, while the three-argument constructor builds an
     * instance directly.
     */
    public DownloadUserInfoResponseDto() {
    }

    public DownloadUserInfoResponseDto(int activeDownloadCount, int maximumAllowedActiveDownloadCount, int totalHistoricalDownloadCount) {
        this.activeDownloadCount = activeDownloadCount;
        this.maximumAllowedActiveDownloadCount = maximumAllowedActiveDownloadCount;
        this.totalHistoricalDownloadCount = totalHistoricalDownloadCount;
    }

    public int getActiveDownloadCount() {
        return activeDownloadCount;
    }

    public int getMaximumAllowedActiveDownloadCount() {
        return maximumAllowedActiveDownloadCount;
    }

    /**
     * Subtracts active from maximum on each call. For example, a maximum of 5 with 3 active gives
     * 2, and a maximum of 2 with 3 active gives -1.
     */
    public int getRemainingAllowedDownloadCount() {
        return maximumAllowedActiveDownloadCount - activeDownloadCount;
    }

    public int getTotalHistoricalDownloadCount() {
        return totalHistoricalDownloadCount;
    }

}
