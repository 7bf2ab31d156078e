/*
 * Carries a signature-check result as a String in a Jackson-mapped body. With NON_NULL inclusion,
 * a null value is left out of the JSON rather than written as null.
 */
package com.seltetor.now.android.repository.remote.json.verification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AttestationResponseDto {

    private String isValidSignature;

    /**
     * The constructor is the only way to build one, so the value is set at creation and can be
     * replaced later through the setter.
     */
    public AttestationResponseDto(String isValidSignature) {
        this.isValidSignature = isValidSignature;
    }

    public String getIsValidSignature() {
        return isValidSignature;
    }

    public void setIsValidSignature(String isValidSignature) {
        this.isValidSignature = isValidSignature;
    }
}
