/*
 * Carries authorisation state; a default instance reads as not authorised.
 */
package com.seltetor.player.dto

data class VodAuthorisation(
    val authorised: Boolean = false,
    val subscriptionCountryCode: String = "",
    val subscriptionPackageId: String = ""
)
