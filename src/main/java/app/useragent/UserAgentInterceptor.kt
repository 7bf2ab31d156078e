/*
 * Adds identifying headers to every request passing through this interceptor. The User-Agent is
 * built from a fixed version, the device manufacturer, model and OS release, the injected mimeType
 * and the app version. Fixed api-consumer and Content-Type values are set alongside it.
 */
package app.useragent

import android.os.Build
import app.player2.PlayerConfig
import codec.CodecSource
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UserAgentInterceptor : Interceptor, KoinComponent {

    /**
     * Koin resolves both properties lazily, on their first access during intercept.
     */
    private val appInfo: CodecSource by inject()
    private val deviceInfo: PlayerConfig by inject()

    override fun intercept(chain: Interceptor.Chain): Response {
        val brand = Build.MANUFACTURER
        val model = Build.MODEL
        val os = Build.VERSION.RELEASE
        val sl = appInfo.mimeType

        val ua = StringBuilder()
                .append("4.12.0").append(" brand-").append(brand)
                .append(" model-").append(model).append(" os-").append(os)
                .append(" sl-").append(sl).append(" example-stream-android-")

        // Only the part of the app version before the first '-'
        ua.append(deviceInfo.playbackConfig.appVersion.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0])
        // header() replaces any existing value with that name. For example, an appVersion of
        // "5.3.1-beta" adds "5.3.1" to the User-Agent.
        val request = chain.request()
                .newBuilder()
                .header("User-Agent", ua.toString())
                .header("api-consumer", "ExampleStreamAndroid")
                .header("Content-Type", "application/json;charset=UTF-8")
                .build()

        return chain.proceed(request)
    }

    companion object
}
