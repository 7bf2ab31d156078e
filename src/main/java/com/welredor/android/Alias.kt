package com.welredor.android

import java.util.Date

/**
 * An identity of the user under a tag; aliases with a lower priority are identified first, and an
 * alias is dropped once its expiry has passed.
 */
data class Alias(
    val identity: String,
    val tag: String,
    val priority: Int? = null,
    val expiry: Date? = null
)
