/*
 * Checks an OTP code through AccountService and exposes the outcome as LiveData of DataState.
 * submitOtp first sets a loading state on the calling thread. It then subscribes to fetchOtpDevice
 * on the IO scheduler and posts either the device or the throwable from that thread. The active
 * subscription is held in disposable, which onCleared disposes when the view model is destroyed.
 */
package com.seltetor.now.android.ui.mobile.settings

import timber.log.Timber
import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.seltetor.now.android.pojos.OtpDevice
import io.reactivex.disposables.Disposable
import app.playback3.AccountService
import state.DataState

internal class OtpViewModel(private val loginRepository: AccountService) : ViewModel() {
    private val mutableResult = MutableLiveData<DataState<OtpDevice>>()
    private var disposable: Disposable? = null

    override fun onCleared() {
        if (disposable != null) {
            if (!disposable!!.isDisposed()) {
                disposable!!.dispose()
                disposable = null
            }
        }
        super.onCleared()
    }

    fun submitOtp(otp: String) {
        // setValue updates at once, but it must run on the main thread. The activity calls this
        // from its text watcher, which runs there. The new state has null data and no exception,
        // which the activity reads as loading.
        mutableResult.setValue(DataState<OtpDevice>(null as OtpDevice?))
        val getToken = loginRepository.fetchOtpDevice(otp)
            .subscribeOn(Schedulers.io())

        disposable = getToken
            .subscribe(
                { otpDevice: OtpDevice ->
                    Timber.d("Verified device: %s", otpDevice)
                    // The callbacks run on the IO thread, so postValue hands the result to the
                    // main thread for observers.
                    mutableResult.postValue(DataState<OtpDevice>(otpDevice))
                },
                { throwable: Throwable ->
                    Timber.e(throwable)
                    mutableResult.postValue(DataState<OtpDevice>(throwable))
                },
            )
    }

    val result: LiveData<DataState<OtpDevice>>
        get() = mutableResult

    class Factory(private val loginRepository: AccountService) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns an OtpViewModel cast to T whatever modelClass is requested; the activity
            // asks only for OtpViewModel.
            return OtpViewModel(loginRepository) as T
        }
    }
}
