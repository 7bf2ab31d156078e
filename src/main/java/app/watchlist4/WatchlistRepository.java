/*
 * Implements WatchlistService on top of the add, remove and info calls of
 * WatchlistAddRemoveService. Each public method builds its request body up front, then wraps the
 * work in Single.defer with retryWhen(ErrorRetryChecker). The deferral means every subscription
 * and every retry fetches a fresh session id. The chain gets that id on io, calls the service with
 * it, the profile id and the stored session token, and rewrites HTTP errors through convertError.
 * It then maps the returned DTO on the computation scheduler into a PreferenceItem or
 * WatchlistInfoItem, falling back to empty items when the DTO is null.
 */
package app.watchlist4;

import app.base.StringUtils;
import analytics.player.SegmentTracker;
import app.playback3.AccountService;
import retry.ErrorRetryChecker;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.seltetor.now.android.model.profiles.WatchlistError;
import com.seltetor.now.android.pojos.PreferenceItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.pojos.rest.watchlist.PreferenceDto;
import com.seltetor.now.android.repositories.watchlist.WatchlistAddRemoveService;
import com.seltetor.now.android.repositories.watchlist.WatchlistInfoItem;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import app.playback3.PlayerListener.QueryOptions;

import java.io.IOException;
import java.lang.annotation.Annotation;

import app.network2.NetworkProvider;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;

import logging.TimberLogger;
import io.reactivex.schedulers.Schedulers;

public class WatchlistRepository implements WatchlistService {

    private final AccountService session;
    private final SegmentTracker endpointBuilder;
    private final WatchlistAddRemoveService watchlistService;
    /**
     * Parsed once and shared by the add and remove request bodies.
     */
    private final MediaType contentType = MediaType.parse("application/json;charset=UTF-8");

    public WatchlistRepository(AccountService session, WatchlistAddRemoveService watchlistService, SegmentTracker endpointBuilder) {
        this.session = session;
        this.watchlistService = watchlistService;
        this.endpointBuilder = endpointBuilder;
    }

    // Turns an HTTP error whose body carries a reason into a WatchlistError.
    private static Throwable convertError(Throwable error) {
        // Errors that are not HTTP errors, such as IO failures, are returned unchanged.
        if (!(error instanceof HttpException)) {
            return error;
        }

        Response<?> response = ((HttpException) error).response();
        ResponseBody errorBody = response.errorBody();
        // With no error body there is nothing to parse, so the original HttpException is kept.
        if (errorBody == null) {
            return error;
        }
        // Uses the shared Jackson Retrofit instance to parse the body as WatchlistErrorResponse,
        // with no annotations.
        Converter<ResponseBody, WatchlistErrorResponse> converter = NetworkProvider.INSTANCE.getJacksonRetrofit().responseBodyConverter(WatchlistErrorResponse.class, new Annotation[0]);
        WatchlistErrorResponse errorResponse = null;

        try {
            errorResponse = converter.convert(errorBody);

        } catch (IOException e) {
            // An unreadable body is logged and the original error is kept.
            TimberLogger.warn(e);
            return error;
        }

        // Only a non-empty reason produces a WatchlistError. For example, reason "limit" with no
        // code gives a WatchlistError with message "limit" and a null code, while an empty reason
        // keeps the HttpException.
        if (errorResponse != null && !StringUtils.isEmpty(errorResponse.getReason())) {
            WatchlistError watchlistError = new WatchlistError();
            watchlistError.setErrorMessage(errorResponse.getReason());
            watchlistError.setErrorCode(errorResponse.getErrorCode());
            return watchlistError;
        }

        return error;
    }

    @Override
    public Single<PreferenceItem> addToWatchlist(final String profileId, VideoItem video, ProgramItem program, QueryOptions queryOptions) {

        // With a null video the body is sent with empty content unless the override below applies.
        String json = "";
        if (video != null) {
            json = endpointBuilder.buildVideoProperties(video, program, queryOptions).toJsonObject().toString();
        }

        // The override applies even when video is null, replacing any video JSON with the base
        // properties only.
        if (queryOptions != null) {
            String deviceId = queryOptions.getDeviceId();
            // Deep links send only the base properties
            if (!StringUtils.isEmpty(deviceId) && deviceId.equalsIgnoreCase("Deep Link")) {
                json = endpointBuilder.newBaseProperties().toJsonObject().toString();
            }
        }

        // Built once and captured by the deferred lambda, so every retry sends the same body.
        final RequestBody body = RequestBody.create(contentType, json);

        // The defer makes each retry run addItemForProfile again, which fetches a new session id.
        return Single.defer(() -> addItemForProfile(profileId, body))
            .retryWhen(new ErrorRetryChecker(session));
    }

    private String getAuthToken() {
        // Read each time a request is built, so a retry picks up a token stored since the last
        // attempt.
        return NetworkProvider.INSTANCE.getSettingsStore().getSessionToken();
    }

    /**
     * All three mappers are identical: each turns the error into a failed Single carrying
     * convertError's result, so onErrorResumeNext keeps the chain failing with the converted
     * error.
     */
    private static SingleSource mapAddError(Throwable e) throws Exception {
        return Single.error(convertError(e));
    }

    private static SingleSource mapInfoError(Throwable e) throws Exception {
        return Single.error(convertError(e));
    }

    private static SingleSource mapRemoveError(Throwable e) throws Exception {
        return Single.error(convertError(e));
    }

    private SingleSource<PreferenceDto> addItem(String profileId, RequestBody body, String jwtToken) throws Exception {
        // Argument order is session id (jwt), profile id, stored session token, then body.
        return watchlistService.addToWatchlist(jwtToken, profileId,
            getAuthToken(), body)
            .onErrorResumeNext(e -> WatchlistRepository.mapAddError(e))
            .subscribeOn(Schedulers.io());
    }

    private SingleSource<PreferenceItem> addItemForProfile(String profileId, RequestBody body) throws Exception {
        // Fetch the session id on io, call the service with it, then map the DTO on the
        // computation scheduler.
        return session.getSessionId()
            .subscribeOn(Schedulers.io())
            .flatMap(jwtToken -> addItem(profileId, body, jwtToken))
            .observeOn(Schedulers.computation())
            .map(this::toPreferenceItem);
    }

    private SingleSource<WatchlistPreferenceResponse> fetchInfo(String profileId, String jwtToken) throws Exception {
        return watchlistService.getWatchlistInfo(jwtToken, profileId, getAuthToken())
            .onErrorResumeNext(e -> WatchlistRepository.mapInfoError(e))
            .subscribeOn(Schedulers.io());
    }

    private SingleSource<WatchlistInfoItem> fetchInfoForProfile(String profileId) throws Exception {
        return session.getSessionId()
            .subscribeOn(Schedulers.io())
            .flatMap(jwtToken -> fetchInfo(profileId, jwtToken))
            .observeOn(Schedulers.computation())
            .map(this::toWatchlistInfo);
    }

    private SingleSource<PreferenceDto> removeItem(String profileId, RequestBody body, String jwtToken) throws Exception {
        return watchlistService.removeFromWatchlist(jwtToken,
            profileId, getAuthToken(), body)
            .onErrorResumeNext(e -> WatchlistRepository.mapRemoveError(e))
            .subscribeOn(Schedulers.io());
    }

    private SingleSource<PreferenceItem> removeItemForProfile(String profileId, RequestBody body) throws Exception {
        return session.getSessionId()
            .subscribeOn(Schedulers.io())
            .flatMap(jwtToken -> removeItem(profileId, body, jwtToken))
            .observeOn(Schedulers.computation())
            .map(this::toPreferenceItem);
    }

    /**
     * A null DTO yields a default PreferenceItem instead of an error.
     */
    private PreferenceItem toPreferenceItem(PreferenceDto preferenceDto) {
        if (preferenceDto != null)
            return new PreferenceItem(preferenceDto.isWatchlistItem(), preferenceDto.getWatchlistToggleEndpoint());
        return new PreferenceItem();
    }

    private WatchlistInfoItem toWatchlistInfo(WatchlistPreferenceResponse response) {
        // Both the response and its nested preferences must be present; otherwise an empty
        // WatchlistInfoItem is returned.
        if (response != null && response.getPreferenceDto() != null) {
            PreferenceItem preferenceItem = new PreferenceItem();
            PreferenceDto dto = response.getPreferenceDto();
            preferenceItem.setWatchlistItem(dto.isWatchlistItem());
            preferenceItem.setWatchlistToggleEndpoint(dto.getWatchlistToggleEndpoint());
            return new WatchlistInfoItem(preferenceItem);
        }
        return new WatchlistInfoItem();
    }

    @Override
    public Single<WatchlistInfoItem> getWatchlistInfo(final String profileId) {
        // Same defer-and-retry pattern as add, but no request body is sent.
        return Single.defer(() -> fetchInfoForProfile(profileId))
            .retryWhen(new ErrorRetryChecker(session));
    }

    @Override
    public Single<PreferenceItem> removeFromWatchlist(final String profileId, final VideoItem video, ProgramItem program) {

        // Remove has no deep-link override; a null video means an empty body.
        String json = "";
        if (video != null) {
            json = endpointBuilder.buildRemovedVideoProperties(video, program).toJsonObject().toString();
        }

        final RequestBody body = RequestBody.create(contentType, json);

        return Single.defer(() -> removeItemForProfile(profileId, body))
            .retryWhen(new ErrorRetryChecker(session));
    }
}
