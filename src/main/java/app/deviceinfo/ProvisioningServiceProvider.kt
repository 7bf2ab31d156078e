package app.deviceinfo

import app.network2.NetworkProvider
import com.seltetor.now.deviceinfo.data.api.ProvisioningService

/**
 * The Widevine provisioning service, on the shared Jackson Retrofit.
 */
object ProvisioningServiceProvider {
    fun getService(): ProvisioningService =
        NetworkProvider.getJacksonRetrofit().create(ProvisioningService::class.java)
}
