/*
 * Measures, for each view object, the nanoseconds between a recorded start and finishLoading, and
 * whether that load counts as the first one. Entries sit in a WeakHashMap, so a view that is no
 * longer referenced elsewhere can drop out. startTracking or markLoadingStart create an entry,
 * finishLoading stores the elapsed time, and resetLoading clears the start and marks a finished
 * load.
 */
package activity

import java.util.WeakHashMap

/**
 * Tracks how long views take to load.
 */
class ViewLoadTimer {

    private val loadingInfos = WeakHashMap<Any, ViewLoadingInfo>()

    fun getLoadingTime(view: Any): Long? {
        return loadingInfos[view]?.loadingTime
    }

    fun isFirstLoad(view: Any): Boolean {
        return loadingInfos[view]?.firstTimeLoading ?: false
    }

    fun startTracking(view: Any) {
        loadingInfos[view] = ViewLoadingInfo(System.nanoTime())
    }

    fun stopTracking(view: Any) {
        loadingInfos.remove(view)
    }

    fun finishLoading(view: Any) {
        loadingInfos[view]?.let {
            // With no start recorded, as right after resetLoading, the time becomes 0 rather than
            // an elapsed value.
            it.loadingTime = it.loadingStart?.let { start -> (System.nanoTime() - start) } ?: 0
            if (it.finishedLoadingOnce) {
                it.firstTimeLoading = false
            }
        }
    }

    fun resetLoading(view: Any) {
        loadingInfos[view]?.let {
            it.loadingTime = 0
            it.loadingStart = null
            it.firstTimeLoading = false
            it.finishedLoadingOnce = true
        }
    }

    fun markLoadingStart(view: Any) {
        (loadingInfos[view] ?: ViewLoadingInfo(System.nanoTime()).also {
            loadingInfos[view] = it
        }).also {
            // An existing start is kept, so repeated calls do not shorten the measured time.
            if (it.loadingStart == null) {
                it.loadingStart = System.nanoTime()
            }
        }
    }

    private data class ViewLoadingInfo(
        var loadingStart: Long?,
        var loadingTime: Long = 0,
        var firstTimeLoading: Boolean = true,
        var finishedLoadingOnce: Boolean = false,
    )
}
