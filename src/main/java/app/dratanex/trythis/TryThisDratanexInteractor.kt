package app.dratanex.trythis

import app.playback3.AccountService
import com.seltetor.now.android.repositories.autoplay.trythiseditorials.TryThisDratanexService
import trythis.TryThisRepository

/**
 * Keeps the account and dratanex services passed in and declares no members of its own.
 */
class TryThisDratanexInteractor(
    private var loginRepository: AccountService,
    private var tryThisDratanexService: TryThisDratanexService
) : TryThisRepository {
}
