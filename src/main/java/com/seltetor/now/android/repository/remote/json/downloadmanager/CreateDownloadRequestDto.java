/*
 * Request body for creating a download, built once through the constructor and read back through
 * getters only. Each field is written under its annotated JSON key.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateDownloadRequestDto {

    @JsonProperty("genref")
    private String genref;

    @JsonProperty("assetId")
    private String assetId;

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("deviceName")
    private String deviceName;

    @JsonProperty("platformId")
    private String platformId;

    @JsonProperty("productId")
    private String productId;

    /**
     * Because of NON_NULL, any argument passed as null is dropped from the JSON body instead of
     * being sent as null.
     */
    public CreateDownloadRequestDto(String genref, String assetId, String deviceId, String deviceName, String platformId,
                                    String productId) {
        this.genref = genref;
        this.assetId = assetId;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.platformId = platformId;
        this.productId = productId;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getGenref() {
        return genref;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getProductId() {
        return productId;
    }
}
