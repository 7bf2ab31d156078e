package app.analytics

import android.net.Uri
import app.metrics.MetricFunction
import clientinfo.PlayerContext

interface ReferrerHost : PlayerContext, ActionRunner {
    /**
     * The setters go through execute with their own MetricFunction. setTitleDirect writes to the store
     * at once.
     */
    val referrerStore: PlayerContext

    /** Set the referrer.
     * @param uri The referrer to set. */
    override fun setReferrer(uri: Uri?) = execute(MetricFunction.SET_REFERRER) { referrerStore.setReferrer(uri = uri) }

    /** Set the title.
     * @param title The value to set.
     */
    override fun setTitle(title: String?) = execute(MetricFunction.SET_TITLE) { referrerStore.setTitle(title = title) }

    /** Set the URL.
     * @param url The value to set.
     */
    override fun setUrl(url: Uri?) = execute(MetricFunction.SET_URL) { referrerStore.setUrl(url = url) }

    /** Set the title directly on the store, without going through [execute].
     * @param title The title to set.
     */
    fun setTitleDirect(title: String?) = referrerStore.setTitle(title = title)
}
