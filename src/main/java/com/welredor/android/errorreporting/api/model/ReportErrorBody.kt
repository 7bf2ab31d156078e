package com.welredor.android.errorreporting.api.model

/**
 * One error as sent to the error API.
 */
data class ReportErrorBody(
    val userId: String?,
    val domain: String?,
    val url: String?,
    val referrer: String?,
    val errorMessage: String,
    val errorStacktrace: String?,
    val additionalInformation: String?,
    val userAgent: String
)
