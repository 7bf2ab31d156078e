/*
 * Declares the Retrofit calls for the programme guide: current events by channel tag, single
 * channels, channel lists filtered by platform, bouquet, package or genre, guide sections, genres,
 * bouquets and search. Each returns an RxJava 1 rx.Single that emits the mapped JSON or fails with
 * an HttpException on a non-2xx status. Each also sends authorization and profile headers with
 * fixed api-consumer and JSON content-type headers. Fixed-path calls put their filters in
 * matrix-style ;key=value segments, while @Url calls use a URL the caller has built.
 */
package com.seltetor.now.android.repository.remote;

import com.seltetor.now.android.pojos.rest.EpgSectionsDto;
import com.seltetor.now.android.pojos.rest.epg.ChannelDto;
import com.seltetor.now.android.pojos.rest.epg.ChannelEventDto;
import com.seltetor.now.android.pojos.rest.epg.ChannelGenreDto;
import com.seltetor.now.android.pojos.rest.epg.ChannelListDto;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.pojos.rest.epg.PackagesDto;
import com.seltetor.now.android.pojos.rest.epg.SearchListDto;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Single;

public interface EpgRestService {
    /**
     * CHANNEL_TAG and PARAM_PLATFORM_ID must equal the placeholders in the paths that use them,
     * and NUMBER_OF_EVENTS is a query parameter name.
     */
    String HEADER_AUTHORIZATION = "Authorization";
    String CHANNEL_TAG = "channelTag";
    String PARAM_PLATFORM_ID = "platformId";
    String NUMBER_OF_EVENTS = "number_of_events";
    String HEADER_PROFILE = "x-profile-id";

    @Headers({
        "api-consumer: DStvNowAndroid",
        "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/epg/{version}/getCurrentEventByTag;channelTag={channelTag}")
    Single<EventDto> getCurrentEvent(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                     @Path(CHANNEL_TAG) String tag,
                                     @Path("version") String version,
                                     @Header(HEADER_PROFILE) String profileId
    );

    /**
     * Returns a single ChannelDto rather than a list, keyed by channelId and platformId.
     */
    @Headers({
        "api-consumer: DStvNowAndroid",
        "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/epg/{version}/getEpgChannel;channelId={channelId};platformId={platformId}")
    Single<ChannelDto> getChannel(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                  @Path("version") String version,
                                  @Path("channelId") String channelId,
                                  @Path(PARAM_PLATFORM_ID) String platformId,
                                  @Header(HEADER_PROFILE) String profileId);

    /**
     * The path hardcodes streamable=true, so only streamable channels are requested; genreIds
     * fills the genre= segment as one string.
     */
    @Headers({
        "api-consumer: DStvNowAndroid",
        "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/epg/{version}/channels;platformId={platformId};bouquetId={bouquetId};genre={genreIds};streamable=true")
    Single<ChannelListDto> getChannelsByBouquetGenreStreamable(
            @Header(HEADER_AUTHORIZATION) String authorizationString,
            @Path("version") String version,
            @Path(PARAM_PLATFORM_ID) String platformId,
            @Path("bouquetId") String bouquetId,
            @Path("genreIds") String genreIds,
            @Header(HEADER_PROFILE) String profileId);

    /**
     * The package queries that follow differ only in their fixed segments: adding genre= narrows
     * by genre, and liveStreamsOnly=true limits the list to live streams.
     */
    @Headers({
        "api-consumer: DStvNowAndroid",
        "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/{version}/epg-service/channels;packageId={packageId}")
    Single<ChannelListDto> getChannelsByPackage(
            @Header(HEADER_AUTHORIZATION) String authorizationString,
            @Path("version") String version,
            @Path("packageId") String packageId,
            @Header(HEADER_PROFILE) String profileId);

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/{version}/epg-service/channels;packageId={packageId};genre={genreIds}")
    Single<ChannelListDto> getChannelsByPackageGenre(
            @Header(HEADER_AUTHORIZATION) String authorizationString,
            @Path("version") String version,
            @Path("packageId") String packageId,
            @Path("genreIds") String genreIds,
            @Header(HEADER_PROFILE) String profileId);

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/{version}/epg-service/channels;packageId={packageId};genre={genreIds};liveStreamsOnly=true")
    Single<ChannelListDto> getChannelsByPackageGenreStreamable(
            @Header(HEADER_AUTHORIZATION) String authorizationString,
            @Path("version") String version,
            @Path("packageId") String packageId,
            @Path("genreIds") String genreIds,
            @Header(HEADER_PROFILE) String profileId);

    /**
     * Without a genre= segment, this asks for every live-stream channel of the package.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/{version}/epg-service/channels;packageId={packageId};liveStreamsOnly=true")
    Single<ChannelListDto> getChannelsByPackageStreamable(
            @Header(HEADER_AUTHORIZATION) String authorizationString,
            @Path("version") String version,
            @Path("packageId") String packageId,
            @Header(HEADER_PROFILE) String profileId);

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/{version}/epg-service/channels;platformId={platformId},notificationId={notificationId}")
    Single<ChannelListDto> getChannels(
                                       @Header(HEADER_AUTHORIZATION) String authorizationString,
                                       @Path("version") String version,
                                       @Path(PARAM_PLATFORM_ID) String platformId,
                                       @Path("notificationId") String notificationId,
                                       @Header(HEADER_PROFILE) String profileId);

    /**
     * Uses a different path family, where the channel tag is a path segment and numberOfEvents
     * goes out as the number_of_events query string, omitted when null.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/dstv_now/channels/{channelTag}/events")
    Single<ChannelEventDto> getCurrentEventByChannelTag(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                                        @Header(HEADER_PROFILE) String profileId,
                                                        @Path(CHANNEL_TAG) String channelTag,
                                                        @Query(NUMBER_OF_EVENTS) String numberOfEvents);


    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Single<List<EventDto>> getChannelEvents(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                              @Header(HEADER_PROFILE) String profileId,
                                              @Url String url);

    /**
     * Overloaded with the fixed-path getEpgSections below. The two differ only in their parameter
     * lists, and both map to a list of sections.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Single<List<EpgSectionsDto>> getEpgSections(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                            @Header(HEADER_PROFILE) String profileId,
                                            @Url String url);

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/{version}/epg-service/sections;platformId={platformId}")
    Single<List<EpgSectionsDto>> getEpgSections(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                                @Path("version") String version,
                                                @Path(PARAM_PLATFORM_ID) String platformId,
                                                @Header(HEADER_PROFILE) String profileId);

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Single<List<ChannelGenreDto>> getGenres(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                              @Header(HEADER_PROFILE) String profileId,
                                              @Url String url);

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Single<List<PackagesDto>> getBouquets(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                            @Header(HEADER_PROFILE) String profileId,
                                            @Url String url);

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Single<ChannelListDto> getEpgSectionChannels(@Header(HEADER_AUTHORIZATION) String authorizationString,
                                                    @Url String url, @Header(HEADER_PROFILE)  String profileId);

    /**
     * searchTerm is placed in the path, and Retrofit percent-encodes spaces in it because encoded
     * is not set.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/now-content/{version}/search;searchTerm={searchTerm};platformId={platformId}")
    Single<SearchListDto> search(
            @Header(HEADER_AUTHORIZATION) String authorizationString,
            @Path("version") String version,
            @Path("searchTerm") String searchTerm,
            @Path("platformId") String platformId,
            @Header(HEADER_PROFILE) String profileId
    );
}
