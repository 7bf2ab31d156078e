/*
 * Keeps a single user id, backed by a repository and published through a BehaviorSubject.
 * Construction loads the stored id, or generates and stores one when none exists, so userId is
 * assigned before any caller can read it.
 */
package alias

import io.reactivex.Observable
import logging.Logger
import app.core2.Repository
import arrow.core.None
import arrow.core.Some
import arrow.core.toOption
import io.reactivex.subjects.BehaviorSubject

class UserIdManager(
    private val repository: Repository<String>,
    private val logger: Logger,
    private val userIdGeneratorFunc: () -> String
) : UserIdStorage {

    /**
     * Replays the latest id to each new subscriber, and userIdChanges drops consecutive repeats of
     * the same id.
     */
    private val userIdSubject = BehaviorSubject.create<String>()

    private lateinit var userId: String

    init {
        when (val maybeUserId = repository.get().toOption()) {
            is Some -> {
                userId = maybeUserId.value
                userIdSubject.onNext(userId)
            }
            is None -> {
                logger.log { "USER: not found, generating" }
                generateUserId()
            }
        }
    }

    override fun setUserId(id: String) {
        logger.log { "USER: update to: $id" }
        repository.set(id)
        userId = id
        userIdSubject.onNext(id)
    }

    /**
     * Calls the generator once and goes through setUserId, so the new id is stored and emitted
     * like any other.
     */
    fun generateUserId() {
        logger.log { "USER: new user" }
        setUserId(userIdGeneratorFunc())
    }

    override fun userIdChanges(): Observable<String> = userIdSubject.distinctUntilChanged()

    override fun userId(): String = userId

}
