package app.engine

import com.welredor.android.event.api.model.WatsonInformation
import io.reactivex.Single

/**
 * The content analysis of a page url.
 */
interface WatsonInformationProvider {
    fun fetchWatsonInformation(url: String): Single<WatsonInformation>
}
