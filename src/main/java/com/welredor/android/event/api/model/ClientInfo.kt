package com.welredor.android.event.api.model

/**
 * The app's client as sent with every event: the current url and its host, the referrer, the
 * title, the platform and the user agent.
 */
data class ClientInfo(
    val url: String?,
    val host: String?,
    val referrer: String?,
    val title: String?,
    val platform: String,
    val userAgent: String
)
