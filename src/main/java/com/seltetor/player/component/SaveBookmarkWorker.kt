/*
 * Saves one playback bookmark as background work, taking the content reference and position from
 * the work input. The worker first checks the current network type and asks to be retried for one
 * value. Otherwise it saves the bookmark through the bookmark repository and blocks until the save
 * ends. A failed save is logged, rethrown and turned into a retry. A missing reference or a zero
 * position skips the save and still reports success.
 */
package com.seltetor.player.component

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.seltetor.player.dto.BookMarkDto
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.TimberLogger
import app.playback.NetworkMonitor
import app.player2.BookmarkRepository

class SaveBookmarkWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) , KoinComponent {


    companion object {
        val TAG = SaveBookmarkWorker::class.simpleName.toString()
        const val PARAM_POSITION_IN_SECONDS = "position_in_seconds"
        const val PARAM_GENREF = "genref"
        const val POSITION_BOOKMARK = 0L

    }
    private val bookmarkRepository: BookmarkRepository by inject()
    private val networkMonitor: NetworkMonitor by inject()
    override fun doWork(): Result {

        TimberLogger.log("BookmarkSyncWork running")

        // Reads the LiveData's current value once, without observing it. A null value, before any
        // type is posted, does not block the save.
        val status = networkMonitor.getNetworkTypeLiveData().value

        if (status != null && status == 3) {
            // Network type 3: retry the work later
            return Result.retry()
        }
        val genRefId = inputData.getString(PARAM_GENREF)
        // A missing position reads as 0, which skips the save below.
        val seconds = inputData.getLong(PARAM_POSITION_IN_SECONDS, 0)

        if (seconds != 0L) {
            // A missing genref skips the save silently. The work still succeeds and logs as saved.
            genRefId?.let {
                try {
                    persistBookmark(it,seconds)
                } catch (e: Exception) {
                    // The exception, already logged by persistBookmark, becomes a retry, so the
                    // work manager runs the job again later.
                    return Result.retry()
                }
            }

        }

        TimberLogger.log("${SaveBookmarkWorker::class.simpleName} : Bookmark Saved")
        return Result.success()

    }

    private fun persistBookmark(genRefId : String, positionInSeconds : Long) {
        try {
            TimberLogger.log("Saving  bookmarks for genRefId: %s", genRefId)
            // The save blocks on the IO dispatcher, so doWork returns only after it
            // finishes.
            runBlocking(Dispatchers.IO) {
                bookmarkRepository.saveBookmark(BookMarkDto(genRefId, null, positionInSeconds))
            }
        } catch (e: Exception) {
            TimberLogger.log("Failed save to  bookmarks for genRefId: %s exception: %s", genRefId, e.toString())
            // Rethrown after logging so that doWork can turn the failure into a retry.
            throw e
        }
    }

}
