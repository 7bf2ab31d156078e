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
     * @param referrer The referrer to set. */
    override fun setReferrer(referrer: Uri?) = execute(MetricFunction.SET_REFERRER) { referrerStore.setReferrer(uri = referrer) }

    /** Set the title.
     * @param value The value to set.
     */
    override fun setTitle(value: String?) = execute(MetricFunction.SET_TITLE) { referrerStore.setTitle(title = value) }

    /** Set the URL.
     * @param value The value to set.
     */
    override fun setUrl(value: Uri?) = execute(MetricFunction.SET_URL) { referrerStore.setUrl(url = value) }

    /** Set the title directly on the store, without going through [execute].
     * @param title The title to set.
     */
    fun setTitleDirect(title: String?) = referrerStore.setTitle(title = title)
}
