/*
 * Supplies one device id per instance: it is read from the backing repository on first request, or
 * generated and stored there when none exists.
 */
package app.core

import app.core2.Repository
import arrow.core.None
import arrow.core.Option
import arrow.core.Some

// store and retrieve
internal class DeviceIdRepository(private val repository: Repository<String>, private val deviceIdGeneratorFunc: () -> String) :
        DeviceIdProvider {
    /**
     * Kotlin lazy runs this once, synchronized by default, so generating and storing happen at
     * most once.
     */
    private val deviceId = lazy {
        val maybeExistingId = Option.fromNullable(repository.get())
        when (maybeExistingId) {
            is None -> {
                val newDeviceId = deviceIdGeneratorFunc()
                repository.set(newDeviceId)
                DeviceId(newDeviceId)
            }
            is Some -> DeviceId(maybeExistingId.value)
        }
    }

    override fun getDeviceId(): DeviceId {
        return deviceId.value
    }
}
