/*
 * Deletes a download directory whose path comes from the worker's input data.
 */
package com.seltetor.now.android.repository.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ads.FileUtils
import java.io.File
import timber.log.Timber

class DownloadFileRemovalWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    companion object {
        private const val DOWNLOAD_FILE_PATH_PARAM: String = "download_file_path"
    }

    override fun doWork(): Result {
        Timber.i("DownloadFileRemovalWork")
        return try {
            // A missing path ends the run with success and deletes nothing.
            val filePath = inputData.getString(DOWNLOAD_FILE_PATH_PARAM) ?: return Result.success()
            // The deletion result is only logged and does not change the worker's result. An
            // exception from the deletion gives failure instead.
            Timber.i("Download folder removal result: %s", FileUtils.deleteDir(File(filePath)))
            Result.success()
        } catch (e: Exception) {
            Timber.e(e, "Download folder removal failed")
            Result.failure()
        }
    }
}
