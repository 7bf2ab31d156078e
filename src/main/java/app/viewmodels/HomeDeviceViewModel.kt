/*
 * A LiveData of HomeDeviceState that loads the home device from the repository. The work runs on
 * the IO scheduler and results arrive on the main thread, where setValue is allowed; failures are
 * logged and published as an error state. Subscriptions are kept so they can be dropped once no
 * observer is active.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import app.injection.ServiceContainer
import app.injection.ServiceLocator
import app.playback3.HomeDeviceRepository
import com.seltetor.now.android.pojos.HomeDevice
import rx.SingleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import timber.log.Timber

class HomeDeviceViewModel : MutableLiveData<HomeDeviceState>() {
    private val component: ServiceContainer = ServiceLocator.getContainer()
    private var subscriptions: CompositeSubscription = CompositeSubscription()
    private val homeDeviceRepository: HomeDeviceRepository = component.getHomeDevicesRepository()

    override fun onInactive() {
        // Unsubscribes in-flight loads without closing the container, so a later loadHomeDevice
        // still subscribes.
        subscriptions.clear()
        super.onInactive()
    }

    fun loadHomeDevice() {
        val subscription = homeDeviceRepository.getHomeDevice()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : SingleSubscriber<HomeDevice>() {
                    override fun onSuccess(homeDevice: HomeDevice) {
                        val homeDeviceState = HomeDeviceState()
                        homeDeviceState.homeDevice = homeDevice
                        this@HomeDeviceViewModel.setValue(homeDeviceState)
                    }

                    override fun onError(error: Throwable) {
                        Timber.d("Error occurred getting home device details %s", error.message)
                        this@HomeDeviceViewModel.setValue(HomeDeviceState.fromError(error))
                    }
                })
        subscriptions.add(subscription)
    }
}
