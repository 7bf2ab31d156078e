/*
 * Reply to a migration request, holding failed and successful migrations as two lists plus the
 * counts the server reports. Jackson reads the JSON keys failures and success into the lists, and
 * the success elements are typed CreateDownloadResponseDto.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MigrateDownloadsResponseDto {

    /**
     * Both lists start empty, so the getters return empty lists when the reply omits either key.
     */
    @JsonProperty("failures")
    private List<MigrateDownloadItemFailureDto> failedMigrations = new ArrayList<>();

    /**
     * Both counts default to 0 when absent and are not derived from the list sizes.
     */
    private int failureCount = 0;

    /**
     * Read from the key successfulCount, which differs from the successCount key in the sync
     * reply.
     */
    private int successfulCount = 0;

    @JsonProperty("success")
    private List<CreateDownloadResponseDto> successfulMigrations = new ArrayList<>();


    public List<MigrateDownloadItemFailureDto> getFailedMigrations() {
        return failedMigrations;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public int getSuccessfulCount() {
        return successfulCount;
    }

    public List<CreateDownloadResponseDto> getSuccessfulMigrations() {
        return successfulMigrations;
    }

    public void setFailedMigrations(List<MigrateDownloadItemFailureDto> failedMigrations) {
        this.failedMigrations = failedMigrations;
    }

    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    public void setSuccessfulCount(int successfulCount) {
        this.successfulCount = successfulCount;
    }

    public void setSuccessfulMigrations(List<CreateDownloadResponseDto> successfulMigrations) {
        this.successfulMigrations = successfulMigrations;
    }

}
