/*
 * Decides, for each error from an RxJava 2 Flowable, whether the source should be resubscribed: an
 * emitted true asks for a retry and an emitted error ends it. HTTP errors are reported to the
 * player listener first. HTTP, profile and watchlist errors are then checked against one retry
 * budget, and every other error passes straight through. retryCount lives on the instance and is
 * never reset, so one instance allows at most maxRetries retries over its whole life.
 */
package retry;

import com.seltetor.now.android.model.profiles.ProfileError;
import com.seltetor.now.android.model.profiles.WatchlistError;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import token.AccessTokenSession;
import token.AccessTokenProvider;

import retrofit2.HttpException;

import app.injection.ServiceLocator;
import app.playback3.AccountService;
import app.playback3.PlayerListener;

import logging.TimberLogger;

import org.reactivestreams.Publisher;

public class ErrorRetryChecker implements Function<Flowable<? extends Throwable>, Publisher<?>> {

    private final int maxRetries;
    private int retryCount;
    private PlayerListener errorReporter;
    private AccountService sessionManager;
    private AccessTokenSession connectivityChecker;

    public ErrorRetryChecker(AccountService sessionManager) {
        this(sessionManager, 2);
    }

    public ErrorRetryChecker(AccountService sessionManager, int maxRetry) {
        this.retryCount = 0;
        this.errorReporter = ServiceLocator.getContainer().getPlayerListener();
        this.connectivityChecker = new AccessTokenProvider(ServiceLocator.getContainer().getTokenSource());
        this.sessionManager = sessionManager;
        this.maxRetries = maxRetry;
    }


    /**
     * Example with maxRetries 2: two 401 errors each clear the session and emit true, taking
     * retryCount to 2; a third fails the count check and the error is re-emitted. Codes other than
     * 401 and 1200 retry only while canRetry returns true.
     */
    private Publisher<?> retryIfEligible(int statusCode, Throwable throwable) {
        if (retryCount < maxRetries) {
            // Unauthorized: reset the session before retrying
            if (statusCode == 401 || statusCode == 1200) {
                retryCount++;
                sessionManager.clearSession();
                TimberLogger.debug("call: HttpUnauthorizedRetryChecker2: retryCount: %d", retryCount);
                return Flowable.just(true);
            } else if (connectivityChecker != null && connectivityChecker.canRetry()) {
                // The increment happens inside the log argument, so removing this line would stop
                // these retries counting toward maxRetries.
                TimberLogger.debug("call: HttpUnauthorizedRetryChecker2 other than 401 and 1200: retryCount: %d", ++retryCount);
                return Flowable.just(true);
            }
        }
        return Flowable.error(throwable);
    }

    private Publisher mapError(Throwable throwable) throws Exception {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            errorReporter.onHttpError(httpException);
            return retryIfEligible(httpException.code(), throwable);
        } else if (throwable instanceof ProfileError) {
            return retryIfEligible(((ProfileError) throwable).getErrorCode(), throwable);
        } else if (throwable instanceof WatchlistError) {
            return retryIfEligible(((WatchlistError) throwable).getErrorCode(), throwable);
        }
        return Flowable.error(throwable);
    }

    @Override
    public Publisher<?> apply(Flowable<? extends Throwable> throwableObservable) throws Exception {
        return throwableObservable.flatMap(this::mapError);
    }
}
