/*
 * Loads a page of card lists once, keeps it in LiveData and serves it to a Paging 3 pager, then
 * enriches single cards on demand and publishes each result through its own LiveData. The
 * constructor's init starts loadPageBuilder, whose success stores the lists and invalidates the
 * paging factory so a fresh paging source reads them. The card lists in mutableDratanex are shared
 * state: refresh, delete and enrichment paths change card objects or item lists in place, then
 * signal observers with (section, item) or (section, count) pairs instead of re-emitting the list.
 * Methods that need the lists, such as scheduleEditorialFetch, do nothing useful until the page
 * builder has loaded.
 */
package app.dratanex

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.ads.DateFormatter
import app.base.ConsumableValue
import app.content.BookMark
import app.injection.ServiceLocator
import app.network2.NetworkProvider
import app.playback3.ContentApi
import app.playback3.MetadataApi
import app.viewmodels.ApiUrlMapper
import analytics.player.AnalyticsInitializer
import melvanix.CardListPagingSource
import com.seltetor.now.android.model.adsModel.AdRequestModel
import com.seltetor.now.android.model.continuewatching.DeleteContinueWatchingItem
import com.seltetor.now.android.model.continuewatching.Seasons
import com.seltetor.now.android.model.pageBuilder.CardItem
import com.seltetor.now.android.model.pageBuilder.CardList
import com.seltetor.now.android.model.pageBuilder.Link
import com.seltetor.now.android.model.pageBuilder.PageBuilder
import com.seltetor.now.android.pojos.NewCatchupDetails
import com.seltetor.now.android.pojos.WatermarkAccessToken
import com.seltetor.now.android.pojos.rest.epg.ChannelEventDto
import org.threeten.bp.Instant
import io.reactivex.observers.DisposableSingleObserver
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import state.DataState
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * catalogueRepository supplies page, card-list, catchup, event, channel and delete calls, and
 * bookMarkRepository supplies bookmark metadata; results reach the UI only through the LiveData
 * fields below.
 */
class CardListViewModel(
    private val application: Application,
    private val catalogueRepository: ContentApi,
    private val bookMarkRepository: MetadataApi,
    private val datadogMonitoring: AnalyticsInitializer
) : AndroidViewModel(application) {
    companion object {
        /**
         * Used as a timeout in milliseconds, so the page builder and watermark token requests each
         * fail after 6 seconds.
         */
        const val MILLISECONDS = 6000L
        /**
         * Number of card lists the pager asks for per page.
         */
        private const val PAGE_SIZE = 5
    }



    /**
     * True from init until the page builder request succeeds or fails; nothing sets it back to
     * true afterwards.
     */
    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Holds the card lists from the page builder; its item lists are also changed in place by the
     * refresh and delete paths.
     */
    private val mutableDratanex = MutableLiveData<List<CardList>>()
    val dratanex: LiveData<List<CardList>> = mutableDratanex

    private val mutableError = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = mutableError

    private val mutableAccessToken = MutableLiveData<String>()
    val accessToken: LiveData<String> = mutableAccessToken

    /**
     * (sectionIndex, itemIndex) of the card whose event title, progress and channel links were
     * just filled by getEventInfo.
     */
    private val mutableEventPosition = MutableLiveData<Pair<Int, Int>>()
    val eventPosition: LiveData<Pair<Int, Int>> = mutableEventPosition

    /**
     * (sectionIndex, itemIndex) of the card whose channel number, id, stream and logo were just
     * filled by getChannelInfo.
     */
    private val mutableChannelPosition = MutableLiveData<Pair<Int, Int>>()
    val channelPosition: LiveData<Pair<Int, Int>> = mutableChannelPosition

    /**
     * (sectionIndex, new item count) after a section's items were replaced by a refresh.
     */
    private val mutableItemProgress = MutableLiveData<Pair<Int, Int>>()
    val itemProgress: LiveData<Pair<Int, Int>> = mutableItemProgress

    /**
     * Pairs the catchup details with the card they were requested for, set by getCatalogue.
     */
    private val mutableCatchupDetails =
        MutableLiveData<ConsumableValue<Pair<NewCatchupDetails, CardItem>>>()
    val catchupDetails: LiveData<ConsumableValue<Pair<NewCatchupDetails, CardItem>>> =
        mutableCatchupDetails

    /**
     * Pairs the fetched bookmark with the catchup details it was requested with, set by
     * getBookmark.
     */
    private val mutableBookmark = MutableLiveData<ConsumableValue<Pair<BookMark, NewCatchupDetails>>>()
    val bookmark: LiveData<ConsumableValue<Pair<BookMark, NewCatchupDetails>>> = mutableBookmark

    /**
     * Each new paging source reads the current dratanex, which is null before the page builder
     * loads. The factory has to be invalidated before new data shows.
     */
    private val dataSourceFactory = InvalidatingPagingSourceFactory {
        CardListPagingSource(mutableDratanex.value)
    }

    /**
     * Pages the card lists PAGE_SIZE at a time, using whichever paging source the factory built
     * most recently.
     */
    private val pager = Pager(
        config = PagingConfig(
            pageSize = PAGE_SIZE
        ),
        pagingSourceFactory = dataSourceFactory
    )

    /**
     * cachedIn keeps the loaded pages in viewModelScope, so new collectors get the cached pages
     * instead of reloading.
     */
    val pagingData = pager.flow.cachedIn(viewModelScope)


    init {
        // Set before the request starts, so observers see loading before any response arrives.
        mutableLoading.value = true
        loadPageBuilder()
    }

    /**
     * Catchup details that carry a program are searched season by season; otherwise the id of the
     * single video is used.
     */
    private fun findResumeVideoId(catchupDetails: NewCatchupDetails, videoDetails: CardItem): String? {
        return if (catchupDetails.program != null) {
            findVideoIdInSeasons(catchupDetails.program!!.seasons, videoDetails)
        } else {
            findVideoIdFromVideo(catchupDetails)
        }
    }

    /**
     * Only the first season is searched. A video whose genRef equals the card's resumeVideoId
     * returns that video's id; with no match, the resumeVideoId itself is returned.
     */
    private fun findVideoIdInSeasons(seasons: ArrayList<Seasons>, videoDetails: CardItem): String? {
        seasons[0].videos.forEach { video ->
            if (video.genRef == videoDetails.resumeVideoId) {
                return video.id
            }
        }
        return videoDetails.resumeVideoId
    }

    /**
     * Returns null when the details have no video.
     */
    private fun findVideoIdFromVideo(catchupDetails: NewCatchupDetails): String? {
        return catchupDetails.video?.let {
            return it.id
        }
    }

    /**
     * Percentage of the event elapsed at the current time: start 10:00, end 11:00 and now 10:15
     * give 15/60*100 = 25. If either date fails to parse the result is 0. The result is not
     * clamped, so before the start it is negative and after the end it exceeds 100.
     */
    private fun computeWatchProgress(startDateTime: String?, endDateTime: String?): Int {
        val eventStartDateTime = DateFormatter.parseDate(startDateTime)
        val eventEndDateTime = DateFormatter.parseDate(endDateTime)
        var progressPercentage = 0
        if (eventStartDateTime != null && eventEndDateTime != null) {
            val now = Instant.now().toEpochMilli()
            val totalTime =
                eventEndDateTime.toInstant().toEpochMilli() - eventStartDateTime.toInstant().toEpochMilli()
            val elapsedTime: Long =
                now - eventStartDateTime.toInstant().toEpochMilli()
            progressPercentage =
                (elapsedTime.toFloat() / totalTime.toFloat() * 100).toInt()
        }
        return progressPercentage
    }

    /**
     * Fetches the list at href and replaces the items of section index. A null response changes
     * nothing.
     */
    private suspend fun refreshContinueWatching(href: String, index: Int) {
        val refreshedEditorialList = catalogueRepository.getCardList(href)
        refreshedEditorialList?.let {
            // toMutableList makes a new outer list, but it holds the same CardList objects, so
            // clearing and refilling items changes the section already shown.
            val dratanex = mutableDratanex.value?.toMutableList()
            dratanex?.get(index)?.items?.clear()
            dratanex?.get(index)?.items?.addAll(refreshedEditorialList.items)
            dratanex?.let { mutableItemProgress.value = Pair(index, refreshedEditorialList.items.size) }
            mutableDratanex.postValue(dratanex)
            }
    }



    /**
     * Deletes one continue-watching item on the io scheduler and handles the result on the main
     * thread. Only a null emission is treated as success: the item is removed locally when
     * itemIndex is in range, then the section is fetched again through its "list" link to resync.
     * A non-null emission changes nothing, and errors are only logged.
     */
    fun deleteContinueWatchingItem(deleteUrl: String, editorialIndex: Int, itemIndex: Int) {
        catalogueRepository.deleteContinueWatchingItem(deleteUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<DeleteContinueWatchingItem?>() {

                override fun onNext(s: DeleteContinueWatchingItem?) {
                    Timber.d("onNext: loaded continue watching dratanex")
                    if (s == null) {

                        val editorialToRefresh = mutableDratanex.value?.get(editorialIndex)
                        editorialToRefresh?.items?.let { items ->
                            if (itemIndex in items.indices) items.removeAt(itemIndex)
                            // The first link whose rel contains "list" is the section's own list
                            // endpoint; without one, no refetch happens.
                            val checkDeleteData = editorialToRefresh.links?.firstOrNull { it.rel.contains("list") }
                            checkDeleteData?.let {

                                viewModelScope.launch{
                                    val href = buildLinkUrl(checkDeleteData)
                                    refreshContinueWatching(href, editorialIndex)
                                }
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.e(e, "onError: error loading continue watching dratanex")
                }

                override fun onCompleted() {
                    Timber.d("onCompleted: continue watching editorial loaded")
                }
            })
    }


    /**
     * Every completion path sets accessToken: an empty tag, an error, a timeout after
     * MILLISECONDS, or an empty token all set "", so observers can treat "" as no watermark.
     */
    fun fetchWatermarkAccessToken(channelTag: String) {
        // A missing auth token is sent as "".
        val token = NetworkProvider.getSettingsStore().authToken() ?: ""
        // An empty tag returns at once, without a network call.
        if (channelTag.isEmpty()) {
            mutableAccessToken.value = ""
            return
        }

        ServiceLocator.getContainer().getWatermarkApi().fetchWatermarkToken(channelTag, token)
            .timeout(MILLISECONDS, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(object : DisposableSingleObserver<WatermarkAccessToken>() {
                override fun onSuccess(watermarkAccessToken: WatermarkAccessToken) {
                    val rawToken = watermarkAccessToken.access_token
                    if (rawToken.isNullOrEmpty()) {
                        mutableAccessToken.value = ""
                        return
                    }
                    mutableAccessToken.value = rawToken
                }

                override fun onError(e: Throwable) {
                    mutableAccessToken.value = ""
                }
            })
    }



    /**
     * The video id is resolved synchronously from the details, then metadata is fetched with both
     * it and the card's resumeVideoId. A null bookmark sets nothing.
     */
    fun getBookmark(catchupDetails: NewCatchupDetails, cardItem: CardItem) {
        val videoId = findResumeVideoId(catchupDetails, cardItem)
        viewModelScope.launch {
            val bookMark = bookMarkRepository.fetchMetadata(videoId, cardItem.resumeVideoId)
            bookMark?.let {
                postBookmarkResult(ConsumableValue(Pair(it, catchupDetails)))
            }
        }

    }

    /**
     * Fetches catchup details by card id; a null result sets nothing.
     */
    fun getCatalogue(item: CardItem) {
        viewModelScope.launch {
            val catchupDetails = catalogueRepository.getCatchupDetails(item.id)
            catchupDetails?.let {
                postCatchupResult(ConsumableValue(Pair(catchupDetails, item)))
            }
        }
    }



    fun getChannelData(item: CardItem, sectionIndex: Int, itemIndex: Int) {
        viewModelScope.launch {
            // Must run first: getEventInfo copies the event's links into channelInfoLinks, which
            // getChannelInfo reads to find the channel link.
            getEventInfo(item, sectionIndex, itemIndex)
            getChannelInfo(item, sectionIndex, itemIndex)
        }
    }


    /**
     * Uses the first channelInfoLinks entry whose rel contains "channel". The stream URL is taken
     * from the first stream's first playerUrl only when both lists are non-empty. The logo is the
     * first image whose rel contains both "NowWeb" and "SMALL", or null, which overwrites any
     * earlier logo. No link or a null channel sets nothing.
     */
    suspend fun getChannelInfo(
        videoDetails: CardItem,
        sectionIndex: Int,
        itemIndex: Int
    ) {

        val checkChannelInfo =
            videoDetails.channelInfoLinks.firstOrNull { it.rel.contains("channel") }

        val channelInfo = checkChannelInfo?.let { link ->
            val href = buildLinkUrl(link)
            catalogueRepository.getChannelInfo(href)
        }
        channelInfo?.let {

            videoDetails.channelNumber = channelInfo.number
            videoDetails.channelId = channelInfo.id
            if(channelInfo.streams.isNotEmpty()){
                if (channelInfo.streams[0].playerUrl.isNotEmpty()) {
                    videoDetails.streamUrl = channelInfo.streams[0].playerUrl[0].href
                }
            }

            val smallLogo = channelInfo.images.firstOrNull { it.rel.contains("NowWeb") && it.rel.contains("SMALL") }
            videoDetails.channelLogoUrl = smallLogo?.href
            mutableChannelPosition.value = Pair(sectionIndex, itemIndex)
        }

    }

    /**
     * Returns the adRequest of the first channel event, or null when there are no items, the
     * response carries an exception, or subscribing throws.
     */
    fun getAdRequest(channelTag: String): AdRequestModel? {
        var adRequestModel: AdRequestModel? = null
            try {
                // Only filled in when the observable emits before subscribe returns.
                ServiceLocator.getContainer().getChannelApi().getChannelEvents(channelTag)
                    .subscribe { adsResponse: DataState<ChannelEventDto> ->
                        if (adsResponse.exception == null && adsResponse.data != null) {
                            val adsResponseDto = adsResponse.data
                            adRequestModel = adsResponseDto?.items?.firstOrNull()?.adRequest

                        }
                    }
            } catch (e: Exception) {
                Timber.e(e)
            }
        return adRequestModel
    }

    /**
     * Uses the first links entry whose rel contains "event_info" and only the first event
     * returned. Progress is computed from the card's own start and end times, not from the event.
     * An empty or null event list leaves the card unchanged and sets nothing.
     */
    suspend fun getEventInfo(videoDetails: CardItem, sectionIndex: Int, itemIndex: Int) {

            val checkEventInfo =
                videoDetails.links?.firstOrNull { it.rel.contains("event_info") }

            val events = checkEventInfo?.let { link ->
                val href = buildLinkUrl(link)
                catalogueRepository.getEventList(href)
            }
            events?.let { list ->
                if (list.isNotEmpty()) {
                    val event = list[0]
                    videoDetails.eventTitle = event.mainTitle
                    videoDetails.eventProgress = computeWatchProgress(videoDetails.eventStartDateTime, videoDetails.eventEndDateTime)
                    videoDetails.channelInfoLinks=event.links
                    mutableEventPosition.value = Pair(sectionIndex, itemIndex)
                }
            }

    }

    /**
     * The page builder is fetched on io with a MILLISECONDS timeout, and the result is delivered
     * on the main thread, where both callbacks clear loading.
     */
    fun loadPageBuilder() {
        catalogueRepository.pageBuilder
            .timeout(MILLISECONDS, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(object : DisposableSingleObserver<PageBuilder>() {
                override fun onSuccess(pageBuilder: PageBuilder) {
                    mutableLoading.value = false
                    val card = pageBuilder.lists

                    if (card != null && card.isNotEmpty()) {
                        mutableDratanex.value = card
                        // Must follow the value assignment: the new paging source reads
                        // mutableDratanex.value when it is created.
                        dataSourceFactory.invalidate()
                    } else {
                        // A null or empty list is reported as an error and leaves any earlier
                        // lists in place.
                        mutableError.value = Throwable("Successful response with invalid data")
                    }
                }

                override fun onError(e: Throwable) {
                    mutableLoading.value = false
                    mutableError.value = e
                }
            })
    }

    /**
     * Parses dateTime and formats it with a DateFormatter instance.
     */
    fun formatTime24(dateTime: String): String {
        return DateFormatter().formatTime(DateFormatter.parseDate(dateTime))
    }


    /**
     * Does nothing before the lists load. All sections run one after another in one coroutine, so
     * delays add up: sections of 30 s and 60 s refresh at about 30 s and 90 s. indexOf returns the
     * first equal list, so duplicate sections share one index.
     */
    fun scheduleEditorialFetch() {
        val dratanex = mutableDratanex.value ?: return
        viewModelScope.launch {
            dratanex.forEach {
                editorial ->  val index = dratanex.indexOf(editorial)
                scheduleRefresh(editorial, index)
            }
        }
    }

    /**
     * A null refresh time skips the refresh, and a negative one is raised to 0, so -5 refreshes at
     * once.
     */
    suspend fun scheduleRefresh(editorial: CardList, sectionIndex: Int) {


        val timeToRefreshInSeconds: Long? = editorial.timeToRefreshInSeconds?.toLong()
        val href = editorial.links?.firstOrNull { it.rel.contains("list") }
        val title = editorial.title

        val refreshTime = timeToRefreshInSeconds?.let { max(it, 0L) }
        Timber.d(
            "Scheduling editorial list refresh: %s, %s (original: %s), %s",
            title,
            refreshTime,
            timeToRefreshInSeconds,
            href
        )

        // Zero means the section never refreshes.
        if (timeToRefreshInSeconds != null && timeToRefreshInSeconds == 0L) return

        if (refreshTime == null) return

        delay(TimeUnit.SECONDS.toMillis(refreshTime))

            href?.let { url ->
                val apiUrl = buildLinkUrl(url)
                val newCardList = catalogueRepository.getCardList(apiUrl)
                val currentList = mutableDratanex.value
                // Matched by title in the current lists, so the first section with that title is
                // updated, even if it is not the editorial passed in.
                val editorialToUpdate = currentList?.firstOrNull { it.title == title }
                if (editorialToUpdate != null && newCardList != null) {
                    // List equality compares elements, so unchanged content neither clears the
                    // items nor sets itemProgress.
                    if (editorialToUpdate.items != newCardList.items ) {
                        // The type is only replaced when the new list provides one.
                        newCardList.type?.let { type -> editorialToUpdate.type = type }
                        editorialToUpdate.items.clear()
                        editorialToUpdate.items.addAll(newCardList.items)
                        mutableItemProgress.value = Pair(sectionIndex, newCardList.items.size)
                    }
                }
            }
    }

    /**
     * Links are stored as hrefs and mapped to the request URL before each call.
     */
    private fun buildLinkUrl(link: Link): String {
        return ApiUrlMapper.toApiUrl(link.href.toString())
    }


    /**
     * Sets the value directly, so it must run on the main thread; its only caller runs inside
     * viewModelScope.launch.
     */
    private fun postBookmarkResult(data: ConsumableValue<Pair<BookMark, NewCatchupDetails>>) {
        mutableBookmark.value = data
    }

    /**
     * Same main-thread requirement as postBookmarkResult; its only caller runs in viewModelScope.
     */
    private fun postCatchupResult(data: ConsumableValue<Pair<NewCatchupDetails, CardItem>>) {
        mutableCatchupDetails.value = data
    }


}
