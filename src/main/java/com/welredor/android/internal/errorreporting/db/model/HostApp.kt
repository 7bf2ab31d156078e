package com.welredor.android.internal.errorreporting.db.model

/**
 * The app that hosts the SDK, stored with each error.
 */
data class HostApp(
    val name: String?,
    val version: String?
)
