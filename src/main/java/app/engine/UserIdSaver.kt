/*
 * Writes each user id taken from userIdStorage's changes into the event store, running the writes
 * on the io scheduler. The returned Completable finishes when the change stream does.
 */
package app.engine

import app.core2.toPairs
import app.dao.EventDao
import io.reactivex.Completable
import alias.UserIdStorage
import io.reactivex.schedulers.Schedulers

class UserIdSaver(
  private val userIdStorage: UserIdStorage,
  private val eventDao: EventDao,
) {

  private val extractUserId = { it: Pair<String, *> -> it.first }

  private val saveUserId = { userIdSaver: UserIdSaver, s: String ->
    userIdSaver.eventDao.updateUserId(s)
  }

  fun observeUserIds(): Completable {
    return userIdStorage.userIdChanges()
      .toPairs()
      .map(extractUserId)
      .doOnNext { saveUserId(this, it) }
      .subscribeOn(Schedulers.io())
      .ignoreElements()
  }
}
