/*
 * Saves one playback bookmark from the worker's input data, which holds the video id, the
 * reference and the position in seconds. It blocks until the save completes.
 */
package com.seltetor.now.android.repository.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.injection.ServiceLocator
import timber.log.Timber

class BookmarkSyncWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    companion object {
        private const val GEN_REF_PARAM: String = "genref"
        private const val VIDEO_ID_PARAM: String = "video_id"
        private const val POSITION_IN_SECONDS_PARAM: String = "position_in_seconds"
    }
    override fun doWork(): Result {
        Timber.i("BookmarkSyncWork running")
        val videoId = inputData.getString(VIDEO_ID_PARAM)
        val genRef = inputData.getString(GEN_REF_PARAM)
        // A missing position reads as 0, which the check below treats as "nothing to save".
        val positionInSeconds = inputData.getLong(POSITION_IN_SECONDS_PARAM, 0L)
        // A position of 0 skips the save entirely and still reports success. The string inputs may
        // be null and are passed on unchanged.
        if (positionInSeconds != 0L) {
            // This uses the RxJava 2 IO scheduler and blockingGet, so the worker thread waits for
            // the save. An error thrown here is not caught inside doWork.
            val bookMarkResponse = ServiceLocator.getContainer().createBookmarkSaver().saveBookmark(videoId, genRef, positionInSeconds).subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()
            Timber.d("BOOKMARK [video: %s, genRef: %s, pos: %s]", videoId, genRef, positionInSeconds)
        }
        return Result.success()
    }
}
