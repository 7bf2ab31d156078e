/*
 * Forwards alias provider events to storage: a stored identity is saved as Some and a cleared one
 * as None, both with no priority or expiry, and errors are reported under the provider's tag.
 */
package alias

import app.errorreporting.ErrorReporter
import arrow.core.None
import arrow.core.Some
import app.aliasprovider.AliasProvider

internal class AliasProviderCallback(
    private val aliasStorage: AliasStorage,
    private val errorReporter: ErrorReporter
) : AliasProvider.Callback {
    override fun storeAlias(tag: String, identity: String) {
        aliasStorage.storeAlias(Some(identity), tag, null, null)
    }

    override fun onError(tag: String, throwable: Throwable) {
        errorReporter.report("Error in alias provider '$tag", throwable)
    }

    override fun clearAlias(tag: String) {
        aliasStorage.storeAlias(None, tag, null, null)
    }
}
