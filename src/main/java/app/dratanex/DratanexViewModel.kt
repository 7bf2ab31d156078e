/*
 * Supplies an editorial screen with its groups of content and keeps them current. A nested
 * LiveData holds the screen state and starts loading the editorial list from the given URL when it
 * gains an active observer. After each load it polls every group on its own interval and schedules
 * one-shot delayed reloads of personalised catch-up groups. It drops all of these streams when it
 * loses its last observer. Side LiveData channels carry the results of continue-watching metadata,
 * catch-up details, bookmark and watermark-token requests, which the view model starts and the
 * nested class runs on RxJava or coroutines before publishing on the main thread.
 */
package app.dratanex

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.ads.Pair2
import app.base.ConsumableValue
import app.base.StringUtils
import app.content.BookMark
import app.injection.ServiceLocator
import app.network2.NetworkProvider
import state.DataState
import app.viewmodels.ApiUrlMapper
import com.seltetor.now.android.model.adsModel.AdRequestModel
import com.seltetor.now.android.model.continuewatching.ContinueWatchingItemMetaData
import com.seltetor.now.android.model.continuewatching.DeleteContinueWatchingItem
import com.seltetor.now.android.pojos.CatchupDetails
import com.seltetor.now.android.pojos.SeasonItem
import com.seltetor.now.android.pojos.WatermarkAccessToken
import com.seltetor.now.android.pojos.rest.epg.ChannelEventDto
import com.seltetor.now.android.repository.realm.data.EditorialGroup
import com.seltetor.now.android.repository.realm.data.EditorialItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import paging.EditorialPagingSource
import rx.Observable
import rx.SingleSubscriber
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit

/**
 * Takes the editorial list URL and hands it to the nested LiveData. Most public methods forward
 * straight to that object, so one DratanexLiveData instance owns all network state for this view
 * model.
 */
class DratanexViewModel(dratanexUrl: String) : ViewModel() {

    /**
     * Observing this starts loading, because DratanexLiveData.onActive calls refreshDratanex.
     */
    val liveData = DratanexLiveData(dratanexUrl)

    /**
     * Each new paging source reads liveData.editorialItems at the moment it is created. That is
     * the item list of the first personalised catch-up group in the current state, or an empty
     * list when no state has been set. The flow is cached in viewModelScope, so collectors share
     * pages until the view model is cleared.
     */
    val pagedDratanex: Flow<PagingData<EditorialItem>> = Pager(
            config = PagingConfig(pageSize = 5),
            pagingSourceFactory = { EditorialPagingSource(liveData.editorialItems) }
        )
            .flow
            .cachedIn(viewModelScope)

    /**
     * This getter and the three after it return the same LiveData instance on every access, owned
     * by liveData, so observers registered here receive values set by the nested fetch methods.
     */
    val continueWatchingData: MutableLiveData<Pair2<EditorialItem, Int>?>
        get() = liveData.getContinueWatchingLiveData()

    val catchUpData: MutableLiveData<ConsumableValue<Pair2<CatchupDetails, EditorialItem>>?>
        get() = liveData.getCatchUpLiveData()

    val watermarkTokenData: MutableLiveData<String?>
        get() = liveData.getWatermarkTokenLiveData()

    val bookmarkData: MutableLiveData<ConsumableValue<Pair2<BookMark?, CatchupDetails>>?>
        get() = liveData.getBookmarkLiveData()

    /**
     * Only items whose image is still null start a fetch. The work runs on Dispatchers.IO because
     * fetchContinueWatchingMetaData calls the content API directly before it switches to the main
     * thread to publish.
     */
    fun loadCardInfo(editorialItem: EditorialItem, position: Int) {
        if(editorialItem.image != null)
            return;
        viewModelScope.launch(Dispatchers.IO) {
            liveData.fetchContinueWatchingMetaData(editorialItem, position)
        }
    }

    /**
     * Must be called from a coroutine. It suspends through the metadata request and only publishes
     * to bookmarkData when a bookmark comes back.
     */
    suspend fun saveBookmark(catchupDetails: CatchupDetails, editorialItem: EditorialItem) {
        liveData.fetchBookmark(catchupDetails, editorialItem)
    }

    fun fetchCatchupDetails(editorialItem: EditorialItem) {
        liveData.fetchCatchupDetails(editorialItem)
    }

    /**
     * The result is read right after subscribe returns, so it is only non-null when
     * getChannelEvents delivers a successful DataState synchronously. It takes the ad request of
     * the first channel event and yields null for an empty event list, an exception in the
     * DataState or a thrown exception.
     */
    fun fetchAdRequest(channelTag: String): AdRequestModel? {
        var adRequestModel: AdRequestModel? = null
        try {
            ServiceLocator.getContainer().getChannelApi()
                .getChannelEvents(channelTag)
                .subscribe { result: DataState<ChannelEventDto> ->
                    if (result.exception == null && result.data != null) {
                        val channelEventsDto: ChannelEventDto? = result.data
                        adRequestModel = channelEventsDto?.items?.firstOrNull()?.adRequest
                    }
                }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return adRequestModel
    }

    /**
     * Returns the link of the first item, or null when the group has no items or that link is
     * empty, for example for items ["", "x"].
     */
    fun getFirstItemName(editorialGroup: EditorialGroup): String? {
        return if (editorialGroup.items.size > 0 && !TextUtils.isEmpty(
                editorialGroup.items[0].link
            )
        ) editorialGroup.items[0].link else null
    }

    fun isVideoItem(item: EditorialItem): Boolean {
        return item.isEpisode
    }

    fun isProgramItem(item: EditorialItem): Boolean {
        return item.isProgram || item.isPrograms
    }

    fun isFeatured(item: EditorialItem): Boolean {
        return item.isHighlight
    }

    /**
     * True when the item carries either video flag.
     */
    fun isExpired(item: EditorialItem): Boolean {
        return item.isVideo || item.isVideos
    }

    fun refresh() {
        liveData.refreshDratanex()
    }

    /**
     * editorialGroups holds only personalised catch-up groups, so this schedules a one-shot
     * delayed reload for the first of them and does nothing when none is loaded.
     */
    fun scheduleRefreshForFirstGroup() {
        val groups = liveData.editorialGroups
        if (groups?.isNotEmpty() == true) {
            liveData.scheduleDelayedRefresh(groups[0])
        }
    }

    fun removeContinueWatchingItem(editorialItem: EditorialItem, editorialGroup: EditorialGroup) {
        liveData.removeContinueWatching(editorialItem, editorialGroup)
    }

    fun loadWatermarkToken(channelManItemId: String) {
        liveData.fetchWatermarkToken(channelManItemId)
    }

    /**
     * The LiveData value is the whole-screen EditorialState. refreshSubscription holds the main
     * list stream. refreshSubscriptions holds the periodic per-group polls. partialSubscriptions
     * holds the one-shot delayed timers and the fetches they start. Per-group updates replace a
     * single group inside the current state.
     */
    class DratanexLiveData(private val dratanexUrl: String) :
        MutableLiveData<EditorialState>() {

        private var refreshSubscription: Subscription? = null
        private var continueWatchingSubscription: Subscription? = null
        private var bookmarkSubscription: Subscription? = null
        /**
         * The profile id seen by the last profileChanged call, which lets a refresh detect a
         * profile switch.
         */
        private var lastProfileId: String? = null
        private val catchUpDetailsData: MutableLiveData<ConsumableValue<Pair2<CatchupDetails, EditorialItem>>?> =
            MutableLiveData<ConsumableValue<Pair2<CatchupDetails, EditorialItem>>?>()
        private val bookmarkData: MutableLiveData<ConsumableValue<Pair2<BookMark?, CatchupDetails>>?> =
            MutableLiveData<ConsumableValue<Pair2<BookMark?, CatchupDetails>>?>()
        private val continueWatchingData: MutableLiveData<Pair2<EditorialItem, Int>?> =
            MutableLiveData<Pair2<EditorialItem, Int>?>()
        private val watermarkTokenData: MutableLiveData<String?> = MutableLiveData<String?>()
        private val refreshSubscriptions: CompositeSubscription = CompositeSubscription()
        private val partialSubscriptions: CompositeSubscription = CompositeSubscription()
        private val disposables: CompositeDisposable = CompositeDisposable()

        fun getBookmarkLiveData(): MutableLiveData<ConsumableValue<Pair2<BookMark?, CatchupDetails>>?> {
            return bookmarkData
        }

        fun getContinueWatchingLiveData(): MutableLiveData<Pair2<EditorialItem, Int>?> {
            return continueWatchingData
        }

        fun getCatchUpLiveData(): MutableLiveData<ConsumableValue<Pair2<CatchupDetails, EditorialItem>>?> {
            return catchUpDetailsData
        }

        fun getWatermarkTokenLiveData(): MutableLiveData<String?> {
            return watermarkTokenData
        }

        /**
         * Filters the current state down to groups flagged as personalised catch-up. Returns null
         * when there is no state or the state has no groups.
         */
        val editorialGroups: List<EditorialGroup>?
            get() {
                var personalisedGroups: List<EditorialGroup>? = null
                val state: EditorialState? = value
                if (state != null) {
                    personalisedGroups =
                        state.groups?.filter { editorialGroup -> editorialGroup.isPersonalisedCatchup }
                }
                return personalisedGroups
            }

        /**
         * Returns only the first personalised catch-up group's items, and an empty list when no
         * state has been set yet.
         */
        val editorialItems: List<EditorialItem>
            get() {
                val state: EditorialState? = value
                if (state != null) {
                    val personalisedCatchupGroups: List<EditorialGroup> =
                        state.groups!!.filter { editorialGroup -> editorialGroup.isPersonalisedCatchup }
                    return personalisedCatchupGroups[0].items
                }
                return ArrayList()
            }

        /**
         * Programs carry seasons, so the resume target is looked up there. Otherwise the catch-up
         * itself is a single video and that video's id is used.
         */
        private fun resolveVideoId(details: CatchupDetails, item: EditorialItem): String? {
            val program = details.program
            return if (program != null) findResumeVideoId(
                program.seasons,
                item
            ) else getVideoIdOf(details)
        }

        /**
         * Only the first season is searched. A video whose genRefId equals resumeVideoId maps to
         * that video's id. For example, resume id "g7" matching a video with genRefId "g7" and id
         * "v3" gives "v3". If nothing matches, the resume id itself is returned.
         */
        private fun findResumeVideoId(seasons: List<SeasonItem?>, editorialItem: EditorialItem): String? {
            val seasonItem = seasons[0]
            val videos = seasonItem!!.videos
            for (currentVideo in videos) {
                if (currentVideo.genRefId == editorialItem.continueWatchingItem.resumeVideoId) {
                    return currentVideo.id
                }
            }
            return editorialItem.continueWatchingItem.resumeVideoId
        }

        /**
         * Has a side effect: it records the current id, so each call compares against the id seen
         * by the previous call.
         */
        private fun profileChanged(): Boolean {
            val profileId: String? = NetworkProvider.getSettingsStore().getProfileId()
            val profileIdChanged: Boolean =
                !StringUtils.equalsNullSafe(profileId, lastProfileId)
            lastProfileId = profileId
            return profileIdChanged
        }

        /**
         * lastUpdated is used as the polling period in seconds, and negative values become 0,
         * which turns polling off. For example, 60 fetches the group every 60 seconds. A fetch
         * that runs past 30 seconds, or fails, completes empty, so the interval keeps running and
         * the current state is left alone.
         */
        private fun scheduleRefresh(group: EditorialGroup) {
            val lastUpdated: Long = group.lastUpdated
            val url: String = group.subtitle
            val id: String = group.name
            val updateInterval: Long = lastUpdated
                .coerceAtLeast(0L)
            Timber.d(
                "Scheduling editorial list refresh: %s, %s (original: %s), %s",
                id,
                updateInterval,
                lastUpdated,
                url
            )
            if (updateInterval == 0L) {
                return
            }
            val disposable: Subscription = Observable.interval(updateInterval, TimeUnit.SECONDS)
                .flatMap {
                    ServiceLocator.getContainer().getContentApi()
                        .observeEditorialGroup(url)
                        .subscribeOn(Schedulers.io())
                        .timeout(updateInterval / 2, TimeUnit.SECONDS, Observable.empty<EditorialGroup>()
                        )
                        .onErrorResumeNext(Observable.empty())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<EditorialGroup?>() {
                    override fun onCompleted() {
                        Timber.v("partial update completed for %s", id)
                    }

                    override fun onNext(editorialGroup: EditorialGroup?) {
                        Timber.v("partial update editorial: %s", id)
                        val state: EditorialState? = value
                        if (state == null) {
                            Timber.w("Previous state is null. Partial updates shouldn't be running.")
                        } else if (state.groups == null) {
                            // no groups loaded, nothing to update
                        } else if (editorialGroup != null) {
                            // Replaces only this group in the current state. A null emission
                            // instead clears the whole state.
                            value = state.withUpdatedGroup(editorialGroup)
                        } else {
                            value = null
                        }
                    }

                    override fun onError(e: Throwable?) {
                        Timber.v("partial update error for %s", id)
                    }
                })
            // Kept so clearPartialSubscriptions can stop this poll when the list reloads or the
            // LiveData goes inactive.
            refreshSubscriptions.add(disposable)
        }

        /**
         * Stops the main list stream first and then every per-group poll and delayed timer, so no
         * stale emission can overwrite a newer state.
         */
        private fun clearAllSubscriptions() {
            Timber.v("clearAllSubscriptions")
            if (refreshSubscription != null) {
                refreshSubscription!!.unsubscribe()
                refreshSubscription = null
            }
            clearPartialSubscriptions()
        }

        private fun clearPartialSubscriptions() {
            Timber.v("clearPartialSubscriptions")
            refreshSubscriptions.clear()
            partialSubscriptions.clear()
        }

        /**
         * Calls the content API directly on the caller's dispatcher using the href of related link
         * 0. Only then does it switch to Main, because the item is mutated and LiveData.setValue
         * must run on the main thread. The position goes out with the item so observers know which
         * entry changed. A null response publishes nothing.
         */
        suspend fun fetchContinueWatchingMetaData(editorialItem: EditorialItem, position: Int) {
            val contentItemHref =
                (editorialItem.continueWatchingItem.continueWatchingItemRelatedLink[0]!!.href)
            val contentItemApiUrl = app.viewmodels.ApiUrlMapper.toApiUrl(contentItemHref)
            val contentItem: ContinueWatchingItemMetaData? = ServiceLocator.getContainer().getContentApi().getContinueWatchingItem(contentItemApiUrl)
            withContext(Dispatchers.Main) {
                if (contentItem != null) {
                    editorialItem.setContinueWatchingMetaData(contentItem)
                    continueWatchingData.setValue(Pair2<EditorialItem, Int>(editorialItem, position))
                }
            }
        }

        fun fetchWatermarkToken(channelTag: String) {

             // A missing profile id is sent as an empty string rather than skipping the request.
             val profileId: String = NetworkProvider.getSettingsStore().getProfileId() ?: ""

            // Every path through this method, including an empty tag, an empty or null token, an
            // error and the 6-second timeout, sets a value, so observers always get a reply. The
            // empty string stands for "no token".
            if (channelTag.isEmpty()) {
                watermarkTokenData.setValue("")
                return
            }

            ServiceLocator.getContainer().getWatermarkApi()
                .fetchWatermarkToken(channelTag, profileId)
                .timeout(6000L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(object : DisposableSingleObserver<WatermarkAccessToken>() {
                    override fun onSuccess(watermarkAccessToken: WatermarkAccessToken) {
                        val token: String? = watermarkAccessToken.access_token
                        if (token != null && token.isNotEmpty()) {
                            watermarkTokenData.setValue(token)
                        } else {
                            watermarkTokenData.setValue("")
                        }
                    }

                    override fun onError(e: Throwable) {
                        watermarkTokenData.setValue("")
                    }
                })
        }

        /**
         * Returns Unit when a bookmark was published and null when the metadata API returned none.
         * The API call runs on the caller's dispatcher, and only the publish moves to Main.
         */
        suspend fun fetchBookmark(catchupDetails: CatchupDetails, editorialItem: EditorialItem): Unit? {
            val videoId: String? = resolveVideoId(catchupDetails, editorialItem)
            val resumeVideoId: String? = editorialItem.continueWatchingItem.resumeVideoId
            val bookmark: BookMark? = ServiceLocator.getContainer().getMetadataApi()
                .fetchMetadata(videoId, resumeVideoId)
            return withContext(Dispatchers.Main) {
                if (bookmark != null) postBookmark(
                    ConsumableValue(
                        Pair2<BookMark?, CatchupDetails>(
                            bookmark,
                            catchupDetails
                        )
                    )
                ) else null
            }
        }

        /**
         * Only the latest request is kept in bookmarkSubscription. A null result posts nothing,
         * and errors are only logged, so observers of catchUpDetailsData hear only about
         * successes.
         */
        fun fetchCatchupDetails(editorialItem: EditorialItem) {
            bookmarkSubscription = ServiceLocator.getContainer().getContentApi()
                .getCatchupInfo(editorialItem.continueWatchingItem.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : SingleSubscriber<CatchupDetails?>() {
                    override fun onSuccess(catchupDetails: CatchupDetails?) {
                        if (catchupDetails != null) {
                            postCatchUp(
                                ConsumableValue(
                                    Pair2<CatchupDetails, EditorialItem>(
                                        catchupDetails,
                                        editorialItem
                                    )
                                )
                            )
                        }
                    }

                    override fun onError(throwable: Throwable?) {
                        Timber.e(
                            throwable,
                            "Could not get program videos for - %s",
                            editorialItem.continueWatchingItem.id
                        )
                    }
                })
        }

        /**
         * The delay comes from settings and is in milliseconds, unlike the seconds used by
         * scheduleRefresh. When the timer fires, a single group fetch starts with no timeout. The
         * timer and the fetch are both added to partialSubscriptions, so clearing that set cancels
         * a pending timer or an in-flight fetch.
         */
        fun scheduleDelayedRefresh(editorialGroup: EditorialGroup) {
            val delay: Long = NetworkProvider.getSettingsStore().getContinueWatchingDelay().toLong()
            val timerSubscription: Subscription = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .map {
                    val url: String = editorialGroup.subtitle
                    val id: String = editorialGroup.name
                    val disposable: Subscription = ServiceLocator.getContainer().getContentApi()
                        .observeEditorialGroup(url)
                        .subscribeOn(Schedulers.io())
                        .onErrorResumeNext(Observable.empty())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Subscriber<EditorialGroup?>() {
                            override fun onCompleted() {
                                Timber.v("partial update completed for %s", id)
                            }

                            override fun onNext(editorialGroup: EditorialGroup?) {
                                Timber.v("partial update editorial: %s", id)
                                val state: EditorialState? = value
                                if (state == null) {
                                    Timber.w("Previous state is null. Partial updates shouldn't be running.")
                                } else if (state.groups == null) {
                                    // no groups loaded, nothing to update
                                } else if (editorialGroup != null) {
                                    value = state.withUpdatedGroup(editorialGroup)
                                } else {
                                    value = null
                                }
                            }

                            override fun onError(e: Throwable?) {
                                Timber.v("partial update error for %s", id)
                            }
                        })
                    partialSubscriptions.add(disposable)
                }
                .subscribe()
            partialSubscriptions.add(timerSubscription)
        }

        /**
         * Leaves the current content in place during an ordinary refresh. Only a first load or a
         * profile switch shows the loading state. All old streams are cleared before the new one
         * starts, so at most one list stream is live.
         */
        fun refreshDratanex() {
            val profileChanged: Boolean = profileChanged()
            Timber.v("scheduleDratanexFetch, profile changed: %s", profileChanged)
            if (value == null || profileChanged) {
                value = EditorialState.withLoading()
            }
            clearAllSubscriptions()
            refreshSubscription = ServiceLocator.getContainer().getContentApi()
                .observeEditorialGroups(dratanexUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<List<EditorialGroup>?>() {
                    override fun onCompleted() {
                        Timber.d("onCompleted: dratanex loaded")
                    }

                    // The list stream may emit more than once. Each emission replaces the state
                    // and cancels the previous group schedules before new ones are made.
                    // Personalised catch-up groups get both a delayed one-shot reload and periodic
                    // polling, and all other groups get only polling.
                    override fun onNext(editorialGroups: List<EditorialGroup>?) {
                        Timber.d("onNext: loaded dratanex")
                        value = EditorialState.withGroups(editorialGroups)
                        clearPartialSubscriptions()
                        if (editorialGroups != null) {
                            for (group in editorialGroups) {
                                if (group == null) continue
                                if (group.isPersonalisedCatchup) scheduleDelayedRefresh(group)
                                scheduleRefresh(group)
                            }
                        }
                    }

                    // An error replaces the whole state, including any groups loaded earlier.
                    override fun onError(throwable: Throwable?) {
                        Timber.e(throwable, "onError: error loading dratanex")
                        value = EditorialState.withError(throwable)
                    }
                })
        }

        /**
         * Both post methods use setValue, so they must be called on the main thread, which their
         * callers ensure by switching to Main or observing on the main scheduler.
         */
        fun postBookmark(bookMarkDetails: ConsumableValue<Pair2<BookMark?, CatchupDetails>>) {
            bookmarkData.setValue(bookMarkDetails)
        }

        fun postCatchUp(catchUpDetails: ConsumableValue<Pair2<CatchupDetails, EditorialItem>>) {
            catchUpDetailsData.setValue(catchUpDetails)
        }

        /**
         * Runs each time the LiveData gains its first active observer, so returning to the screen
         * reloads the list.
         */
        override fun onActive() {
            Timber.v("onActive")
            super.onActive()
            refreshDratanex()
        }

        /**
         * Stops all polling while no observer is active, before the base class handles the change.
         */
        override fun onInactive() {
            Timber.v("onInactive")
            clearAllSubscriptions()
            super.onInactive()
        }

        /**
         * Uses related link 1 as the delete endpoint, while fetchContinueWatchingMetaData uses
         * link 0. The group is reloaded only when the delete response is null. If the removed item
         * was the group's only item, the whole list reloads. Otherwise just this group is fetched
         * again after the settings delay. A delete error sets the error state for the whole
         * screen.
         */
        fun removeContinueWatching(editorialItem: EditorialItem, editorialGroup: EditorialGroup) {

            val continueWatchingRelatedLink =
                (editorialItem.continueWatchingItem.continueWatchingItemRelatedLink[1]!!.href)

            val removeContinueWatchingApiUrl =
                ApiUrlMapper.toApiUrl(continueWatchingRelatedLink)

            continueWatchingSubscription = ServiceLocator.getContainer().getContentApi()
                .deleteContinueWatchingItem(removeContinueWatchingApiUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<DeleteContinueWatchingItem?>() {
                    override fun onCompleted() {
                        Timber.d("onCompleted: continue watching editorial loaded")
                    }

                    override fun onNext(deleteContinueWatchingItem: DeleteContinueWatchingItem?) {
                        Timber.d("onNext: loaded continue watching dratanex")
                        if (deleteContinueWatchingItem == null) {
                            if (editorialGroup.items.size == 1) {
                                refreshDratanex()
                            } else {
                                scheduleDelayedRefresh(editorialGroup)
                            }
                        }
                    }

                    override fun onError(throwable: Throwable?) {
                        Timber.e(throwable, "onError: error loading continue watching dratanex")
                        value = EditorialState.withError(throwable)
                    }
                })
        }

        /**
         * Used when the catch-up has no program, so the attached video's id is the one to
         * bookmark.
         */
        private fun getVideoIdOf(catchupDetails: CatchupDetails): String? {
            return catchupDetails.video.id
        }
    }
}
