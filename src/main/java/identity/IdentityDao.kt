package identity

import alias.AliasInfo
import io.reactivex.Flowable

interface IdentityDao {
    fun aliases(): Flowable<List<AliasInfo>>
}
