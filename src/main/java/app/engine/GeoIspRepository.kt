package app.engine

import cache.getOrProduce
import com.welredor.android.event.api.EventApi
import com.welredor.android.event.api.model.GeoIspInformation
import io.reactivex.Single
import timedcache.TimedCache
import java.util.concurrent.TimeUnit

internal class GeoIspRepository(
    private val eventApi: EventApi,
    getCurrentTimeMillis: () -> Long
) : GeoIspInformationProvider {

    private var inFlightRequest: Single<GeoIspInformation>? = null
    /**
     * Results stay cached for 30 minutes, timed by getCurrentTimeMillis.
     */
    private val geoIspCache = TimedCache<GeoIspInformation>(30L, cacheTimeUnit, getCurrentTimeMillis)
    @Synchronized
    private fun createRequest(): Single<GeoIspInformation> {
        // While inFlightRequest is set, callers share that Single instead of a new one; it is
        // cached so all subscribers share one upstream request.
        return inFlightRequest
            ?: eventApi.getGeoInformation()
                .doFinally { synchronized(this) { inFlightRequest = null } }
                .cache()
                .also { inFlightRequest = it }
    }

    /**
     * @return a [Single] containing the geo and isp informations.
     */
    override fun getGeoIspInformation(): Single<GeoIspInformation> {
        return getOrProduce(geoIspCache, ::createRequest)
    }

    companion object {
        private val cacheTimeUnit = TimeUnit.MINUTES
    }

}
