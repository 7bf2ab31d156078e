package com.seltetor.now.android.repository.common

/**
 * The user has no device registrations left. errorMessage and title come from the server's error
 * body when there is one, and are null otherwise; the inherited message is null.
 */
class DeviceRegistrationLimitReachedException @JvmOverloads constructor(val errorMessage: String? = null, val title: String? = null) : RuntimeException()
