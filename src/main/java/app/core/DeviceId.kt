/*
 * Wraps a device identifier string in its own type.
 */
package app.core

class DeviceId(
    val value: String
)
