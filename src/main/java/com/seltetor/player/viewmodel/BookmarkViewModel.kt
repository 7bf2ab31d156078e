/*
 * Works out where playback should resume from a stored bookmark and publishes it as a nullable
 * StateFlow. fetchBookmark loads the bookmark on the IO dispatcher and passes its seconds through
 * calculateResumePosition, which uses isNearEnd to treat late positions as finished.
 * bookmarkPosition stays null until the first fetch completes, then holds either a resume offset
 * or zero.
 */
package com.seltetor.player.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.TimberLogger
import app.player2.BookmarkRepository
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class BookmarkViewModel(private val bookmarkRepository: BookmarkRepository) : ViewModel() {

    private val mutableBookmarkPosition = MutableStateFlow<Duration?>(null)
    /**
     * Read-only view of the bookmark position; null means no fetch has finished yet, and zero
     * means playback starts from the beginning.
     */
    val bookmarkPosition: StateFlow<Duration?> = mutableBookmarkPosition.asStateFlow()
    /**
     * Returns zero for bookmarks under one second, for zero durations and for positions near the
     * end; otherwise it returns the bookmark unchanged, in seconds.
     */
    fun calculateResumePosition(timeInSeconds: Long, duration: Duration): Duration {
        return if (
            timeInSeconds >= 1  &&
            !isNearEnd(
                timeInSeconds,
                duration
            ) &&
            duration != Duration.ZERO
            ) {
            timeInSeconds.toDuration(DurationUnit.SECONDS)
        } else {
            Duration.ZERO
        }
    }

    private fun isNearEnd(timeInSeconds: Long, duration: Duration): Boolean {
        // Integer division truncates the percentage: 3312 of 3600 seconds gives 92 and counts as
        // near the end, while 3300 gives 91 and resumes at 3300s. A duration under one second
        // never counts as near the end.
        return duration.inWholeSeconds > 0 && (timeInSeconds * 100 / duration.inWholeSeconds) >= 92
    }

    fun fetchBookmark(genRefId: String, duration: Duration) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                TimberLogger.log("Fetching bookmarks for genRefId: %s", genRefId)
                val response = bookmarkRepository.getBookmark(genRefId)
                mutableBookmarkPosition.value = calculateResumePosition(
                    response.timeInSeconds,
                    duration
                )
                TimberLogger.log("Successfully fetched bookmarks for genRefId: %s", genRefId)
            } catch (e: Exception) {
                // Any failure from the repository or the calculation starts playback from the
                // beginning rather than leaving the position null.
                mutableBookmarkPosition.value = Duration.ZERO
            }
        }
    }
}
