/*
 * Fetches a subsection through SubsectionService, using the session id from AccountService and the
 * profile id from the settings store. The work runs on the IO scheduler, and errors go to
 * ErrorRetryChecker, which decides on retries.
 */
package app.subsection

import app.network2.NetworkProvider
import app.playback3.AccountService
import com.seltetor.now.android.pojos.Subsection
import com.seltetor.now.android.repositories.subsections.SubsectionService
import io.reactivex.SingleSource
import io.reactivex.Single
import retry.ErrorRetryChecker
import io.reactivex.schedulers.Schedulers

class SubsectionRepositoryImpl(val subsectionService: SubsectionService,
                               private val loginRepository: AccountService) : SubsectionRepository {
  override fun fetchSubsection(id: String): Single<Subsection> {
    // The chain is rebuilt on each subscription. A null source from deferSubsection reaches the
    // subscriber as a NullPointerException error.
    return Single.defer { deferSubsection(this, id) }
  }

  companion object {

    /**
     * Returns null when getSessionId gives null; inside the lambda, a null profile id also
     * gives null and sends no request.
     */
    private fun deferSubsection(repo: SubsectionRepositoryImpl, id: String): SingleSource<out Subsection>? {
      // retryWhen resubscribes the Single already returned by getSessionId rather than calling
      // getSessionId again, while the profile id is read anew on each attempt.
      return repo.loginRepository.getSessionId()?.subscribeOn(Schedulers.io())?.flatMap { sessionId: String ->
        val settingsStore = NetworkProvider.getSettingsStore()
        settingsStore.getProfileId()?.let { waitForPreferences ->
          repo.subsectionService.getSubsection(sessionId, id, waitForPreferences)
        }?.observeOn(Schedulers.io())
      }?.retryWhen(ErrorRetryChecker(repo.loginRepository))
    }
  }

}
