/*
 * Holds an error body from a license request, mapped from JSON by Gson, along with fixed dialog
 * texts and numeric codes for the streaming-limit case.
 */
package com.seltetor.player.dto

import com.google.gson.annotations.SerializedName

/**
 * Both fields are nullable with null defaults, so callers must handle a missing code or message.
 */
public data class LicenseErrorResponseDto(
    @field:SerializedName("code") val code: String? = null,
    @field:SerializedName("message") val message: String? = null
) {
    public companion object {
        public const val ERROR_TITLE: String = "We're sorry"
        public const val CONCURRENCY_TITLE: String = "Streaming limit reached"
        public const val CONCURRENCY_MESSAGE: String =
            "You may have reached the limit of streams available on your account.\n" +
                "To stream on this device, you'll need to end the stream already in use.\n\n" +
                "Just switched from another device? It may take a few minutes for the stream to refresh."

        /**
         * Numeric codes tied to the streaming-limit texts above; each constant is a distinct
         * value.
         */
        public const val CONCURRENCY_ERROR: Int = 130401
        public const val CONCURRENCY_ERROR_NEW: Int = 130402
    }
}
