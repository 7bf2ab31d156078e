package app.core

import app.core2.Repository

// store and retrieve
internal class DeviceIdRepository(private val repository: Repository<String>, private val deviceIdGeneratorFunc: () -> String) :
        DeviceIdProvider {
    /**
     * Default lazy is synchronized, so the id is resolved once per instance.
     */
    private val deviceId = lazy {
        val maybeExistingId = u8.f_2.c(repository.get())
        when (maybeExistingId) {
            is u8.d_2 -> {
                val newDeviceId = deviceIdGeneratorFunc()
                // Saved first so later instances read back this same id.
                repository.save(newDeviceId)
                DeviceId(newDeviceId)
            }
            is u8.h_2 -> DeviceId(maybeExistingId.h())
        }
    }

    override fun getDeviceId(): DeviceId {
        return deviceId.value
    }
}
