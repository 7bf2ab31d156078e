/*
 * Gives Gson-parsed responses shared errorCode and errorMessage fields, both left null when the
 * JSON lacks them, plus error code constants for checking code.
 */
package com.seltetor.player.dto

import com.google.gson.annotations.SerializedName

open class BaseIrdetoResponse {
    @SerializedName("errorCode")
    var code: String? = null

    @SerializedName("errorMessage")
    var message: String? = null

    /**
     * The codes are strings, so they are compared as text against code, not as numbers.
     */
    companion object {
      const val ERROR_NON_SUBSCRIBER = "-2002"
      const val ERROR_BLOCKED_COUNTRY = "2"
      const val ERROR_DEVICE_REGISTRATION_LIMIT_REACHED = "9"
      const val ERROR_DEVICE_DEREGISTRATION_LIMIT_REACHED = "13"
      const val ERROR_MISSING_CONNECT_ID = "3"
      const val ERROR_REGISTRATION_DEVICE_REGISTERED_TO_ANOTHER_USER = "10"
      const val ERROR_SESSION_DEVICE_REGISTERED_TO_ANOTHER_USER = "7"

    }
}
