package alias

import io.reactivex.Observable

/**
 * The SDK's id of the user.
 */
interface UserIdProvider {
    /**
     * The current id, then each new one.
     */
    fun userIdChanges(): Observable<String>

    fun userId(): String
}
