package com.seltetor.now.android.repository.remote.json.verification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Carries a signed attestation to be verified. Null fields are left out when serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AttestationRequestDto {

    private String signedAttestation;

    public AttestationRequestDto(String signedAttestation) {
        this.signedAttestation = signedAttestation;
    }

    public String getSignedAttestation() {
        return signedAttestation;
    }
}
