/*
 * Retrofit suspend-style lookup of one EPG event by id, with version and event id filled into the
 * path and auth plus profile id sent as headers.
 */
package com.seltetor.player.network;

import com.seltetor.player.dto.EventDto;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface EPGService {
    @GET("api/cs-mobile/{version}/epg-service/event;eventId={eventId}")
    Object getEventById(@Header("Authorization") String auth
            , @Header("x-profile-id") String profileId
            , @Path("version") String version
            , @Path("eventId") String eventId
            , Continuation<? super EventDto> continuation);

}
