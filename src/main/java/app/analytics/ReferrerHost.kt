package app.analytics

import android.net.Uri
import app.metrics.ActionType
import clientinfo.PlayerContext

interface ReferrerHost : PlayerContext, ActionRunner {
    /**
     * The setters go through execute with their own ActionType. setTitleDirect writes to the store
     * at once.
     */
    val referrerStore: DeepLinkTracker

    /** Set the referrer.
     * @param referrer The referrer to set. */
    fun setReferrer(referrer: Uri?) = execute(ActionType.SET_REFERRER) { referrerStore.setReferrer(referrer = referrer) }

    /** Set the title.
     * @param value The value to set.
     */
    fun setTitle(value: String?) = execute(ActionType.SET_TITLE) { referrerStore.setTitle(value = value) }

    /** Set the URL.
     * @param value The value to set.
     */
    fun setUrl(value: Uri?) = execute(ActionType.SET_URL) { referrerStore.setUrl(value = value) }

    /** Set the title directly on the store, without going through [execute].
     * @param title The title to set.
     */
    fun setTitleDirect(title: String?) = referrerStore.setTitleDirect(title = title)
}
