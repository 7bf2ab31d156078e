package clientinfo

import com.welredor.android.event.api.model.ClientInfo

/**
 * The app's client as events are tracked: its info and the page being viewed.
 */
interface ClientContextProvider {
    fun getClientInfo(): ClientInfo

    /**
     * The id of the page being viewed, null when none is set.
     */
    val page: String?
}
