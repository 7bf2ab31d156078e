/*
 * Carries key metadata for one piece of content as read from JSON, with the widevinePssh key
 * filling the pssh field and unknown keys dropped. accountId can be set from outside, but its
 * getter is private.
 */
package com.seltetor.now.android.pojos.rest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoKeyMeta {

    @JsonProperty("contentId")
    private String contentId;

    @JsonProperty("accountId")
    private String accountId;

    @JsonProperty("keyId")
    private String keyId;

    /**
     * The JSON key differs from the field name, so renaming the field leaves the wire format
     * unchanged.
     */
    @JsonProperty("widevinePssh")
    private String pssh;

    public String getContentId() {
        return contentId;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getPssh() {
        return pssh;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setPssh(String pssh) {
        this.pssh = pssh;
    }

    public void setContentId(String contentId) { this.contentId = contentId; }

    public void setAccountId(String accountId) { this.accountId = accountId; }

    private String getAccountId() { return accountId; }
}
