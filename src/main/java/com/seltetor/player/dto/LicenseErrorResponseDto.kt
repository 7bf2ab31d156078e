package com.seltetor.player.dto

import json.JsonKey

/**
 * Both fields default to null, so a body missing either key still parses. code is a String, so
 * matching it against the Int constants needs a conversion.
 */
public data class LicenseErrorResponseDto(
    @field:JsonKey("code") val code: String? = null,
    @field:JsonKey("message") val message: String? = null
) {
    public companion object {
        public const val ERROR_TITLE: String = "We're sorry"
        public const val CONCURRENCY_TITLE: String = "Streaming limit reached"
        public const val CONCURRENCY_MESSAGE: String =
            "You may have reached the limit of streams available on your account.\n" +
                "To stream on this device, you'll need to end the stream already in use.\n\n" +
                "Just switched from another device? It may take a few minutes for the stream to refresh."

        public const val CONCURRENCY_ERROR: Int = 130401
        public const val CONCURRENCY_ERROR_NEW: Int = 130402
    }
}
