package app.engine

import com.welredor.android.event.api.model.GeoIspInformation
import io.reactivex.Single

/**
 * Where the device's address is located and who provides it.
 */
interface GeoIspInformationProvider {
    fun getGeoIspInformation(): Single<GeoIspInformation>
}
