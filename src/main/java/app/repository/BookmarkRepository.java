/*
 * Fetches bookmarks from a REST service, either one by genRef or a batch, and turns each HTTP
 * response into BookMark objects. Each fetch first asks AccountService for a session id. It then
 * calls BookmarkRestService with that id plus the API version and user id from NetworkProvider's
 * settings store, and runs a mapper over the Response. Both public calls go through
 * ObservableRetryChecker. Any error still left afterwards is replaced by a default (a new bookmark
 * for a single fetch, an empty map for a batch), so subscribers receive a value instead of an
 * error.
 */
package app.repository;

import app.ads.DateFormatter;

import app.content.BookMark;

import app.injection.ServiceContainer;
import app.injection.ServiceLocator;

import app.network2.NetworkProvider;

import app.playback3.AccountService;
import app.playback3.ConfigRepository;

import com.seltetor.now.android.repository.remote.BookmarkRestService;
import com.seltetor.now.android.repository.remote.json.BookMarkErrorResponseDto;
import com.seltetor.now.android.repository.remote.json.BookMarkResponseDto;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.ZonedDateTime;

import retry.ObservableRetryChecker;

import retrofit2.Response;

import logging.TimberLogger;

public class BookmarkRepository implements ConfigRepository {

    /**
     * Turns a single-bookmark response into a BookMark and stamps the video id given as channelId
     * onto it. A 404 whose error body parses to a non-null error means the server holds no
     * bookmark, so a fresh one is built with BookMark.create(channelId, genRef). Every other
     * outcome throws, which lets the retry and fallback steps upstream take over. That includes a
     * success with a null body and a 404 whose error parses to null.
     */
    private static class BookmarkMapper implements Function<Response<BookMarkResponseDto>, BookMark> {
        private final String genRef;
        private final String channelId;

        BookmarkMapper(String genRef, String channelId) {
            this.genRef = genRef;
            this.channelId = channelId;
        }

        @Override
        public BookMark apply(Response<BookMarkResponseDto> response) {
            if (response.isSuccessful() && response.body() != null) {
                BookMark bookMark = BookMark.fromResponse(response.body());
                bookMark.setVideoId(channelId);
                return bookMark;

            } else if (response.code() == 404) {
                try {
                    BookMarkErrorResponseDto apiError = BookMarkErrorResponseDto.parseError(response);
                    if (apiError != null) {
                        TimberLogger.debug("BOOKMARK  [genRef: %s ] NOT FOUND IN REMOTE", genRef);
                        return BookMark.create(channelId, genRef);
                    }
                } catch (IOException e) {
                    TimberLogger.error(e, "BOOKMARK [genRef: %s ] FAILED IN REMOTE", genRef);
                    // apply declares no checked exceptions, so Exceptions.propagate wraps the
                    // IOException as an unchecked exception.
                    throw Exceptions.propagate(e);
                }
            }

            TimberLogger.debug("BOOKMARK [genRef: %s] FAILED IN REMOTE %s", genRef, response.errorBody());
            throw Exceptions.propagate(new Exception("" + response.errorBody()));
        }
    }

    /**
     * Maps a batch response to a map keyed by genref. positions supplies, for each genref, the
     * video id set on its bookmark; a genref missing from positions gets a null video id. A null
     * or empty list and a 404 with a parsed error both give an empty map, and other failures
     * throw.
     */
    private static class BookmarkListMapper implements Function<Response<List<BookMarkResponseDto>>, HashMap<String, BookMark>> {
        private final HashMap<String, String> positions;

        BookmarkListMapper(HashMap<String, String> positions) {
            this.positions = positions;
        }

        private HashMap<String, BookMark> mapBookmarks(final List<BookMarkResponseDto> remote, final HashMap<String, String> positions) {
            HashMap<String, BookMark> bookmarks = new HashMap<>();
            if (remote != null && !remote.isEmpty()) {
                for (BookMarkResponseDto r : remote) {
                    BookMark b = mapBookmark(r, positions);
                    // Keyed by genref, so two entries with the same genref leave only the later
                    // one.
                    bookmarks.put(r.getGenref(), b);
                }
            }

            return bookmarks;
        }

        /**
         * When DateFormatter gives null, the current time is used instead, so every mapped
         * bookmark gets a timestamp.
         */
        private ZonedDateTime parseModifiedDate(String dateTimeString) {
            ZonedDateTime dateTime = DateFormatter.parseDate(dateTimeString);
            return dateTime == null ? ZonedDateTime.now() : dateTime;
        }

        private BookMark mapBookmark(final BookMarkResponseDto r, final HashMap<String, String> positions) {
            BookMark b = new BookMark();
            b.setGenref(r.getGenref());
            b.setVideoId(positions.get(r.getGenref()));
            b.setTimeInSeconds(r.getTimeInSeconds(), TimeUnit.SECONDS);
            // Stored as epoch milliseconds.
            b.setTimestamp(parseModifiedDate(r.getLastModifiedDate()).toInstant().toEpochMilli());
            return b;
        }


        @Override
        public HashMap<String, BookMark> apply(Response<List<BookMarkResponseDto>> response) throws Exception {
            if (response.isSuccessful() && response.body() != null) {
                return this.mapBookmarks(response.body(), positions);
            } else if (response.code() == 404) {
                try {
                    BookMarkErrorResponseDto apiError = BookMarkErrorResponseDto.parseError(response);
                    if (apiError != null) {
                        return new HashMap<>();
                    }
                } catch (IOException e) {
                    throw Exceptions.propagate(e);
                }
            }

            throw Exceptions.propagate(new Exception("" + response.errorBody()));
        }

    }

    ServiceContainer settings;
    private final AccountService remoteSource;
    private final BookmarkRestService restService;

    public BookmarkRepository(AccountService remoteSource, BookmarkRestService restService) {
        this.remoteSource = remoteSource;
        this.restService = restService;
        this.settings = ServiceLocator.getContainer();
    }

    /**
     * defer rebuilds the whole chain on each resubscription, so every retry asks for a fresh
     * session id before calling the service again. Errors still present once the retry checker
     * stops become a default bookmark via fallbackBookmark.
     */
    private Observable<BookMark> fetchBookmarkWithRetry(String genRef, String videoId) {
        return Observable
                .defer(() -> fetchBookmarkSingle(genRef, videoId))
                .retryWhen(new ObservableRetryChecker(remoteSource))
                .onErrorReturn(e -> fallbackBookmark(videoId, genRef, e));
    }

    /**
     * The literal "S_ID" and fetchVal are sent along with the session id, API version and user id,
     * and the request is subscribed on the io scheduler.
     */
    private Single fetchRemoteBookmarks(final String fetchVal, String sessionId) throws Exception {
        return restService
                .fetchBookmarks(sessionId,
                        NetworkProvider.INSTANCE.getSettingsStore().getApiVersion(),
                        "S_ID",
                        fetchVal,
                        currentUserId())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The session id is fetched on io and the rest of the chain is observed on computation. The
     * batch request then runs, and BookmarkListMapper turns its Response into the map.
     */
    private ObservableSource<HashMap<String, BookMark>> fetchAllBookmarks(final String identifier, final HashMap<String, String> positions) throws Exception {
        return remoteSource.getSessionId().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(sessionId -> fetchRemoteBookmarks(identifier, sessionId))
                .map(new BookmarkListMapper(positions))
                .toObservable();
    }

    private Single fetchRemoteBookmark(String genRef, String sessionId) throws Exception {
        return restService.getBookmark(sessionId, NetworkProvider.INSTANCE.getSettingsStore().getApiVersion(), "S_ID", genRef, currentUserId()).subscribeOn(Schedulers.io());
    }

    private ObservableSource<BookMark> fetchBookmarkSingle(final String genRef, String videoId) throws Exception {
        return remoteSource
                .getSessionId()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(sessionId -> fetchRemoteBookmark(genRef, sessionId))
                .map(new BookmarkMapper(genRef, videoId))
                .toObservable();
    }


    @Override
    public Observable<HashMap<String, BookMark>> getConfigs(String identifier, HashMap<String, String> map) {
        // Same defer-and-retry pattern as the single fetch, but any final error yields an empty
        // map from emptyBookmarks.
        return Observable.defer(() -> this.fetchAllBookmarks(identifier, map))
                .retryWhen(new ObservableRetryChecker(remoteSource))
                .onErrorReturn(BookmarkRepository::emptyBookmarks);
    }

    private String currentUserId() {
        return NetworkProvider.INSTANCE.getSettingsStore().getUserId();
    }

    private static HashMap emptyBookmarks(Throwable e) throws Exception {
        return new HashMap<String, BookMark>();
    }

    private static BookMark fallbackBookmark(String videoId, String genRef, Throwable e) throws Exception {
        return BookMark.create(videoId, genRef);
    }

    @Override
    public Observable<BookMark> getConfig(String videoId, String genRef) {
        // The argument order flips here: this method receives videoId first, while the helper
        // takes genRef first.
        return fetchBookmarkWithRetry(genRef, videoId);
    }
}
