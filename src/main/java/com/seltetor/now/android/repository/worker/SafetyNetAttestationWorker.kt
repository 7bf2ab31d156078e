package com.seltetor.now.android.repository.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.injection.ServiceLocator
import rx.schedulers.Schedulers

class SafetyNetAttestationWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        w60.a_2.a.k("SafetyNetAttestationWorker running")
        try {
            // Blocks until the attestation Single emits; an error is thrown here and ends as
            // failure.
            ServiceLocator.container.preferences.requestAttestation()
                    .subscribeOn(Schedulers.io())
                    .toBlocking()
                    .value()
        } catch (e: Exception) {
            w60.a_2.a.f(e, "SafetyNetAttestationWorker error")
            return Result.failure()
        }
        return Result.success()
    }
}
