/*
 * Declares the Retrofit endpoints for catalogue items, editorial lists, EPG events, page-builder
 * pages, channel grids, continue-watching metadata and remote recording. Calls come in three
 * styles: RxJava 1 rx.Single for most fixed-path calls, an RxJava 2 io.reactivex.Single for
 * getHome, and methods that take a trailing Continuation and return Object, which is how Kotlin
 * suspend functions appear in Java and which Retrofit runs as coroutines. Fixed-path calls build a
 * versioned URL with matrix-style ;key=value segments from @Path values, while @Url calls take a
 * full or relative URL that the caller has already built. Every call sends an authorization header
 * and a profile header along with fixed api-consumer and JSON content-type headers.
 */
package com.seltetor.now.android.repository.remote;

import com.seltetor.now.android.model.channelGroup.ChannelGroups;
import com.seltetor.now.android.model.channelGroupGridModel.ChannelGridModel;
import com.seltetor.now.android.model.continuewatching.Catalogue;
import com.seltetor.now.android.model.continuewatching.ContinueWatchingItemMetaData;
import com.seltetor.now.android.model.continuewatching.DeleteContinueWatchingItem;
import com.seltetor.now.android.model.pageBuilder.CardItem;
import com.seltetor.now.android.model.pageBuilder.CardList;
import com.seltetor.now.android.model.pageBuilder.ChannelInfo;
import com.seltetor.now.android.model.pageBuilder.ItemsEventInfoRoot;
import com.seltetor.now.android.model.pageBuilder.PageBuilder;
import com.seltetor.now.android.pojos.rest.DratanexListDto;
import com.seltetor.now.android.pojos.rest.catalog.CatalogListDto;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.pojos.rest.epg.remoterec.LinkedSmartcardsResponse;
import com.seltetor.now.android.pojos.rest.epg.remoterec.RemoteRecordResponse;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Single;

public interface CatalogueRestService {
    /**
     * Holds the same three names as the interface constants below. COMPANION exposes its single
     * instance, and the private constructor stops other instances from being made.
     */
    final class Companion {
        public static final String HEADER_AUTHORIZATION = "Authorization";
        public static final String PARAM_VERSION = "version";
        public static final String HEADER_PROFILE = "x-profile-id";
        // Kotlin companion object instance
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    Companion COMPANION = Companion.$$INSTANCE;

    /**
     * The annotations below reference these copies of the Companion values, so changing one set
     * without the other lets the two drift apart.
     */
    String HEADER_AUTHORIZATION = "Authorization";
    String PARAM_VERSION = "version";
    String HEADER_PROFILE = "x-profile-id";

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/now-content/{version}/getCatalogue;platformId={platformId};videoId={videoId}")
    Single<CatalogListDto> getVideo(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                    @Path(PARAM_VERSION) String version,
                                    @Path("videoId") String itemId,
                                    @Path("platformId") String platformId,
                                    @Header(HEADER_PROFILE) String profileId
    );

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/editorial/{version}/getDratanexForItem;productId={productId};videoId={videoId};platformId={platformId}")
    Single<DratanexListDto> getEditorialForItem(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                                  @Path(PARAM_VERSION) String version,
                                                  @Path("productId") String productId,
                                                  @Path("platformId") String platformId,
                                                  @Path("videoId") String videoId,
                                                  @Header(HEADER_PROFILE) String profileId);


    /**
     * The path fixes pageSize=1, page=0 and sortOrder=Latest, so the request asks only for the
     * newest catalogue entry of the program.
     */
    @GET("api/cs-mobile/now-content/{version}/getCatalogue;platformId={platformId};programId={programId};pageSize=1;page=0;sortOrder=Latest")
    @Headers({"api-consumer: DStvNowAndroid", "Content-Type: application/json;charset=UTF-8"})
    Single<CatalogListDto> getLatestItemForProgram(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                                 @Path(PARAM_VERSION) String version,
                                                 @Path("platformId") String platform,
                                                 @Path("programId") String program,
                                                 @Header(HEADER_PROFILE) String profileId);

    /**
     * Same request as getLatestItemForProgram, but as a suspend function. Because the
     * Continuation's type is Response<Catalogue>, the coroutine resumes with the response even on
     * a non-2xx status and throws only on network or conversion failure. The literal header names
     * equal the constants.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/now-content/{version}/getCatalogue;platformId={platformId};programId={programId};pageSize=1;page=0;sortOrder=Latest")
    Object newGetLatestItemForProgram(@Header("Authorization") String authorizationString,
                                   @Path("version") String version,
                                   @Path("platformId") String platform,
                                   @Path("programId") String program,
                                   @Header("x-profile-id") String profileId,
                                   Continuation<? super Response<Catalogue>> continuation);


    /**
     * Only the version and platform vary in this fixed list path, and the JSON maps to a single
     * group item rather than a full DratanexListDto.
     */
    @GET("api/cs-mobile/editorial/{version}/lists/tvShowsIamWatching;platformId={platformId}")
    @Headers({"api-consumer: DStvNowAndroid", "Content-Type: application/json;charset=UTF-8"})
    Single<DratanexListDto.EditorialGroupItemDto> getEditorialFeaturedSectionCatchUp(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                                                                       @Path(PARAM_VERSION) String version,
                                                                                       @Path("platformId") String platform,
                                                                                       @Header(HEADER_PROFILE) String profileId);

    /**
     * A suspend call without a Response wrapper, so a non-2xx status resumes the coroutine with an
     * HttpException instead of a value. The caller provides the whole URL.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Object getChannels(@Url String url,
                       @Header(HEADER_AUTHORIZATION) String authorizationString,
                       @Header(HEADER_PROFILE) String profileId,
                       Continuation<? super ChannelGroups> continuation);




    /**
     * Here the version segment comes before epg-service, unlike the now-content and editorial
     * paths, where it follows the service name.
     */
    @GET("api/cs-mobile/{version}/epg-service/event;eventId={eventId}")
    @Headers({"api-consumer: DStvNowAndroid", "Content-Type: application/json;charset=UTF-8"})
    Single<EventDto> getEventById(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                  @Path(PARAM_VERSION) String version,
                                  @Path("eventId") String eventId,
                                  @Header(HEADER_PROFILE) String profileId);

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Single<List<EventDto>> getOtherAirings(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                              @Header(HEADER_PROFILE) String profileId,
                                              @Url String url);

    /**
     * Deserializes the body, a JSON array of linked smartcards, into a Java array rather than a
     * List.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/epg/{version}/getLinkedSmartCards")
    Single<LinkedSmartcardsResponse[]> getLinkedSmartCardsForUser(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                                                  @Path(PARAM_VERSION) String version,
                                                                  @Header(HEADER_PROFILE) String profileId);

    /**
     * The only call in this interface that returns an RxJava 2 Single. The platform goes out as
     * the platform_id query parameter and is left off when null.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/dstv_now/pages/home")
    io.reactivex.Single<PageBuilder> getHome(@Header("Authorization") String authorizationString,
                                            @Header("x-profile-id") String profileId,
                                            @Query("platform_id") String platform);


    /**
     * Suspend counterpart of getHome for the same page. The Response wrapper lets the caller read
     * the status and headers instead of catching an exception.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/dstv_now/pages/home")
    Object getPageBuilder(@Header("Authorization") String authorizationString,
                          @Header("x-profile-id") String profileId,
                          @Query("platform_id") String platform,
                          Continuation<? super Response<PageBuilder>> continuation);



    /**
     * The four getPageBuilder* calls share one shape: a caller-built URL, and a Response wrapper
     * whose body type (list, card, channel or event info) decides how the JSON is mapped.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Object getPageBuilderList(@Header("Authorization") String authorizationString,
                          @Header("x-profile-id") String profileId,
                          @Url String url,
                          Continuation<? super Response<CardList>> continuation);

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Object getPageBuilderCardInfo(@Header("Authorization") String authorizationString,
                          @Header("x-profile-id") String profileId,
                          @Url String url,
                          Continuation<? super Response<CardItem>> continuation);

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Object getPageBuilderChannelInfo(@Header("Authorization") String authorizationString,
                                   @Header("x-profile-id") String profileId,
                                   @Url String url,
                                   Continuation<? super Response<ChannelInfo>> continuation);

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Object getPageBuilderEventInfo(@Header("Authorization") String authorizationString,
                                   @Header("x-profile-id") String profileId,
                                   @Url String url,
                                   Continuation<? super Response<ItemsEventInfoRoot>> continuation);


    /**
     * Uses the same auth and profile headers as the fixed-path editorial calls, but the caller
     * supplies the list URL. The body maps to a single group item.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Single<DratanexListDto.EditorialGroupItemDto> getEditorialList(@Header("Authorization") String authorizationString,
                                               @Url String url,
                                               @Header("x-profile-id") String profileId);

    /**
     * Unlike getEditorialList, the response maps to a whole DratanexListDto with its sections.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Single<DratanexListDto> getEditorialSections(@Header("Authorization") String authorizationString,
                                               @Url String url,
                                               @Header("x-profile-id") String profileId);

    /**
     * A suspend call that returns the channel grid body directly, so a non-2xx status surfaces as
     * an exception in the calling coroutine.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Object getChannelItems(@Header("Authorization") String authorizationString,
                           @Header("x-profile-id") String profileId,
                           @Url String url,
                           Continuation<? super ChannelGridModel> continuation);

    /**
     * Suspend form of the continue-watching metadata lookup. The rx.Single form below takes the
     * same URL and headers.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Object getCardInfoForContinueWatchingItem(@Header("Authorization") String authorizationString,
                                              @Url String url,
                                              @Header("x-profile-id") String profileId,
                                              Continuation<? super ContinueWatchingItemMetaData> continuation);

    /**
     * With no Response wrapper, a non-2xx status reaches the subscriber as an HttpException
     * through onError.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Single<ContinueWatchingItemMetaData> getMetaDataForContinueWatchingItem(@Header("Authorization") String authorizationString,
                                              @Url String url,
                                              @Header("x-profile-id") String profileId);

    /**
     * Sends an HTTP DELETE to the caller-built URL and parses the reply body into
     * DeleteContinueWatchingItem.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @DELETE
    Single<DeleteContinueWatchingItem> deleteContinueWatchingItem(@Header("Authorization") String authorizationString,
                                              @Url String url,
                                              @Header("x-profile-id") String profileId);

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @POST("api/cs-mobile/epg/{version}/record;smartCardNumber={smartCard};scheduleId={scheduleId}")
    Single<RemoteRecordResponse> sendRemoteRecordingRequest(@Header("Authorization") String authorizationString,
                                              @Path("version") String version,
                                              @Path("smartCard") String smartCard,
                                              @Path("scheduleId") String scheduleId,
                                              @Header("x-profile-id") String profileId);

}
