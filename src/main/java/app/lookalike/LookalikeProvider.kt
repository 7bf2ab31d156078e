package app.lookalike

import com.welredor.android.engine.model.LookalikeData
import io.reactivex.Observable

/**
 * The workspace's lookalike models, each time they change.
 */
interface LookalikeProvider {
    fun lookalikeData(): Observable<LookalikeData>
}
