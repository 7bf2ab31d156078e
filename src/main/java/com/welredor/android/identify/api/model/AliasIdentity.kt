package com.welredor.android.identify.api.model

/**
 * One alias of the user; identities with a lower priority are matched first.
 */
data class AliasIdentity(
    val tag: String,
    val value: String,
    val priority: Int
)
