/*
 * Builds the JSON body for a session control request. Every field is private, so values can be set
 * only through the constructor. Every field defaults to null, and with default Gson settings null
 * fields are left out of the serialized body.
 */
package com.seltetor.player.dto

import com.google.gson.annotations.SerializedName

/**
 * Several keys differ from the property names: for example, drmType is sent as drm and platformID
 * as platform_id.
 */
data class IrdetoControlRequestDto(
    @SerializedName("device_id") private val deviceId: String? = null,
    @SerializedName("device_type") private val deviceEntitlementType: String? = null,
    @SerializedName("session_type") private val sessionType: String? = null,
    @SerializedName("device_name") private val deviceName: String? = null,
    @SerializedName("drm") private val drmType: String? = null,
    @SerializedName("hdcp") private val hdcpLevel: String? = null,
    @SerializedName("security_level") private val securityLevel: String? = null,
    @SerializedName("hdcp_max") private val maxHdcpLevel: String? = null,
    @SerializedName("os") private val osType: String? = null,
    @SerializedName("os_version") private val osVersion: String? = null,
    @SerializedName("platform_id") private val platformID: String? = null
)
