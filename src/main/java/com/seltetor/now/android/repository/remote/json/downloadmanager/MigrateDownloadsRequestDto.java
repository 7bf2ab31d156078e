/*
 * Migration request body that bundles device, platform and product identifiers with the list of
 * items to migrate. Callers set the identifiers and fill the list, then Jackson writes the body,
 * leaving out any identifier that is still null.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MigrateDownloadsRequestDto {

    private String deviceId;
    private String deviceName;
    /**
     * Written under the key migrationObjects. The list starts empty, so an untouched request sends
     * an empty array. The getter returns this same list, so items added to it are included in the
     * output. Replacing the list with null drops the key.
     */
    @JsonProperty("migrationObjects")
    private List<MigrateDownloadItemRequestDto> downloadsToMigrate = new ArrayList<>();
    private String platformId;
    private String productId;


    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public List<MigrateDownloadItemRequestDto> getDownloadsToMigrate() {
        return downloadsToMigrate;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getProductId() {
        return productId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDownloadsToMigrate(List<MigrateDownloadItemRequestDto> downloadsToMigrate) {
        this.downloadsToMigrate = downloadsToMigrate;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }


    public void setProductId(String productId) {
        this.productId = productId;
    }

}
