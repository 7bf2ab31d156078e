/*
 * Unregisters an old device id in the background. On failure it schedules a new run with a longer
 * delay. The unregister call runs asynchronously. Its subscription is handed to the container
 * through replaceSubscription, and both callbacks pass null back once they finish.
 */
package com.seltetor.now.android.repository.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.injection.ServiceLocator
import okhttp3.ResponseBody
import com.seltetor.now.android.model.UserDevice
import retrofit2.Response
import rx.SingleSubscriber
import timber.log.Timber

class DeviceDeregisterWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    companion object {
        private const val DELAY_TIME_INCREASE_MILLIS: Int = 3000

        private const val DEVICE_ID_PARAM: String = "device_id"
        private const val DELAY_TIME_PARAM: String = "delay_time_param"
    }

    override fun doWork(): Result {
        // The delay this run was scheduled with, 0 when absent, serves as the base for the next
        // retry's delay.
        val delayTime: Int = inputData.getInt(DELAY_TIME_PARAM, 0)
        val deviceId: String? = inputData.getString(DEVICE_ID_PARAM)
        // Treats a null or empty id as nothing to do and reports success without contacting the
        // server.
        if (deviceId.isNullOrEmpty()) {
            Timber.d("doWork - not de-registering empty old device id")
            return Result.success()
        }
        val drmRepository = ServiceLocator.getContainer().sessionManager
        Timber.d("doWork - de-registering old device id: %s", deviceId)
        // doWork does not wait for this call. It returns success right after subscribing, so the
        // result only decides whether a follow-up run is scheduled. For example, a run with delay
        // 0 that fails schedules the next run at 3000, and a failure in that run schedules 6000.
        ServiceLocator.getContainer().replaceSubscription(drmRepository.unregisterDevice(UserDevice(deviceId))
            .subscribe(object : SingleSubscriber<Response<ResponseBody>>() {
                override fun onSuccess(response: Response<ResponseBody>?) {
                    Timber.d("onSuccess unregistering device. Not rescheduling")
                    ServiceLocator.getContainer().replaceSubscription(null)
                }

                override fun onError(error: Throwable) {
                    Timber.w(error, "Failed to unregister device. Rescheduling...")
                    // Retry delay grows by 3000 ms on each failed attempt.
                    WorkScheduler.scheduleDeviceDeregister(deviceId, delayTime + DELAY_TIME_INCREASE_MILLIS)
                    ServiceLocator.getContainer().replaceSubscription(null)
                }
            }))
        return Result.success()
    }
}
