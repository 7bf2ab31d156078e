package com.seltetor.now.android.repository.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ads.FileUtils
import java.io.File

class DownloadFileRemovalWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    companion object {
        private const val DOWNLOAD_FILE_PATH_PARAM: String = "download_file_path"
    }

    override fun doWork(): Result {
        w60.a_2.a.k("DownloadFileRemovalWork")
        return try {
            // A missing path counts as success, since there is nothing to delete.
            val filePath = inputData.getString(DOWNLOAD_FILE_PATH_PARAM) ?: return Result.success()
            // A false result from deleteDir is only logged; the work still succeeds.
            w60.a_2.a.k("Download folder removal result: %s", FileUtils.deleteDir(File(filePath)))
            Result.success()
        } catch (e: Exception) {
            w60.a_2.a.f(e, "Download folder removal failed")
            Result.failure()
        }
    }
}
