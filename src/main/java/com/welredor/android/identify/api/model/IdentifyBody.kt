package com.welredor.android.identify.api.model

/**
 * The user's id with its aliases; the answer carries the id the server settled on.
 */
data class IdentifyBody(
    val ssoid: String,
    val identities: List<AliasIdentity>
)
