/*
 * Implements ContentApi by calling CatalogueRestService for home pages, editorial groups, catch-up
 * details, page-builder lists, channels, continue-watching items, smartcards and remote
 * recordings. Most Rx methods wrap each request in defer, so the session id from AccountService
 * and the settings are read again at every subscription. They convert the Rx2 session Single to
 * Rx1 through RxInterop where needed and attach a retry function built from the AccountService.
 * The suspend methods instead block on the session id inside withContext on the injected
 * dispatcher and turn any exception into a null result. The user id is read from NetworkProvider
 * settings on each request, and a 401 or 1200 answer in the page-builder list calls clears the
 * session.
 */
package app.repository

import app.ads.ImageUrls
import app.ads.ItemMapper
import app.network2.NetworkProvider
import app.playback3.AccountService
import app.playback3.ContentApi
import interop.RxInterop
import timber.log.Timber
import retry.ErrorRetryChecker
import retry.HttpRetryFunction
import com.seltetor.now.android.model.channelGroup.ChannelGroups
import com.seltetor.now.android.model.channelGroupGridModel.ChannelGridModel
import com.seltetor.now.android.model.continuewatching.ContinueWatchingItemMetaData
import com.seltetor.now.android.model.continuewatching.DeleteContinueWatchingItem
import com.seltetor.now.android.model.pageBuilder.CardList
import com.seltetor.now.android.model.pageBuilder.ChannelInfo
import com.seltetor.now.android.model.pageBuilder.EventInfo
import com.seltetor.now.android.model.pageBuilder.PageBuilder
import com.seltetor.now.android.pojos.CatchupDetails
import com.seltetor.now.android.pojos.NewCatchupDetails
import com.seltetor.now.android.pojos.rest.DratanexListDto
import com.seltetor.now.android.pojos.rest.epg.remoterec.LinkedSmartcardsResponse
import com.seltetor.now.android.pojos.rest.epg.remoterec.RemoteRecordResponse
import com.seltetor.now.android.repository.realm.data.EditorialGroup
import com.seltetor.now.android.repository.remote.CatalogueRestService
import com.seltetor.now.android.utils.CatchupVideoNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import io.reactivex.Single as Rx2Single
import io.reactivex.schedulers.Schedulers as Rx2Schedulers
import retrofit2.HttpException
import rx.Observable
import rx.Single
import rx.functions.Func1
import rx.schedulers.Schedulers
import java.util.ArrayList

/**
 * ioDispatcher defaults to Dispatchers.IO, and the suspend methods run their blocking session
 * lookup and REST calls on it, so a test can pass another dispatcher to run them elsewhere.
 */
class CatalogueRepositoryImpl(
    private val vodRestService: CatalogueRestService,
    private val loginRepository: AccountService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ContentApi {

    /**
     * Read from settings on each access rather than cached, so every request uses the user id
     * current at that moment. It may be null, and callers either pass it on as is or replace it
     * with an empty string.
     */
    private val currentUserId: String?
        get() = NetworkProvider.settings().userId

    override fun getPageBuilder(): Rx2Single<PageBuilder> {
        // The deferral builds homePageBuilderSingle anew on every subscription and every
        // resubscription by ErrorRetryChecker, so a repeated attempt asks for the session id again
        // instead of reusing the one from the failed attempt.
        return Rx2Single.defer { homePageBuilderSingle() }
            .retryWhen(ErrorRetryChecker(loginRepository))
    }

    override fun observeEditorialGroup(editorialListUrl: String): Observable<EditorialGroup> {
        return editorialListObservable(editorialListUrl)
    }

    override fun observeAllEditorialGroups(): Observable<EditorialGroup> {
        return editorialFeaturedObservable()
    }

    override fun observeEditorialGroups(sectionUrl: String): Observable<List<EditorialGroup>> {
        return editorialSectionsObservable(sectionUrl)
    }

    override fun getLinkedSmartcards(): Single<Array<LinkedSmartcardsResponse>> {
        return linkedSmartcardsSingle()
    }

    override fun getRemoteRecord(smartCardNumber: String, scheduleId: String): Single<RemoteRecordResponse> {
        return remoteRecordSingle(smartCardNumber, scheduleId)
    }

    override fun deleteContinueWatchingItem(itemId: String?): Single<DeleteContinueWatchingItem> {
        return deleteContinueWatchingSingle(itemId)
    }

    override fun getCatchupInfo(programId: String?): Single<CatchupDetails> {
        // The platform id is read once here, when the Single is created, while the API version and
        // session id are read later inside the deferred chain on each subscription.
        val platformId = NetworkProvider.device().platformId
        return catchupDetailsSingle(programId, platformId)
    }

    override suspend fun getCatchupDetails(id: String?): NewCatchupDetails? {
        return try {
            withContext(ioDispatcher) {
                // blockingGet holds the dispatcher thread until the session id arrives, and an
                // error from the session Single is thrown here and ends in the catch below as a
                // null result.
                val sessionId = loginRepository.sessionId.blockingGet()
                val catchupDetails = NewCatchupDetails()
                // A null id still yields a non-null, empty NewCatchupDetails, unlike a failure,
                // which yields null; the session id is fetched before this check.
                if (id == null) return@withContext catchupDetails
                val response = vodRestService.newGetLatestItemForProgram(
                    sessionId,
                    NetworkProvider.settings().apiVersion,
                    NetworkProvider.device().platformId,
                    id,
                    currentUserId
                )
                // Only the first item of the response is used; a missing body or items list leaves
                // item null, so video, program, channel and moreInfoEndpoint all stay unset.
                val item = response.body()?.items?.get(0)

                // A program item looks up its video by the requested id and keeps the program; an
                // item with only a video looks it up by that video's own id; with neither, video
                // stays null.
                item?.let { videoItem ->
                    if (videoItem.program != null) {
                        catchupDetails.video = ImageUrls.findVideo(videoItem, id)
                        catchupDetails.program = videoItem.program
                    } else if (videoItem.video != null) {
                        catchupDetails.video = ImageUrls.findVideo(videoItem, videoItem.video?.id)
                    }
                }
                // The channel is the first metadata entry of the chosen video; a null video or a
                // null or empty metadata list leaves channel unset.
                catchupDetails.video?.metaData?.takeIf { it.isNotEmpty() }
                    ?.let { metaData ->
                        catchupDetails.channel = metaData[0]
                    }

                catchupDetails.moreInfoEndpoint = item?.moreInfoEndpoint
                return@withContext catchupDetails
            }
        } catch (e: Exception) {
            Timber.e(e, " ")
            null
        }
    }

    override suspend fun getCardList(url: String?): CardList? {
        return try {
            withContext(ioDispatcher) {
                val sessionId = loginRepository.sessionId.blockingGet()
                // A missing user id is sent as an empty string rather than as null.
                val userId = currentUserId ?: ""
                val response = vodRestService.getPageBuilderList(sessionId, userId, url)
                val body = response.body()
                // Only a successful response with a body returns it; any other response returns
                // null, and a 401 or 1200 status clears the session first. For example, a 500
                // returns null with the session left in place.
                if (response.isSuccessful && body != null) {
                    return@withContext body
                }
                val code = response.code()
                if (code == 401 ||
                    code == 1200
                ) {
                    clearSession()
                }
                return@withContext null
            }
        } catch (e: Exception) {
            // Any exception, whether from the session lookup or the network call, becomes null
            // without being logged.
            null
        }
    }

    override suspend fun getChannelInfo(url: String?): ChannelInfo? {
        return try {
            withContext(ioDispatcher) {
                val sessionId = loginRepository.sessionId.blockingGet()
                val userId = currentUserId ?: ""
                val response = vodRestService.getPageBuilderChannelInfo(sessionId, userId, url)
                // A body from an unsuccessful response is dropped, so only a successful response's
                // body is returned; unlike getCardList, no status clears the session here.
                response.body()?.takeIf { response.isSuccessful }
            }
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun getEventList(url: String?): List<EventInfo>? {
        return try {
            withContext(ioDispatcher) {
                val sessionId = loginRepository.sessionId.blockingGet()
                val userId = currentUserId ?: ""
                val response = vodRestService.getPageBuilderEventInfo(sessionId, userId, url)
                val body = response.body()
                // Same outcome rules as getCardList: success with a body returns its events, and a
                // 401 or 1200 clears the session before returning null.
                if (response.isSuccessful && body != null) {
                    return@withContext body.events
                }
                val code = response.code()
                if (code == 401 ||
                    code == 1200
                ) {
                    clearSession()
                }
                return@withContext null
            }
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun getChannelGroups(
        id: String?,
        next: String?,
        prev: String?,
        api: String?,
        sessionId: String?
    ): ChannelGroups? {
        return try {
            // Unlike the other suspend methods, this neither switches to ioDispatcher nor asks
            // AccountService for a session; it runs in the caller's context with the sessionId
            // passed in.
            vodRestService.getChannels(sessionId.toString(), id, next)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    override suspend fun getChannelGrid(
        id: String?,
        next: String?,
        prev: String?,
        skip: Int,
        top: Int
    ): ChannelGridModel? {
        return try {
            // Runs in the caller's context; any failure is logged together with the id and turned
            // into null.
            vodRestService.getChannelItems(next, prev, id)
        } catch (e: Exception) {
            Timber.e(
                e,
                "Failed to get cardInfo for: $id"
            )
            null
        }
    }

    override suspend fun getContinueWatchingItem(id: String?): ContinueWatchingItemMetaData? {
        // A null id returns at once, before any session lookup or dispatcher switch.
        if (id == null) return null // Check id

        return try {
            withContext(ioDispatcher) {
                // With no user id the call returns null without fetching a session or calling the
                // service.
                val safeUserId = currentUserId ?: return@withContext null
                val sessionId = loginRepository.sessionId.blockingGet()
                vodRestService.getCardInfoForContinueWatchingItem(
                    sessionId,
                    id,
                    safeUserId
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to get cardInfo for: $id")
            null
        }
    }

    private fun linkedSmartcardsSingle(): Single<Array<LinkedSmartcardsResponse>> {
        // defer rebuilds the request on each subscription, so each resubscription by
        // HttpRetryFunction fetches the session id anew.
        return Single.defer { invokeLinkedSmartcards() }
            .retryWhen(HttpRetryFunction(loginRepository))
    }

    private fun invokeLinkedSmartcards(): Single<Array<LinkedSmartcardsResponse>> {
        // The Rx2 session Single is converted to Rx1 so it can be chained with the Rx1 REST call.
        return RxInterop.toV1Single(loginRepository.sessionId)
            .flatMap { sessionId ->
                val apiVersion = NetworkProvider.settings().apiVersion
                vodRestService.getLinkedSmartCardsForUser(
                    sessionId,
                    apiVersion,
                    currentUserId
                )
            }
    }

    private fun editorialFeaturedObservable(): Observable<EditorialGroup> {
        return Observable.defer {
            // Both the session lookup and the REST call are subscribed on the io scheduler; the
            // Single becomes an Observable that emits one mapped group and completes.
            RxInterop.toV1Single(loginRepository.sessionId)
                .subscribeOn(Schedulers.io())
                .flatMap { sessionId ->
                    val apiVersion = NetworkProvider.settings().apiVersion
                    val platformId = NetworkProvider.device().platformId
                    vodRestService.getEditorialFeaturedSectionCatchUp(
                        sessionId,
                        apiVersion,
                        platformId,
                        currentUserId
                    ).subscribeOn(Schedulers.io())
                        .map { dto -> ItemMapper.getInstance().toEditorialGroup(dto) }
                }
                .toObservable()
        }.retryWhen(HttpRetryFunction(loginRepository))
    }

    private fun deleteContinueWatchingSingle(itemId: String?): Single<DeleteContinueWatchingItem> {
        return Single.defer {
            // The itemId check happens only after a session id arrives, so a null id still waits
            // for the session before failing.
            RxInterop.toV1Single(loginRepository.sessionId)
                .flatMap { sessionId ->
                    invokeDeleteContinueWatching(
                        sessionId,
                        itemId
                    )
                }
        }.retryWhen(HttpRetryFunction(loginRepository))
    }

    private fun invokeDeleteContinueWatching(
        sessionId: String,
        itemId: String?
    ): Single<DeleteContinueWatchingItem>? {
        // A null itemId becomes an IllegalArgumentException error instead of a request, and that
        // error passes through the same retryWhen as network failures.
        return itemId?.let { vodRestService.deleteContinueWatchingItem(sessionId, it, currentUserId) }
            ?: Single.error<DeleteContinueWatchingItem>(IllegalArgumentException("itemId is null"))
    }

    private fun editorialListObservable(editorialListUrl: String): Observable<EditorialGroup> {
        return Observable.defer {
            // doOnError sits before retryWhen, so an error from each failed attempt is logged, not
            // only the last one.
            RxInterop.toV1Single(loginRepository.sessionId).subscribeOn(Schedulers.io()).flatMap { sessionId ->
                vodRestService.getEditorialList(
                    sessionId,
                    editorialListUrl,
                    currentUserId
                ).subscribeOn(Schedulers.io()).doOnError { throwable ->
                    Timber.e(
                        throwable
                    )
                }.map { dto -> ItemMapper.getInstance().toEditorialGroup(dto) }
            }.toObservable()
        }.retryWhen(HttpRetryFunction(loginRepository))
    }

    private fun catchupDetailsSingle(
        programId: String?,
        platformId: String
    ): Single<CatchupDetails> {
        return Single.defer {
            RxInterop.toV1Single(loginRepository.sessionId).subscribeOn(Schedulers.io()).flatMap { sessionId ->
                val apiVersion = NetworkProvider.settings().apiVersion
                // A null programId turns into a CatchupVideoNotFoundException error without
                // calling the service.
                programId?.let { id ->
                    vodRestService.getLatestItemForProgram(
                        sessionId,
                        apiVersion,
                        platformId,
                        id,
                        currentUserId
                    )
                } ?: Single.error(CatchupVideoNotFoundException("Could not find program"))
            }.map { catalogue ->
                val items = catalogue.items
                // Throwing inside map makes the Single fail with this exception, so an empty item
                // list reaches the subscriber as an error rather than as empty details.
                if (items.isEmpty()) {
                    throw CatchupVideoNotFoundException("Could not find program")
                }
                val item = items[0]
                val catchupDetails = CatchupDetails()
                // Same choice as in getCatchupDetails, but the DTO video is looked up with
                // findVideoDto and the program is mapped through ItemMapper.
                if (item.program != null) {
                    catchupDetails.video = ImageUrls.findVideoDto(
                        item,
                        programId
                    )
                    catchupDetails.program =
                        ItemMapper.getInstance().toProgramItem(
                            item.program
                        )
                } else if (item.video != null) {
                    Timber.d(
                        "catalogue video %s",
                        item.video
                    )
                    catchupDetails.video = ImageUrls.findVideoDto(
                        item,
                        item.video.id
                    )
                }
                // The first channelMeta entry becomes the channel; a null video or a null or empty
                // channelMeta leaves it unset.
                if (catchupDetails.video != null && catchupDetails.video.channelMeta != null && !catchupDetails.video.channelMeta.isEmpty()) {
                    catchupDetails.channel = catchupDetails.video.channelMeta[0]
                }
                // The preference is mapped and set only when the item carries one; otherwise the
                // field keeps its default.
                if (item.preference != null) {
                    val channelPreference =
                        ItemMapper.getInstance().toPreferenceItem(
                            item.preference
                        )
                    catchupDetails.preference = channelPreference
                }
                catchupDetails.moreInfoEndpoint = item.moreInfoEndpoint
                catchupDetails
            }
        }.retryWhen(HttpRetryFunction(loginRepository))
    }

    private fun homePageBuilderSingle(): Rx2Single<PageBuilder>? {
        // The session lookup is subscribed on the Rx2 io scheduler and the page is delivered on it
        // as well, so subscribers receive it off the main thread.
        return loginRepository.sessionId
            ?.subscribeOn(Rx2Schedulers.io())
            ?.flatMap { sessionId -> invokeHomePageBuilder(sessionId) }
            ?.observeOn(Rx2Schedulers.io())
    }

    private fun invokeHomePageBuilder(sessionId: String): Rx2Single<PageBuilder> {
        val safeUserId = currentUserId ?: ""
        val platformId = NetworkProvider.device().platformId
        // Only HttpException failures other than 401 are retried here, with the count starting at
        // 1 on the first failure: failures 1 and 2 resubscribe and the third passes on, giving at
        // most three calls. A 401 or a non-HTTP error passes on at once to ErrorRetryChecker.
        return vodRestService.getHome(sessionId, safeUserId, platformId)
            .retry { retries, throwable ->
                (throwable is HttpException &&
                    throwable.code() != 401 &&
                    retries < 3)
            }
            .onErrorResumeNext { throwable ->
                Rx2Single.error<PageBuilder>(throwable)
            }
    }

    private fun editorialSectionsObservable(sectionUrl: String): Observable<List<EditorialGroup>> {
        return Observable.defer {
            RxInterop.toV1Single(loginRepository.sessionId).subscribeOn(Schedulers.io()).flatMap { sessionId ->
                vodRestService.getEditorialSections(
                    sessionId,
                    sectionUrl,
                    currentUserId
                ).subscribeOn(Schedulers.io()).map<List<EditorialGroup>> { featuredSectionDto ->
                    val itemList: MutableList<EditorialGroup> = ArrayList()
                    // A null response yields an empty list; otherwise each group is mapped and
                    // kept in response order.
                    featuredSectionDto?.let { dto ->
                        for (group in dto.items) {
                            itemList.add(ItemMapper.getInstance().toEditorialGroup(group))
                        }
                    }
                    itemList
                }
            }.toObservable()
        }.retryWhen(HttpRetryFunction(loginRepository))
    }

    private fun remoteRecordSingle(smartCardNumber: String, scheduleId: String): Single<RemoteRecordResponse> {
        return Single.defer {
            // The session id is converted to Rx1 and fetched again on each subscription, so a
            // resubscription by HttpRetryFunction sends the request with a fresh session id.
            RxInterop.toV1Single(loginRepository.sessionId)
                .flatMap { sessionId -> invokeRemoteRecord(sessionId, smartCardNumber, scheduleId) }
        }.retryWhen(HttpRetryFunction(loginRepository))
    }

    private fun invokeRemoteRecord(
        sessionId: String,
        smartCardNumber: String,
        scheduleId: String
    ): Single<RemoteRecordResponse> {
        // The API version is read when the request is built, which happens on each subscription
        // through the defer in remoteRecordSingle.
        val apiVersion = NetworkProvider.settings().apiVersion
        return vodRestService.sendRemoteRecordingRequest(
            sessionId,
            apiVersion,
            smartCardNumber,
            scheduleId,
            currentUserId
        )
    }

    // Called when the backend answers 401 or 1200
    private fun clearSession() {
        // Any exception from clearing is swallowed, so getCardList and getEventList still return
        // their null result normally.
        try {
            loginRepository.clearSession()
            loginRepository.sessionId
        } catch (e: Exception) {
            // Ignore error
        }
    }

    /**
     * Maps an editorial list response to its groups, in response order.
     */
    class EditorialGroupListMapper : Func1<DratanexListDto, List<EditorialGroup>> {
        /**
         * A null items list maps to an empty list rather than an error.
         */
        override fun call(dto: DratanexListDto): List<EditorialGroup> =
            dto.items?.map { ItemMapper.getInstance().toEditorialGroup(it) } ?: emptyList()
    }
}
