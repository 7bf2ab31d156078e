package clientinfo

import android.net.Uri

/**
 * Where in the app the user is: the title, url and referrer sent with events, and the page.
 */
interface PlayerContext {
    val url: String?

    var page: String?

    fun setTitle(title: String?)

    fun setUrl(url: Uri?)

    fun setReferrer(uri: Uri?)
}
