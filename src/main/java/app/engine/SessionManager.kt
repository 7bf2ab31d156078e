/*
 * Keeps a session id for each user alive while there is activity, and replaces it when the user
 * changes or no activity arrives within the configured timeout. createSessionStream chains user
 * changes, activity signals, the timeout setting and a timer through switchMap, so each new
 * upstream value cancels the timer built from the previous one. The id and the last activity time
 * live in fields and are written through to their repositories. onUserActivity and
 * refreshSessionId share one lock. Observers receive sessions through the replaying subject behind
 * observeSessions, but only once the Completable is subscribed.
 */
package app.engine

import alias.UserIdProvider
import app.core2.Repository
import app.core2.withUserChanges
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import logging.Logger
import arrow.core.Option
import arrow.core.getOrElse
import sdkconfig.ConfigProvider
import java.util.concurrent.TimeUnit
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

internal class SessionManager(
    private val lastActivityTimestampRepository: Repository<String>,
    private val sessionIdRepository: Repository<String>,
    private val userIdProvider: UserIdProvider,
    private val configProvider: ConfigProvider,
    private val logger: Logger,
    private val sessionIdFunc: () -> String,
    private val currentTimeFunc: () -> Long
) : SessionIdProvider, SessionStreamProvider {

    private val sessionSubject = BehaviorSubject.create<UserIdAndSessionId>()
    /**
     * Restored from storage as a decimal string. When nothing is stored it is 0, so the first
     * scheduling sees an expired session and refreshes at once.
     */
    private var lastActivityTime: Long = Option.fromNullable(lastActivityTimestampRepository.get())
        .map(String::toLong)
        .getOrElse { 0L }
    private var sessionId: String = Option.fromNullable(sessionIdRepository.get()).getOrElse { "" }
    private val refreshSubject = PublishSubject.create<Any>()

    override fun observeSessions(): Observable<UserIdAndSessionId> = sessionSubject

    /**
     * Nothing runs until this Completable is subscribed; it emits no values and works only through
     * side effects. distinctUntilChanged drops a pair equal to the last one, as happens when
     * activity restarts the chain without a new id.
     */
    fun createSessionStream(): Completable =
        userIdProvider.userIdChanges()
            .withUserChanges { _, i ->
                if (i > 0) {
                    logger.debug { "SESSION: Refresh session id - user change" }
                    refreshSessionId()
                }
            }
            .switchMap(this::userChangeTrigger)
            .switchMap(this::streamSessionTimeouts)
            .switchMap(this::scheduleSessionRefresh)
            .distinctUntilChanged()
            .doOnNext(this::emitSession)
            .ignoreElements()

    @Synchronized
    override fun onUserActivity() {
        // Activity is ignored while no session id has been set, either restored from storage or
        // generated.
        if (sessionId == "") {
            return
        }
        lastActivityTime = currentTimeFunc()
        lastActivityTimestampRepository.set(lastActivityTime.toString())
        // Makes userChangeTrigger emit again with the new time, which through switchMap discards
        // the running timer and schedules a fresh one.
        refreshSubject.onNext(true)
    }

    @Synchronized
    private fun refreshSessionId(): String {
        lastActivityTime = currentTimeFunc()
        val newSessionId = sessionIdFunc()
        sessionId = newSessionId
        lastActivityTimestampRepository.set(lastActivityTime.toString())
        sessionIdRepository.set(sessionId)
        logger.debug { "SESSION: session id is: $newSessionId" }
        return newSessionId
    }

    private fun userChangeTrigger(userId: String): ObservableSource<out Pair<String, Long>> =
        refreshSubject
            .startWith(true)
            .map { userIdTimestampPair(userId, it) }

    private fun userIdTimestampPair(userId: String, it: Any): Pair<String, Long> =
        Pair(userId, lastActivityTime)

    private fun streamSessionTimeouts(
        pair: Pair<String, Long>
    ): ObservableSource<out Triple<String, Long, Long>> {
        val (userId, timestamp) = pair
        // Converts seconds to milliseconds; an unchanged timeout does not reschedule.
        return configProvider.configuration
            .map { it.sessionTimeoutInSeconds * 1000L }
            .distinctUntilChanged()
            .map { userIdTimestampTimeout(userId, timestamp, it) }
    }

    private fun userIdTimestampTimeout(
        userId: String,
        timestamp: Long,
        sessionTimeoutInMilliseconds: Long
    ): Triple<String, Long, Long> = Triple(userId, timestamp, sessionTimeoutInMilliseconds)

    private fun scheduleSessionRefresh(
        triple: Triple<String, Long, Long>
    ): ObservableSource<out UserIdAndSessionId> {
        val (userId, timestamp, sessionTimeoutInMilliseconds) = triple

        // Time left before the current session expires
        var scheduleDelay = timestamp + sessionTimeoutInMilliseconds - currentTimeFunc()
        var timeout = sessionTimeoutInMilliseconds
        // Example: last activity 1000, timeout 30000 and now 20000 give a delay of 11000 ms. With
        // now at 40000 the delay is -9000, so the id is refreshed and the first tick waits a full
        // timeout.
        if (scheduleDelay <= 0) {
            logger.debug { "SESSION: Refresh session id - expired" }
            refreshSessionId()
            scheduleDelay = sessionTimeoutInMilliseconds
        }

        // interval runs on RxJava's computation scheduler, so refreshSessionId can run off the
        // caller's thread. After the first tick it repeats every timeout.
        return Observable.interval(
            scheduleDelay,
            timeout,
            TimeUnit.MILLISECONDS
        )
            .map {
                logger.debug { "SESSION: Refresh session id - activity timeout" }
                refreshSessionId()
            }
            .startWith(sessionId)
            .map { toUserIdAndSessionId(userId, it) }
    }

    private fun toUserIdAndSessionId(
        userId: String,
        it: String
    ): UserIdAndSessionId = UserIdAndSessionId(userId, sessionId)

    private fun emitSession(userIdAndSessionId: UserIdAndSessionId) {
        sessionSubject.onNext(userIdAndSessionId)
    }

    companion object
}
