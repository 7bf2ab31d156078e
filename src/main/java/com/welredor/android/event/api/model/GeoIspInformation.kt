package com.welredor.android.event.api.model

/**
 * Where the device's address is located and who provides it.
 */
data class GeoIspInformation(
    val city: String?,
    val country: String?,
    val isp: String?
)
