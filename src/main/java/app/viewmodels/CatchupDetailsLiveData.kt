/*
 * Loads catchup details for the current videoId whenever the LiveData becomes active or the id
 * changes. It publishes a loading state, then either a PlaybackDataState with the video and its
 * season list or an error state. At most one request is live, because each load cancels the
 * previous subscription first and becoming inactive cancels it too.
 */
package app.viewmodels

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.seltetor.now.android.pojos.CatchupDetails
import com.seltetor.now.android.presentation.video.exo.VideoMetadata

import rx.SingleSubscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import app.injection.ServiceLocator
import analytics.player.TrackingSection

class CatchupDetailsLiveData : MutableLiveData<PlaybackDataState>() {

    private var subscription: Subscription? = null
    private var videoId: String? = null

    private fun unsubscribe() {
        subscription?.unsubscribe()
        subscription = null
    }

    private fun loadCatchupDetails() {
        // A null or empty id skips loading, so nothing is posted until setVideoId supplies one.
        if (TextUtils.isEmpty(videoId)) {
            return
        }
        unsubscribe()
        postValue(PlaybackDataState.loading())
        subscription = ServiceLocator.getContainer().createCatchupRepository()
            .getDetails(videoId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<CatchupDetails>() {
                override fun onSuccess(details: CatchupDetails?) {
                    // A null result posts nothing, leaving observers on the loading state.
                    if (details != null) {
                        val video = ServiceLocator.getContainer().settingsStore.createForVideo(details.video, details.program, TrackingSection.CATCHUP)
                        val data = PlaybackDataState()
                        data.video = video
                        data.adRequest = details.video.adRequest
                        val videos = ArrayList<VideoMetadata>()
                        // Live videos get an empty list. Otherwise the list holds the last
                        // season's videos, skipping any whose metadata comes back null.
                        if (!video.isLive) {
                            val program = details.program
                            val season = program?.seasons?.lastOrNull()

                            val items = season?.videos
                            if (items != null) {
                                for (item in items) {
                                    val metadata = ServiceLocator.getContainer().settingsStore.createForVideo(item, details.program, TrackingSection.CATCHUP)
                                    if (metadata != null) {
                                        videos.add(metadata)
                                    }
                                }
                            }
                        }
                        data.videos = videos
                        postValue(data)
                    }
                }

                override fun onError(error: Throwable) {
                    postValue(PlaybackDataState.error(error))
                }
            })
    }

    override fun onActive() {
        super.onActive()
        // Refetches each time an observer becomes active again, not only the first time.
        loadCatchupDetails()
    }

    override fun onInactive() {
        unsubscribe()
        super.onInactive()
    }

    fun setVideoId(videoId: String?) {
        this.videoId = videoId
        // Loads at once, even with no active observer.
        loadCatchupDetails()
    }

}
