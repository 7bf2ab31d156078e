package app.subsection

import app.network2.NetworkProvider
import app.playback3.AccountService
import com.seltetor.now.android.pojos.Subsection
import com.seltetor.now.android.repositories.subsections.SubsectionService
import io.reactivex.d0_2
import io.reactivex.z_2
import retry.ErrorRetryChecker
import scheduling.Schedulers2

class SubsectionRepositoryImpl(val subsectionService: SubsectionService,
                               private val loginRepository: AccountService) : SubsectionRepository {
  override fun fetchSubsection(id: String): z_2<Subsection> {
    // The lambda reads the session and settings each time it runs, not when fetchSubsection is
    // called.
    return z_2.g { deferSubsection(this, id) }
  }

  companion object {

    /**
     * Returns null when getSessionId gives null; inside the lambda, a null subsection setting also
     * gives null and sends no request.
     */
    private fun deferSubsection(repo: SubsectionRepositoryImpl, id: String): d0_2<out Subsection>? {
      return repo.loginRepository.getSessionId()?.H(Schedulers2.background())?.p { sessionId: String ->
        val settingsStore = NetworkProvider.getSettingsStore()
        settingsStore.getSubsectionSetting()?.let { waitForPreferences ->
          repo.subsectionService.getSubsection(sessionId, id, waitForPreferences)
        }?.z(Schedulers2.background())
      }?.D(ErrorRetryChecker(repo.loginRepository))
    }
  }

}
