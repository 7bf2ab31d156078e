/*
 * Runtime exception that carries a message and a title for display.
 */
package com.seltetor.now.android.repository.common

class DeviceProximityModeAlreadyInUseException(val errorMessage: String, val title: String) : RuntimeException()
