/*
 * RxJava 2 Observable counterpart of the Flowable retry checker: each error in the stream maps
 * either to a true item that asks for resubscription or to an error that ends it. Only
 * HttpException is considered, after it is reported to the player listener, and maxRetries
 * defaults to two. retryCount is never reset, so the budget covers every error this instance
 * handles.
 */
package retry;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import token.AccessTokenSession;
import token.AccessTokenProvider;

import retrofit2.HttpException;

import app.injection.ServiceLocator;
import app.playback3.AccountService;
import app.playback3.PlayerListener;

import logging.TimberLogger;

public class ObservableRetryChecker implements Function<Observable<Throwable>, ObservableSource<?>> {

    private final int maxRetries;
    private int retryCount;
    private PlayerListener errorReporter;
    private AccountService sessionManager;
    private AccessTokenSession connectivityChecker;

    public ObservableRetryChecker(AccountService sessionManager) {
        this(sessionManager, 2);
    }

    public ObservableRetryChecker(AccountService sessionManager, int maxRetry) {
        this.retryCount = 0;
        this.errorReporter = ServiceLocator.getContainer().getPlayerListener();
        this.connectivityChecker = new AccessTokenProvider(ServiceLocator.getContainer().getTokenSource());
        this.sessionManager = sessionManager;
        this.maxRetries = maxRetry;
    }


    /**
     * With maxRetries 1, a first 401 clears the session and retries, and a second fails the count
     * check and is re-emitted; other codes also retry only while canRetry returns true.
     */
    private Observable<?> retryIfEligible(int statusCode, Throwable throwable) {
        if (retryCount < maxRetries) {
            // Unauthorized: reset the session before retrying
            if (statusCode == 401 || statusCode == 1200) {
                retryCount++;
                sessionManager.clearSession();
                TimberLogger.debug("call: HttpUnauthorizedRetryObservableChecker: retryCount: %d", retryCount);
                return Observable.just(true);
            } else if (connectivityChecker != null && connectivityChecker.canRetry()) {
                // retryCount is incremented inside the log argument, so this line is what counts
                // these retries.
                TimberLogger.debug("call: HttpUnauthorizedRetryObservableChecker other than 401 and 1200: retryCount: %d", ++retryCount);
                return Observable.just(true);
            }
        }
        return Observable.error(throwable);
    }

    private ObservableSource mapError(Throwable throwable) throws Exception {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            errorReporter.onHttpError(httpException);
            return retryIfEligible(httpException.code(), throwable);
        }
        return Observable.error(throwable);
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
        // flatMap maps every error on its own, so the shared retryCount is what caps the retries.
        return throwableObservable.flatMap(this::mapError);
    }
}
