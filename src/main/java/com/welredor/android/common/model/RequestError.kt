package com.welredor.android.common.model

/**
 * The error body the SDK's API answers a failed request with.
 */
data class RequestError(val code: String?, val message: String?)
