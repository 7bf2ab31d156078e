package sdkconfig

import com.welredor.android.config.api.model.SdkConfiguration
import io.reactivex.Observable

/**
 * The SDK's configuration: the latest one to each new subscriber, then every change.
 */
interface ConfigProvider {
    val configuration: Observable<SdkConfiguration>
}
