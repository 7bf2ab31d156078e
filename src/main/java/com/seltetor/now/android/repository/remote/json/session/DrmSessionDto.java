/*
 * Models a DRM session taken from a VOD authorisation response, with two nested parts: a session
 * DTO that holds session id, ticket and session expiry, and a control DTO that holds session key,
 * type, expiry, streaming filter and an SD flag. Each part is filled either by Jackson or by a
 * setter that builds a new nested object and replaces the old one. The validity checks test the
 * fields that matter, and getSessionId, getTicket and getExpiryDatetime use those checks so that
 * an incomplete session yields null and never a partial value. A third nested DTO carries the
 * device details sent in a control request, mapped to snake_case JSON names.
 */
package com.seltetor.now.android.repository.remote.json.session;

import com.seltetor.now.android.repository.remote.json.VodAuthorisationBaseResponseDto;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.base.StringUtils;

/**
 * JSON fields with no matching property are skipped, so added server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrmSessionDto extends VodAuthorisationBaseResponseDto {

    /**
     * Set from the JSON object under the annotated key or by setSessionIdAndTicket, and read only
     * after isValidRRMDrmSession passes.
     */
    @JsonProperty("irdetoSession")
    private IrdetoSessionDto irdetoSessionDto;

    /**
     * Has no JSON annotation of its own. setSessionTypeAndExpiry replaces it, and
     * getExpiryDatetime, setStreamingFilter and the two control validity checks read it.
     */
    private IrdetoControlDto irdetoControlDto;

    /**
     * True only when the control object exists and its session, type and expiry all pass
     * StringUtils.isEmpty as non-empty. The streaming filter and the SD flag are not checked.
     */
    public boolean isValidDrmSession() {
        boolean isValidSessionKey = irdetoControlDto != null
                && !StringUtils.isEmpty(irdetoControlDto.getSession());
        boolean isValidSessionType = irdetoControlDto != null
                && !StringUtils.isEmpty(irdetoControlDto.getType());
        boolean isValidExpiry = irdetoControlDto != null
                && !StringUtils.isEmpty(irdetoControlDto.getExpiry());

        return (isValidSessionKey && isValidSessionType && isValidExpiry);
    }

    /**
     * Checks the same three control fields as isValidDrmSession, reached through the getter, so
     * both methods give the same answer for the same state.
     */
    public boolean isValidIrdetoControlDrmSession() {
        boolean isValidSessionKey = getIrdetoControlDto() != null
                && !StringUtils.isEmpty(getIrdetoControlDto().getSession());
                boolean isValidData = getIrdetoControlDto() != null
                && !StringUtils.isEmpty(getIrdetoControlDto().getType())
                && !StringUtils.isEmpty(getIrdetoControlDto().getExpiry());

        return (isValidSessionKey && isValidData);
    }

    /**
     * Builds a new session object on every call, so any earlier id, ticket or expiry is dropped.
     * The outer class can write the nested private fields directly.
     */
    public void setSessionIdAndTicket(String sessionId, String ticket, String  sessionExpiryDateTime) {
        IrdetoSessionDto irdeto = new IrdetoSessionDto();
        irdeto.sessionId = sessionId;
        irdeto.ticket = ticket;
        irdeto.sessionExpiryDateTime = sessionExpiryDateTime;

        irdetoSessionDto = irdeto;
    }

    /**
     * Replaces the whole control object, so a streaming filter that was set earlier is lost unless
     * it is passed in again here.
     */
    public void setSessionTypeAndExpiry(String session, String type, String expiry, String streamingFilter, boolean isSDStream) {
        IrdetoControlDto irdeto = new IrdetoControlDto();
        irdeto.setSession(session);
        irdeto.setType(type);
        irdeto.setExpiry(expiry);
        irdeto.setStreamingFilter(streamingFilter);
        // The SD flag has no setter and is written here through nested-class access, which makes
        // this method its only writer.
        irdeto.isSDStream = isSDStream;

        irdetoControlDto = irdeto;
    }

    public String getExpiryDatetime() {
        // Example: session "s", type "t" and an empty expiry fail isValidDrmSession, so the result
        // is null and not the empty string.
        return isValidDrmSession() ? irdetoControlDto.getExpiry() : null;
    }

    public IrdetoControlDto getIrdetoControlDto() {
        return irdetoControlDto;
    }

    public String getSessionId() {
        // Example: a session id that is set while the ticket is null fails the check, so both
        // getSessionId and getTicket return null. The session expiry plays no part in this check.
        return isValidRRMDrmSession() ? irdetoSessionDto.getSessionId() : null;
    }

    public String getTicket() {
        return isValidRRMDrmSession() ? irdetoSessionDto.getTicket() : null;
    }

    public boolean isValidRRMDrmSession() {
        // Both the session id and the ticket must be non-empty. sessionExpiryDateTime is never
        // tested.
        boolean isValidSessionKey = irdetoSessionDto != null && !StringUtils.isEmpty(irdetoSessionDto.getSessionId());
        boolean isValidTicket = irdetoSessionDto != null && !StringUtils.isEmpty(irdetoSessionDto.getTicket());
        return (isValidSessionKey && isValidTicket);
    }

    public void setStreamingFilter(String streamingFilter){
        // The control object must already exist, from JSON or from setSessionTypeAndExpiry. This
        // method only changes its filter and never creates one.
        irdetoControlDto.setStreamingFilter(streamingFilter);
    }

    @Override
    public String toString() {
        // Prints only the control object. The session object, with its ticket, is left out of the
        // string.
        return "DrmSessionDto{"
                + "irdetoControlDto="
                + irdetoControlDto
                + '}';
    }

    /**
     * Control part of the session. Its fields map to the snake_case keys in the annotations.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class IrdetoControlDto {

        @JsonProperty("session")
        private String session;
        @JsonProperty("session_type")
        private String type;
        @JsonProperty("expiry_date")
        private String expiry;
        @JsonProperty("streaming_filter")
        private String streamingFilter;
        /**
         * Starts false and has no JSON annotation and no setter. Only the outer
         * setSessionTypeAndExpiry changes it.
         */
        private boolean isSDStream = false;

        public String getExpiry() {
            return expiry;
        }

        public String getSession() {
            return session;
        }

        public String getStreamingFilter() {
            return streamingFilter;
        }

        public String getType() {
            return type;
        }

        public boolean isSDStream() {
            return isSDStream;
        }

        public void setExpiry(String expiry) {
            this.expiry = expiry;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public void setStreamingFilter(String streamingFilter) {
            this.streamingFilter = streamingFilter;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "IrdetoControlDto{"
                    + "session='"
                    + session
                    + '\''
                    + ", type='"
                    + type
                    + '\''
                    + ", expiry='"
                    + expiry
                    + '\''
                    + ", streaming_filter='"
                    + streamingFilter
                    + '\''
                    + '}';
        }
    }

    /**
     * Session part. The outer class writes its fields directly, and it exposes only getters.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class IrdetoSessionDto {

        @JsonProperty("sessionId")
        private String sessionId;
        @JsonProperty("ticket")
        private String ticket;
        @JsonProperty("sessionExpiryDateTime")
        private String sessionExpiryDateTime;

        public String getSessionExpiryDateTime() {
            return sessionExpiryDateTime;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getTicket() {
            return ticket;
        }

        @Override
        public String toString() {
            return "IrdetoSessionDto{"
                    + "ticket='"
                    + ticket
                    + '\''
                    + ", sessionId='"
                    + sessionId
                    + '\''
                    + ", sessionExpiryDateTime='"
                    + sessionExpiryDateTime
                    + '\''
                    + '}';
        }
    }

    /**
     * Request body for a control session: device, DRM, HDCP, security level, OS and platform
     * details, each written under the snake_case key in its annotation.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class IrdetoControlRequestDto {

        @JsonProperty("device_id")
        private String deviceId;

        @JsonProperty("device_type")
        private String deviceType;

        @JsonProperty("session_type")
        private String sessionType;

        @JsonProperty("device_name")
        private String deviceName;

        /**
         * Sent under the key "drm".
         */
        @JsonProperty("drm")
        private String drmType;

        @JsonProperty("hdcp")
        private String hdcpLevel;

        @JsonProperty("hdcp_max")
        private String maxHdcpLevel;

        @JsonProperty("security_level")
        private String securityLevel;

        @JsonProperty("os")
        private String osType;

        @JsonProperty("os_version")
        private String osVersion;

        @JsonProperty("platform_id")
        private String platformID;

        /**
         * This getter is private, but deviceName is still serialised through its annotated field.
         */
        private String getDeviceName() {
            return deviceName;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getDrmType() {
            return drmType;
        }

        public String getHdcpLevel() {
            return hdcpLevel;
        }

        public String getMaxHdcpLevel() {
            return maxHdcpLevel;
        }

        public String getOsType() {
            return osType;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public String getPlatformID() {
            return platformID;
        }

        public String getSecurityLevel() {
            return securityLevel;
        }

        public String getSessionType() {
            return sessionType;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setDrmType(String drmType) {
            this.drmType = drmType;
        }

        public void setHdcpLevel(String hdcpLevel) {
            this.hdcpLevel = hdcpLevel;
        }

        public void setMaxHdcpLevel(String maxHdcpLevel) {
            this.maxHdcpLevel = maxHdcpLevel;
        }

        public void setOsType(String os) {
            this.osType = os;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setPlatformID(String platformID) {
            this.platformID = platformID;
        }

        public void setSecurityLevel(String securityLevel) {
            this.securityLevel = securityLevel;
        }

        public void setSessionType(String sessionType) {
            this.sessionType = sessionType;
        }

        @Override
        public String toString() {
            return "IrdetoControlRequestDto{"
                    + "deviceId='"
                    + deviceId
                    + '\''
                    + ", deviceType='"
                    + deviceType
                    + '\''
                    + ", sessionType='"
                    + sessionType
                    + '\''
                    + ", deviceName='"
                    + deviceName
                    + '\''
                    + ", drm='"
                    + drmType
                    + '\''
                    + ", hdcpLevel='"
                    + hdcpLevel
                    + '\''
                    + ", maxHdcpLevel='"
                    + maxHdcpLevel
                    + '\''
                    + ", securityLevel='"
                    + securityLevel
                    + '\''
                    + ", os='"
                    + osType
                    + '\''
                    + ", osVersion='"
                    + osVersion
                    + '\''
                    + ", platformId='"
                    + platformID
                    + '\''
                    + '}';
        }
    }
}
