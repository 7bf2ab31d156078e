package clientinfo

import android.net.Uri
import com.welredor.android.event.api.model.ClientInfo
import app.core2.UserAgentProvider

/**
 * Provides general information about the user's client (Android app) to the Welredor SDK:
 * the url and its host, the referrer, the title, the "platform" of the device and the user agent.
 * The platform can be one of:
 *  - android
 *  - androidtv
 *  - firetv
 *  - fire
 *  - unknown
 */
class ClientInfoProvider(
    private val userAgentProvider: UserAgentProvider,
    private val platformProvider: PlatformProvider
) : ClientContextProvider, PlayerContext {

    private var title: String? = null
    private var uri: Uri? = null
    private var referrer: Uri? = null

    /**
     * Built anew on every call, so it carries the latest url, referrer and title; each of these
     * stays null until its setter is called.
     */
    override fun getClientInfo(): ClientInfo {
        return ClientInfo(
            url,
            host,
            referrerString,
            title,
            platformProvider.platform.getValue(),
            userAgentProvider.userAgent()
        )
    }

    /**
     * Remembers the title, which is then sent with every subsequent [ClientInfo].
     */
    override fun setTitle(title: String?) {
        // we need to truncate to 4096
        this.title = title?.take(4096)
    }

    override val url: String?
        get() = uri?.toString()

    override fun setUrl(url: Uri?) {
        this.uri = url
    }

    override fun setReferrer(uri: Uri?) {
        this.referrer = uri
    }

    private var pageName: String? = null
    override var page: String?
        get() = pageName
        set(value) {
            pageName = value
        }

    /**
     * Derived from the same uri as url, so setting the url to null clears the host too.
     */
    val host: String?
        get() = uri?.host

    val referrerString: String?
        get() = referrer?.toString()
}
