/*
 * One failed entry of a migration reply, keyed by asset id rather than download id. Jackson fills
 * it through the default constructor and the setters.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MigrateDownloadItemFailureDto {

    private String assetId;
    /**
     * This is a primitive, so a missing errorCode reads as 0, while a missing message stays null.
     */
    private int errorCode;
    private String errorMessage;

    public String getAssetId() {
        return assetId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

}
