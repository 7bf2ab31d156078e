/*
 * Fetches Watson information for a URL through the API, passing true as the second argument and
 * subscribing on the IO scheduler.
 */
package app.engine

import com.welredor.android.event.api.WatsonApi
import com.welredor.android.event.api.model.WatsonInformation
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class WatsonRepository(private val api: WatsonApi) : WatsonInformationProvider {

    override fun fetchWatsonInformation(url: String): Single<WatsonInformation> {
        return api.getWatsonInformation(url, true).subscribeOn(Schedulers.io())
    }
}
